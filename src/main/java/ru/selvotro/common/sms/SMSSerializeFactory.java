/*
 * Reads the receive date and GBMAIN_NAME of each processed SMS row into an SMSSerializeHolder, one
 * SMSSerializeItem per row, closing the result set and statement even on failure.
 */
package ru.selvotro.common.sms;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class SMSSerializeFactory {

	public static SMSSerializeHolder getHolderDelete(Connection conn) throws SQLException {
		//
		// Create SQL command
		//
		SMSSerializeHolder holder = new SMSSerializeHolder();
		String SQL = "SELECT SMS_RECEIVE_DATE, GBMAIN_NAME FROM TB_SMS WHERE SMS_PROCESSED = TRUE";
		PreparedStatement ps = conn.prepareStatement(SQL);
		try {
			ResultSet rs = ps.executeQuery();
			try {
				while (rs.next()) {
					SMSSerializeItem tmp = new SMSSerializeItem();
					tmp.setSmsDate(rs.getTimestamp(1).getTime());
					// GBMAIN_NAME goes into gbUID; body and phone stay null.
					tmp.setGbUID(rs.getString(2));
					holder.addSMSItem(tmp);
				}
			} finally {
				rs.close();
			}
		} finally {
			ps.close();
		}
		return holder;
	}
	
}
