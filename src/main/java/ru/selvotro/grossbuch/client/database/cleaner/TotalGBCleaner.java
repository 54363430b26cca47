/*
 * Runs a narrower set of inherited delete steps than the full cleaner over the given connection,
 * beginning with the TB_ET_OPT_TRNSC_LINK and TB_OPT_TRNSC_LINK steps; an SQLException halts the
 * rest.
 */
package ru.selvotro.grossbuch.client.database.cleaner;

import java.sql.Connection;
import java.sql.SQLException;

public class TotalGBCleaner extends AbstractTotalCleaner implements ICleaner {

	public void clean(Connection _srcConn) throws SQLException{

		conn = _srcConn;
		deleteTB_ET_OPT_TRNSC_LINK();
		deleteTB_OPT_TRNSC_LINK();
		deleteTB_ACCOUNTS();
		deleteTB_ET_ACCOUNTS();
		deleteTB_OPERATIONS();
		deleteTB_ET_OPERATIONS();
		deleteTB_ET_CATEGORIES();
		deleteTB_CATEGORIES();
		deleteTB_CURRENCY();
		deleteTB_ACCOUNT_TYPE();
		deleteTB_MISC_MAXID();
	}
}
