/*
 * Empties a database through the given connection by calling inherited delete steps one table at a
 * time. The first SQLException stops the sequence and reaches the caller.
 */
package ru.selvotro.grossbuch.client.database.cleaner;

import java.sql.Connection;
import java.sql.SQLException;

public class TotalCleaner extends AbstractTotalCleaner implements ICleaner {

	public void clean(Connection _srcConn) throws SQLException {
		
		// Set first, because the inherited delete steps work through this field.
		conn = _srcConn;
		
		deleteTB_ACCOUNTS();
		deleteTB_CATEGORIES();
		deleteTB_OPERATIONS();
		deleteTB_SMS();
		deleteTB_CLIENT_ACTIONS();
		deleteTB_USER_GB();
		deleteTB_USERS();
		deleteTB_GBMAIN();
		deleteTB_ET_OPERATIONS();
		deleteTB_ET_ACCOUNTS();
		deleteTB_ET_CATEGORIES();
		deleteTB_MISC_MAXID();
		deleteTB_OPERATIONS_EXCHRATE();
		deleteTB_ET_OPERATIONS_EXCHRATE();
		deleteTB_PLAN();
		deleteTB_CURR_RATE();
		deleteTB_CURRENCY_GB_LINK();
		deleteTB_CURRENCY();
	}
}
