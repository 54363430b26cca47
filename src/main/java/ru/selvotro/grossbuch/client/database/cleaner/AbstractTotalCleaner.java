/*
 * Gives subclasses one protected step per table that deletes every row over the shared conn field
 * and, for most tables, then restarts the identity column at 1 with an HSQLDB ALTER TABLE ...
 * RESTART WITH statement, so new rows are numbered from 1 again. Subclasses assign conn and choose
 * which steps run and in what order. TB_ACCOUNT_TYPE, TB_SMS, TB_CLIENT_ACTIONS and TB_CURRENCY
 * are emptied without a restart. Each step opens and closes its own Statement.
 */
package ru.selvotro.grossbuch.client.database.cleaner;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

public class AbstractTotalCleaner{
	/**
	 * Must be set before any delete step runs; each subclass's clean assigns it from its argument,
	 * and it is not closed here.
	 */
	protected Connection conn;
	
	/**
	 * DELETE runs before the restart, so the counter is reset only after the table is emptied; a
	 * failing DELETE throws before the restart is reached.
	 */
	protected void deleteTB_USERS( ) throws SQLException{
		String SQLDelete = "DELETE FROM TB_USERS"; 
		// After this the next inserted user row gets ID_USR 1.
		String SQLUpdateAI = "ALTER TABLE TB_USERS ALTER COLUMN ID_USR RESTART WITH 1";
		Statement st = conn.createStatement();
		st.execute( SQLDelete );
		st.execute( SQLUpdateAI );
		st.close();
	}
	
	protected void deleteTB_GBMAIN( ) throws SQLException{
		String SQLDelete = "DELETE FROM TB_GBMAIN"; 
		String SQLUpdateAI = "ALTER TABLE TB_GBMAIN ALTER COLUMN ID_GBMAIN RESTART WITH 1";
		Statement st = conn.createStatement();
		st.execute( SQLDelete );
		st.execute( SQLUpdateAI );
		st.close();
	}

	/**
	 * Same pattern as the other steps: empty the table, then restart ID_UGB at 1.
	 */
	protected void deleteTB_USER_GB( ) throws SQLException{
		String SQLDelete = "DELETE FROM TB_USER_GB"; 
		String SQLUpdateAI = "ALTER TABLE TB_USER_GB ALTER COLUMN ID_UGB RESTART WITH 1";
		Statement st = conn.createStatement();
		st.execute( SQLDelete );
		st.execute( SQLUpdateAI );
		st.close();
	}
	
	/**
	 * Emptied only; this table's identity column is not restarted.
	 */
	protected void deleteTB_ACCOUNT_TYPE( ) throws SQLException{
		String SQLDelete = "DELETE FROM TB_ACCOUNT_TYPE"; 
		Statement st = conn.createStatement();
		st.execute( SQLDelete );
		st.close();
	}	
	
	protected void deleteTB_ACCOUNTS( ) throws SQLException{
		String SQLDelete = "DELETE FROM TB_ACCOUNTS";
		String SQLUpdateAI = "ALTER TABLE TB_ACCOUNTS ALTER COLUMN ID_ACCOUNT RESTART WITH 1";
		Statement st = conn.createStatement();
		st.execute( SQLDelete );
		st.execute( SQLUpdateAI );
		st.close();
	}
	
	protected void deleteTB_OPERATIONS( ) throws SQLException{
		String SQLDelete = "DELETE FROM TB_OPERATIONS";
		String SQLUpdateAI = "ALTER TABLE TB_OPERATIONS ALTER COLUMN ID_OPT RESTART WITH 1";
		Statement st = conn.createStatement();
		st.execute( SQLDelete );
		st.execute( SQLUpdateAI );
		st.close();
	}

	protected void deleteTB_CATEGORIES( ) throws SQLException{
		String SQLDelete = "DELETE FROM TB_CATEGORIES"; 
		String SQLUpdateAI = "ALTER TABLE TB_CATEGORIES ALTER COLUMN ID_CATEGORY RESTART WITH 1";
		Statement st = conn.createStatement();
		st.execute( SQLDelete );
		st.execute( SQLUpdateAI );
		st.close();
	}

	protected void deleteTB_OPT_TRNSC_LINK( ) throws SQLException{
		String SQLDelete = "DELETE FROM TB_OPT_TRNSC_LINK"; 
		String SQLUpdateAI = "ALTER TABLE TB_OPT_TRNSC_LINK ALTER COLUMN ID_OTL RESTART WITH 1";
		Statement st = conn.createStatement();
		st.execute( SQLDelete );
		st.execute( SQLUpdateAI );
		st.close();
	}
	
	/**
	 * Emptied only; no counter restart for this table.
	 */
	protected void deleteTB_SMS( ) throws SQLException{
		String SQLDelete = "DELETE FROM TB_SMS"; 
		Statement st = conn.createStatement();
		st.execute( SQLDelete );
		st.close();
	}

	/**
	 * Emptied only; no counter restart, so new action ids continue from the old counter.
	 */
	protected void deleteTB_CLIENT_ACTIONS( ) throws SQLException{
		String SQLDelete = "DELETE FROM TB_CLIENT_ACTIONS"; 
		Statement st = conn.createStatement();
		st.execute( SQLDelete );
		st.close();
	}

	/**
	 * The ET tables mirror the plain ones and restart the same column names, here ID_OTL as in
	 * TB_OPT_TRNSC_LINK.
	 */
	protected void deleteTB_ET_OPT_TRNSC_LINK( ) throws SQLException{
		String SQLDelete = "DELETE FROM TB_ET_OPT_TRNSC_LINK"; 
		String SQLUpdateAI = "ALTER TABLE TB_ET_OPT_TRNSC_LINK ALTER COLUMN ID_OTL RESTART WITH 1";
		Statement st = conn.createStatement();
		st.execute( SQLDelete );
		st.execute( SQLUpdateAI );
		st.close();
	}
	
	protected void deleteTB_ET_OPERATIONS( ) throws SQLException{
		String SQLDelete = "DELETE FROM TB_ET_OPERATIONS"; 
		String SQLUpdateAI = "ALTER TABLE TB_ET_OPERATIONS ALTER COLUMN ID_OPT RESTART WITH 1";
		Statement st = conn.createStatement();
		st.execute( SQLDelete );
		st.execute( SQLUpdateAI );
		st.close();
	}

	protected void deleteTB_ET_ACCOUNTS( ) throws SQLException{
		String SQLDelete = "DELETE FROM TB_ET_ACCOUNTS"; 
		String SQLUpdateAI = "ALTER TABLE TB_ET_ACCOUNTS ALTER COLUMN ID_ACCOUNT RESTART WITH 1";
		Statement st = conn.createStatement();
		st.execute( SQLDelete );
		st.execute( SQLUpdateAI );
		st.close();
	}

	protected void deleteTB_ET_CATEGORIES( ) throws SQLException{
		String SQLDelete = "DELETE FROM TB_ET_CATEGORIES"; 
		String SQLUpdateAI = "ALTER TABLE TB_ET_CATEGORIES ALTER COLUMN ID_CATEGORY RESTART WITH 1";
		Statement st = conn.createStatement();
		st.execute( SQLDelete );
		st.execute( SQLUpdateAI );
		st.close();
	}

	/**
	 * Restarts ID_MISC, so rows added afterwards are numbered from 1.
	 */
	protected void deleteTB_MISC_MAXID( ) throws SQLException{
		String SQLDelete = "DELETE FROM TB_MISC_MAXID"; 
		String SQLUpdateAI = "ALTER TABLE TB_MISC_MAXID ALTER COLUMN ID_MISC RESTART WITH 1";
		Statement st = conn.createStatement();
		st.execute( SQLDelete );
		st.execute( SQLUpdateAI );
		st.close();
	}

	/**
	 * The exchange-rate tables use ID_OER as their restarted column, in both the plain and the ET
	 * variant.
	 */
	protected void deleteTB_OPERATIONS_EXCHRATE( ) throws SQLException{
		String SQLDelete = "DELETE FROM TB_OPERATIONS_EXCHRATE"; 
		String SQLUpdateAI = "ALTER TABLE TB_OPERATIONS_EXCHRATE ALTER COLUMN ID_OER RESTART WITH 1";
		Statement st = conn.createStatement();
		st.execute( SQLDelete );
		st.execute( SQLUpdateAI );
		st.close();
	}

	protected void deleteTB_ET_OPERATIONS_EXCHRATE( ) throws SQLException{
		String SQLDelete = "DELETE FROM TB_ET_OPERATIONS_EXCHRATE"; 
		String SQLUpdateAI = "ALTER TABLE TB_ET_OPERATIONS_EXCHRATE ALTER COLUMN ID_OER RESTART WITH 1";
		Statement st = conn.createStatement();
		st.execute( SQLDelete );
		st.execute( SQLUpdateAI );
		st.close();
	}
	
	protected void deleteTB_PLAN( ) throws SQLException{
		String SQLDelete = "DELETE FROM TB_PLAN"; 
		String SQLUpdateAI = "ALTER TABLE TB_PLAN ALTER COLUMN ID_PLAN RESTART WITH 1";
		Statement st = conn.createStatement();
		st.execute( SQLDelete );
		st.execute( SQLUpdateAI );
		st.close();
	}
	
	protected void deleteTB_CURR_RATE( ) throws SQLException{
		String SQLDelete = "DELETE FROM TB_CURR_RATE"; 
		String SQLUpdateAI = "ALTER TABLE TB_CURR_RATE ALTER COLUMN ID_RATE RESTART WITH 1";
		Statement st = conn.createStatement();
		st.execute( SQLDelete );
		st.execute( SQLUpdateAI );
		st.close();
	}
	
	/**
	 * Emptied only; TB_CURRENCY keeps its counter while TB_CURR_RATE and TB_CURRENCY_GB_LINK are
	 * restarted.
	 */
	protected void deleteTB_CURRENCY( ) throws SQLException{
		String SQLDelete = "DELETE FROM TB_CURRENCY"; 
		Statement st = conn.createStatement();
		st.execute( SQLDelete );
		st.close();
	}
	
	protected void deleteTB_CURRENCY_GB_LINK( ) throws SQLException{
		String SQLDelete = "DELETE FROM TB_CURRENCY_GB_LINK"; 
		String SQLUpdateAI = "ALTER TABLE TB_CURRENCY_GB_LINK ALTER COLUMN ID_CGBL RESTART WITH 1";
		Statement st = conn.createStatement();
		st.execute( SQLDelete );
		st.execute( SQLUpdateAI );
		st.close();
	}

}
