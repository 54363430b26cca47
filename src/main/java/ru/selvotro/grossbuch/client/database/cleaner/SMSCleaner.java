/*
 * Empties TB_SMS on the given connection; its counter is left untouched.
 */
package ru.selvotro.grossbuch.client.database.cleaner;

import java.sql.Connection;
import java.sql.SQLException;

public class SMSCleaner extends AbstractTotalCleaner implements ICleaner {

	public void clean(Connection _srcConn) throws SQLException {
		conn = _srcConn;
		deleteTB_SMS();
	}

}
