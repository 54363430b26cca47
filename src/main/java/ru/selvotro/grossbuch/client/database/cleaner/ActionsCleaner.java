/*
 * Cleaner that empties TB_CLIENT_ACTIONS on the connection it is given, without restarting any
 * counter.
 */
package ru.selvotro.grossbuch.client.database.cleaner;

import java.sql.Connection;
import java.sql.SQLException;

public class ActionsCleaner extends AbstractTotalCleaner implements ICleaner {

	@Override
	public void clean(Connection _srcConn) throws SQLException {
		conn = _srcConn;
		deleteTB_CLIENT_ACTIONS();
	}
}
