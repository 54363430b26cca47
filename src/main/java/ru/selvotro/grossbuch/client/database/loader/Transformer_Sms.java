/*
 * Copies every TB_SMS row from source to destination in SMS_RECEIVE_DATE order and adds the
 * destination ID_GBMAIN found for each row. The source GBMAIN_NAME is both copied as it is and
 * used as the GBMAIN_UID search key.
 */
package ru.selvotro.grossbuch.client.database.loader;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class Transformer_Sms implements IDBTransform {

	private Connection srcConn;
	
	private Connection destConn;
	
	@Override
	public void ulpoad(Connection src, Connection dest) throws SQLException {
		srcConn = src;
		destConn = dest;
		
		uploadTB_SMS();
		
	}
	
	private void uploadTB_SMS() throws SQLException{
		ResultSet rs = null;
		ResultSet rs1 = null;
		
		String SQLSelect = "SELECT SMS_RECEIVE_DATE,GBMAIN_NAME,SMS_PROCESSED,SMS_DATA, SMS_TEL "+
		                   "FROM TB_SMS "+
		                   "ORDER BY SMS_RECEIVE_DATE";
		String SQLSelectDescr = "SELECT DISTINCT ID_GBMAIN FROM TB_GBMAIN WHERE GBMAIN_UID = ?";
		String SQLInsert = "INSERT INTO TB_SMS(SMS_RECEIVE_DATE,GBMAIN_NAME,ID_GBMAIN,SMS_PROCESSED,SMS_DATA, SMS_TEL) "+
				           "VALUES (?,?,?,?,?,?)";
		Statement st = srcConn.createStatement();
		PreparedStatement ist = destConn.prepareStatement(SQLInsert);
		PreparedStatement sst = destConn.prepareStatement(SQLSelectDescr);
		rs = st.executeQuery(SQLSelect);
		while (rs.next()) {
			sst.setString(1,rs.getString(2));
			// A row with no matching book is dropped; each extra match inserts another copy of the
			// SMS.
			rs1 = sst.executeQuery();
			int gb_id = -1;
			while (rs1.next()) {
				gb_id = rs1.getInt(1);
				ist.setTimestamp(1, rs.getTimestamp(1));		
				ist.setString(2, rs.getString(2));
				// Parameter 3 takes the looked-up id, so the later destination columns sit one
				// place after their source positions.
				ist.setInt(3, gb_id);				
				ist.setBoolean(4, rs.getBoolean(3));
				ist.setString(5, rs.getString(4));
				ist.setString(6, rs.getString(5));	
				ist.execute();
				ist.clearParameters();			
			}
			// Each lookup result is closed before the next source row reuses sst.
			rs1.close();
			sst.clearParameters();
		}
		
		ist.close();
		st.close();
		sst.close();
	}

}
