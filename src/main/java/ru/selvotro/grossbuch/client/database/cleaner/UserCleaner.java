/*
 * Runs four inherited delete steps over the given connection, which is stored in conn before they
 * run; a failure stops the later steps.
 */
package ru.selvotro.grossbuch.client.database.cleaner;

import java.sql.Connection;
import java.sql.SQLException;

public class UserCleaner  extends AbstractTotalCleaner implements ICleaner  {

	public void clean(Connection _srcConn) throws SQLException {
		conn = _srcConn;

		deleteTB_USER_GB();
		deleteTB_GBMAIN();
		deleteTB_USERS();
		deleteTB_CURR_RATE();

	}
}
