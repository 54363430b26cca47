/*
 * Copies a user database table by table from source to destination: users, TB_GBMAIN books,
 * user-book links, currencies, currency-book links and exchange rates. Each private method runs
 * one full select on the source and inserts every row through one prepared statement, keeping the
 * source id columns, except in TB_CURR_RATE, where ID_RATE only sets the order. ulpoad fixes the
 * order, with referenced rows first.
 */
package ru.selvotro.grossbuch.client.database.loader;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class Transformer_User implements IDBTransform {
	
	private Connection srcConn;
	
	private Connection destConn;
	
	
	public void ulpoad(Connection src, Connection dest) throws SQLException {
		srcConn = src;
		destConn = dest;
		
		// The order matters if the destination enforces foreign keys: TB_USER_GB and
		// TB_CURRENCY_GB_LINK refer to ids written by earlier steps, and TB_CURR_RATE refers to
		// currencies.
		uploadTB_USERS();
		
		uploadTB_GBMAIN();
		
		uploadTB_USER_GB();
		
		uploadTB_CURRENCY();
		
		upload_TB_CURRENCY_GB_LINK();
		
		uploadTB_CURR_RATE();
		
	}
	private void upload_TB_CURRENCY_GB_LINK() throws SQLException{
		ResultSet rs = null;
		String SQLSelect = "SELECT ID_GBMAIN,ID_CURRENCY FROM TB_CURRENCY_GB_LINK";
		String SQLInsert = "INSERT INTO TB_CURRENCY_GB_LINK (ID_GBMAIN,ID_CURRENCY) VALUES(?,?)";
		Statement st = srcConn.createStatement();
		PreparedStatement ist = destConn.prepareStatement(SQLInsert);
		rs = st.executeQuery(SQLSelect);
		while (rs.next()) {
			
			// ID_GBMAIN is read and bound as a string, leaving any conversion to the driver; the
			// select has no ORDER BY, so rows follow the source's order.
			ist.setString(1, rs.getString(1));
			ist.setInt(2, rs.getInt(2));

			ist.execute();
			ist.clearParameters();			
		}
		ist.close();
		st.close();
	}
	
	private void uploadTB_USERS() throws SQLException{
		ResultSet rs = null;
		String SQLSelect = "SELECT ID_USR,USR_LOGIN,USR_PASSWORD_HASH,USER_ICON,USR_BASECURR, USR_COLLISION_TYPE FROM TB_USERS "+
		                   "ORDER BY ID_USR";
		String SQLInsert = "INSERT INTO TB_USERS (ID_USR,USR_LOGIN,USR_PASSWORD_HASH,USER_ICON,USR_BASECURR, USR_COLLISION_TYPE) "+
				           "VALUES (?,?,?,?,?,?)";
		Statement st = srcConn.createStatement();
		PreparedStatement ist = destConn.prepareStatement(SQLInsert);
		rs = st.executeQuery(SQLSelect);
		while (rs.next()) {
			
			// ID_USR is copied so that the rows copied later into TB_USER_GB still point at the
			// same users.
			ist.setInt(1, rs.getInt(1));
			ist.setString(2, rs.getString(2));
			ist.setString(3, rs.getString(3));
			ist.setString(4, rs.getString(4));
			// getInt returns 0 for SQL NULL, so a null base currency or collision type arrives as
			// 0.
			ist.setInt(5, rs.getInt(5));		
			ist.setInt(6, rs.getInt(6));		
			
			ist.execute();
			ist.clearParameters();			
		}
		ist.close();
		st.close();
	}
	
	private void uploadTB_GBMAIN() throws SQLException{
		ResultSet rs = null;
		String SQLSelect = "SELECT ID_GBMAIN,GBMAIN_SMS,GBMAIN_UID, GBMAIN_INFO_CIPHERED, UGB_PASSWORD_HASH FROM TB_GBMAIN "+
		                   "ORDER BY ID_GBMAIN";
		String SQLInsert = "INSERT INTO TB_GBMAIN (ID_GBMAIN,GBMAIN_SMS,GBMAIN_UID,GBMAIN_INFO_CIPHERED,UGB_PASSWORD_HASH) "+
				           "VALUES (?,?,?,?,?)";
		Statement st = srcConn.createStatement();
		PreparedStatement ist = destConn.prepareStatement(SQLInsert);
		rs = st.executeQuery(SQLSelect);
		while (rs.next()) {
			
			ist.setInt(1, rs.getInt(1));
			ist.setString(2, rs.getString(2));
			ist.setString(3, rs.getString(3));
			// GBMAIN_INFO_CIPHERED and the password hash pass through as text, unchanged.
			ist.setString(4, rs.getString(4));
			ist.setString(5, rs.getString(5));
			
			ist.execute();
			ist.clearParameters();			
		}
		ist.close();
		st.close();
	}
	
	private void uploadTB_USER_GB() throws SQLException{
		ResultSet rs = null;
		String SQLSelect = "SELECT ID_UGB,ID_USR,ID_GBMAIN,GB_CAPTION,UGB_PASSWORD FROM TB_USER_GB "+
		                   "ORDER BY ID_UGB";
		String SQLInsert = "INSERT INTO TB_USER_GB (ID_UGB,ID_USR,ID_GBMAIN,GB_CAPTION,UGB_PASSWORD) "+
				           "VALUES (?,?,?,?,?)";
		Statement st = srcConn.createStatement();
		PreparedStatement ist = destConn.prepareStatement(SQLInsert);
		rs = st.executeQuery(SQLSelect);
		while (rs.next()) {
			
			ist.setInt(1, rs.getInt(1));
			ist.setInt(2, rs.getInt(2));
			ist.setInt(3, rs.getInt(3));
			ist.setString(4, rs.getString(4));
			// UGB_PASSWORD is moved as raw bytes.
			ist.setBytes(5, rs.getBytes(5));
			
			ist.execute();
			ist.clearParameters();			
		}
		ist.close();
		st.close();
	}
	
	private void uploadTB_CURRENCY() throws SQLException {
		ResultSet rs = null;
		String SQLSelect = "SELECT ID_CURRENCY,CURRENCY_NAME,CURRENCY_BASE FROM TB_CURRENCY "+
		                   "ORDER BY ID_CURRENCY";
		String SQLInsert = "INSERT INTO TB_CURRENCY (ID_CURRENCY,CURRENCY_NAME,CURRENCY_BASE) "+
				           "VALUES (?,?,?)";
		Statement st = srcConn.createStatement();
		PreparedStatement ist = destConn.prepareStatement(SQLInsert);
		rs = st.executeQuery(SQLSelect);
		while (rs.next()) {
			// The id is boxed and then unboxed; the value written is the same int.
			Integer id = rs.getInt(1);
			ist.setInt(1, id);
			ist.setString(2, rs.getString(2));
			ist.setInt(3, rs.getInt(3));
			
			ist.execute();
			ist.clearParameters();			
		}
		
		ist.close();
		st.close();
	}
	
	private void uploadTB_CURR_RATE() throws SQLException {
		ResultSet rs = null;
		// ID_RATE only orders the rows; the insert omits it, so source rate ids are not carried
		// over.
		String SQLSelect = "SELECT ID_CURRENCY,ER_DATE,ER_RATE FROM TB_CURR_RATE ORDER BY ID_RATE";
		String SQLInsert = "INSERT INTO TB_CURR_RATE (ID_CURRENCY,ER_DATE,ER_RATE) VALUES (?,?,?)";
		Statement st = srcConn.createStatement();
		PreparedStatement ist = destConn.prepareStatement(SQLInsert);
		rs = st.executeQuery(SQLSelect);
		while (rs.next()) {
			Integer id = rs.getInt(1);
			// Reading through java.sql.Date carries the date value, not a full timestamp.
			Date date = rs.getDate(2);
			ist.setInt(1, id);
			ist.setDate(2, date);
			// The rate goes through a float, so only float precision survives, whatever the column
			// type.
			ist.setFloat(3, rs.getFloat(3));
			
			ist.execute();
			ist.clearParameters();			
		}
		
		ist.close();
		st.close();
	}
	
	
}
