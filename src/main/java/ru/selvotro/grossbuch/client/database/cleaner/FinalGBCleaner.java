/*
 * Empties the book-content tables, link tables before operations, accounts and categories, the
 * same for the ET tables, then TB_MISC_MAXID, restarting each counter.
 */
package ru.selvotro.grossbuch.client.database.cleaner;

import java.sql.Connection;
import java.sql.SQLException;

public class FinalGBCleaner extends AbstractTotalCleaner implements ICleaner {

	public void clean(Connection _srcConn) throws SQLException {
		conn = _srcConn;
		deleteTB_OPT_TRNSC_LINK();
		deleteTB_OPERATIONS();
		deleteTB_ACCOUNTS();
		deleteTB_CATEGORIES();		
		deleteTB_ET_OPT_TRNSC_LINK();
		deleteTB_ET_OPERATIONS();
		deleteTB_ET_ACCOUNTS();
		deleteTB_ET_CATEGORIES();		
		deleteTB_MISC_MAXID();		
	}

}
