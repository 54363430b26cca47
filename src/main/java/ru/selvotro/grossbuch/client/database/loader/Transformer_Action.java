/*
 * Copies every TB_CLIENT_ACTIONS row from source to destination in ACT_TIME order and adds the
 * destination's ID_GBMAIN to each row. ulpoad stores both connections in fields before the private
 * copy method reads them.
 */
package ru.selvotro.grossbuch.client.database.loader;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class Transformer_Action implements IDBTransform {
	
	private Connection srcConn;
	
	private Connection destConn;
	
	public void ulpoad(Connection src, Connection dest) throws SQLException {
		srcConn = src;
		destConn = dest;
		
		uploadTB_CLIENT_ACTIONS();
	}
	
    private void uploadTB_CLIENT_ACTIONS() throws SQLException{
		ResultSet rs = null;
		ResultSet rs1 = null;
		
		String SQLSelect = "SELECT ACT_TIME,GBMAIN_NAME,ACT_USER_INFO,ACT_EXECUTABLE,ACT_CHANGED,ACT_DATA,ACT_NEW, "+
		"ACT_TYPE FROM TB_CLIENT_ACTIONS "+
		"ORDER BY ACT_TIME";
		String SQLSelectDescr = "SELECT DISTINCT ID_GBMAIN FROM TB_GBMAIN WHERE GBMAIN_UID = ?";
		String SQLInsert = "INSERT INTO TB_CLIENT_ACTIONS (ACT_TIME,ID_GBMAIN,GBMAIN_NAME,ACT_USER_INFO,ACT_EXECUTABLE,ACT_CHANGED,ACT_DATA, ACT_NEW, ACT_TYPE) "+
		"VALUES (?,?,?,?,?,?,?,?,?)";
		Statement st = srcConn.createStatement();
		PreparedStatement ist = destConn.prepareStatement(SQLInsert);
		PreparedStatement sst = destConn.prepareStatement(SQLSelectDescr);
		// The finally block closes all three statements even when a query or insert throws.
		try {
		rs = st.executeQuery(SQLSelect);
		while (rs.next()) {
			
			sst.setString(1,rs.getString(2));
			// The key looked up is the source GBMAIN_NAME value, matched against destination
			// GBMAIN_UID; a row with no match is skipped, and a row matching two ids is inserted
			// twice.
			rs1 = sst.executeQuery();
			int gb_id = -1;
			while (rs1.next()) {
				gb_id = rs1.getInt(1);
				ist.setTimestamp(1, rs.getTimestamp(1));
				
				ist.setInt(2, gb_id);
				ist.setString(3, rs.getString(2));
				ist.setString(4, rs.getString(3)); //userinfo
				ist.setBoolean(5, rs.getBoolean(4));
				ist.setBoolean(6, rs.getBoolean(5));
				
				// ACT_DATA is moved as raw bytes, unchanged.
				ist.setBytes(7, rs.getBytes(6));
				ist.setBoolean(8, rs.getBoolean(7));
				ist.setInt(9, rs.getInt(8));
				
				ist.execute();
				ist.clearParameters();			
			}
			sst.clearParameters();
		}
		} finally {
			ist.close();
			st.close();
			sst.close();
		}
	}
}
