/*
 * For each GB of the logged-in user, replaces that GB's rows in the destination TB_CLIENT_ACTIONS
 * with the source rows. ACT_DATA and ACT_USER_INFO are passed through the CipherHelper routines
 * named in the SELECT, with the GB password as the key. store saves both connections into fields,
 * then walks the user's GBs one at a time. specialStore does nothing.
 */
package ru.selvotro.grossbuch.client.database.saver;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;

import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.client.database.UserManager;
import ru.selvotro.grossbuch.client.database.helpers.GBStructure;
import ru.selvotro.grossbuch.internal.exception.HeavyException;

/**
 * Данный класс сохраняет таблицу TB_CLIENT_ACTIONS для всех GB текущего пользователя.
 *
 */
public class Storer_Action implements IDBStorer{
	
	private Connection srcConn;
	private Connection destConn;

	
	 

	public void store(Connection src, Connection dest) throws HeavyException {
		// These fields are read by processAction4SingleGB, so they must be set before the loop
		// starts.
		srcConn = src;
		destConn = dest;
		saveActions4LoggedUser();
	}
	
	private void processAction4SingleGB(String gbUID, String gbPassword) throws SQLException{
		ResultSet rs = null;
		// The quoted names are Java routines called inside the source database's SQL. Parameters 1
		// and 2 receive the GB password and parameter 3 the GB UID. Ordering by ACT_TIME inserts
		// the rows in time order.
		String SQLSelect = "SELECT ACT_TIME,GBMAIN_NAME,\"ru.selvotro.grossbuch.utils.CipherHelper.encipherByteArray\"(ACT_DATA,?), \"ru.selvotro.grossbuch.utils.CipherHelper.encipherString\"(ACT_USER_INFO,?), ACT_EXECUTABLE, ACT_CHANGED, ACT_NEW, ACT_TYPE FROM TB_CLIENT_ACTIONS WHERE GBMAIN_NAME = ? ORDER BY ACT_TIME";
		String SQLDelete = "DELETE FROM TB_CLIENT_ACTIONS WHERE GBMAIN_NAME = ? ";
		String SQLInsert = "INSERT INTO TB_CLIENT_ACTIONS (ACT_TIME,GBMAIN_NAME,ACT_DATA,ACT_USER_INFO,ACT_EXECUTABLE,ACT_CHANGED, ACT_NEW, ACT_TYPE) VALUES (?,?,?,?,?,?,?,?)";
		PreparedStatement st = srcConn.prepareStatement(SQLSelect);
		PreparedStatement ist = null;
		try {
		st.setString(1, gbPassword);
		st.setString(2, gbPassword);
		st.setString(3, gbUID);
		// Deleting this GB's destination rows first makes the copy replace rather than append, so
		// running it twice leaves no duplicates. The delete finishes before the select is run.
		PreparedStatement ds = destConn.prepareStatement(SQLDelete);
		try { ds.setString(1, gbUID);ds.execute(); } finally { ds.close(); }
		ist = destConn.prepareStatement(SQLInsert);
		rs = st.executeQuery();
		while (rs.next()) {
			// Source columns 1 to 8 map one to one onto insert parameters 1 to 8.
			ist.setTimestamp(1, rs.getTimestamp(1));						
			ist.setString(2, rs.getString(2));
			ist.setBytes(3, rs.getBytes(3));
			ist.setString(4, rs.getString(4));
			ist.setBoolean(5, rs.getBoolean(5));
			ist.setBoolean(6, rs.getBoolean(6));
			ist.setBoolean(7, rs.getBoolean(7));
			ist.setInt(8, rs.getInt(8));
			ist.execute();
			ist.clearParameters();
		}
		} finally {
			// The nested finally blocks try to close the result set, then the insert statement,
			// then the select statement, even when an earlier close throws.
			try { if (rs != null) rs.close(); } finally {
				try { if (ist != null) ist.close(); } finally { st.close(); }
			}
		}
	}
	/**
	 * Processes every GB of the logged-in user. The first SQLException stops the loop as a
	 * HeavyException with the SQLException as its cause, and GBs already processed stay written.
	 */
	private void saveActions4LoggedUser() throws HeavyException {
		UserManager um = GBInternalEngine.getInstance().getUm(); 
		Hashtable<String, GBStructure> gb = um.getUserGBs();
		// The order of a Hashtable enumeration is unspecified, so GBs are processed in no fixed
		// order.
		Enumeration<GBStructure> en = gb.elements();
		while(en.hasMoreElements()){
			GBStructure tmpGB = en.nextElement();
			try {
				processAction4SingleGB(tmpGB.getUID(), tmpGB.getPassword());
			} catch (SQLException e) {
				HeavyException he = new HeavyException();
				he.initCause(e);
				throw he;
			}
		}		
	}


	public void specialStore(Connection src, Connection dest,
			Boolean with_operations) throws HeavyException {
	}
}
