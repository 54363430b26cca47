/*
 * Copies the processed flag of each SMS from the source to the destination, matching rows by
 * receive date and book name. Rows missing from the destination are not created, because their
 * update simply matches nothing.
 */
package ru.selvotro.grossbuch.client.database.saver;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import ru.selvotro.grossbuch.internal.exception.HeavyException;

public class Storer_Sms implements IDBStorer {
	
	private Connection srcConn;
	private Connection destConn;

	@Override
	public void store(Connection src, Connection dest) 
			throws HeavyException  {
		
		srcConn = src;
		destConn = dest;	
		try {	
		
			saveTB_SMS();
					
		} catch (SQLException e) {
			// Errors are printed and rethrown as a HeavyException with no cause.
			e.printStackTrace();
			throw new HeavyException();
		} 		
		
	}
	
	private void saveTB_SMS() throws SQLException {
		
		ResultSet rs = null;
		
		String SQLSelect = "SELECT SMS_RECEIVE_DATE,GBMAIN_NAME,SMS_PROCESSED" +
					" FROM TB_SMS ORDER BY SMS_RECEIVE_DATE";
		
		// Only SMS_PROCESSED changes; the receive date and GBMAIN_NAME together identify the row
		// to update.
		String SQLUpdate = "UPDATE TB_SMS SET SMS_PROCESSED = ?" +
				" WHERE SMS_RECEIVE_DATE =?  AND GBMAIN_NAME = ?";
		
		Statement st 		= srcConn.createStatement();		
		PreparedStatement ist 	= destConn.prepareStatement(SQLUpdate);

		rs = st.executeQuery(SQLSelect);
		while(rs.next()) {
			ist.setBoolean	( 1, rs.getBoolean(3) );	
			ist.setTimestamp( 2, rs.getTimestamp(1) );
			ist.setString	( 3, rs.getString(2) );
			ist.execute();	
			ist.clearParameters();
		}	
		
		rs.close();		
		ist.close();
		st.close();
	
	}

	public void specialStore(Connection src, Connection dest, Boolean with_operations) throws HeavyException {
	}

}
