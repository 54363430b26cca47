/*
 * Copies every TB_BUDGET row from source to destination in CREATION_DATE order and turns each
 * row's GBMAIN_UID into the destination's ID_GBMAIN. ulpoad stores the connections in fields,
 * uploadTB_BUDGET reads the rows, and getGBID resolves each key with its own query on the
 * destination.
 */
package ru.selvotro.grossbuch.client.database.loader;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class Transformer_Budget implements IDBTransform {

	private Connection srcConn;
	
	private Connection destConn;
	
	@Override
	public void ulpoad(Connection src, Connection dest) throws SQLException {
		srcConn = src;
		destConn = dest;
		
		uploadTB_BUDGET();
		
	}
	
	private void uploadTB_BUDGET() throws SQLException{
		ResultSet rs = null;
		
		String SQLSelect = "SELECT  CREATION_DATE, GBMAIN_UID, TMPL_DATA, CHANGED, CREATED, DELETED "+
		                   "FROM TB_BUDGET "+
		                   "ORDER BY CREATION_DATE";
		String SQLInsert = "INSERT INTO TB_BUDGET (ID_GBMAIN, CREATION_DATE, TMPL_DATA, CHANGED, CREATED, DELETED) "+
				           "VALUES (?,?,?,?,?,?)";
		Statement st = srcConn.createStatement();
		PreparedStatement ist = null;
		try {
		ist = destConn.prepareStatement(SQLInsert);
		rs = st.executeQuery(SQLSelect);
		while (rs.next()) {
			// getGBID throws for a UID unknown to the destination, which stops the copy at that
			// row.
			ist.setInt(1, getGBID(destConn, rs.getString(2)));
			ist.setTimestamp(2, rs.getTimestamp(1));
			ist.setBytes(3, rs.getBytes(3));
			ist.setBoolean(4, rs.getBoolean(4));
			ist.setBoolean(5, rs.getBoolean(5));
			ist.setBoolean(6, rs.getBoolean(6));	
			ist.execute();
			ist.clearParameters();			
		}
		} finally {
			// The nested finally still closes the select statement if closing the insert statement
			// throws.
			try {
				if (ist != null) ist.close();
			} finally {
				st.close();
			}
		}
	}
		
	private int getGBID(Connection conn, String gbUID) throws SQLException{
		int ret = -1;
		String SQL = "SELECT DISTINCT ID_GBMAIN FROM TB_GBMAIN WHERE GBMAIN_UID = ?";
		PreparedStatement ps = conn.prepareStatement(SQL);
		ps.setString(1, gbUID);
		ResultSet rs = ps.executeQuery();
		// If several ids match, the last one read is kept; -1 remains only when none match.
		while (rs.next()){
			ret = rs.getInt(1);
		}
		rs.close();
		ps.close();
		if (ret == -1){
			//нет такого гб в основной бд. гбайди в финдате невалиден.
			throw new SQLException();
		}
		return ret;
	}

}
