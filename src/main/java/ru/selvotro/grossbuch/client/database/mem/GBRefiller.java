/*
 * Rebuilds one gross book's working tables from its TB_ET_ copies on a single connection. process
 * first updates the client action flags for the given timestamps. It then deletes the book's
 * categories, accounts and stored max-id rows, and copies accounts, categories, operations and
 * exchange rates back from the TB_ET_ tables. When the copy already holds calculation rows,
 * triggers are switched off around the operation copy, and the current-rate and calculation tables
 * are copied too. Every statement binds gbID, so only rows of that book are touched.
 */
package ru.selvotro.grossbuch.client.database.mem;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Vector;

import ru.selvotro.grossbuch.client.database.helpers.TriggerManagerHelper;

/**
 *  fill data_tables in in-memory-model from EOM
 * 
 * 
 * 
 */
public class GBRefiller {
    private Connection conn;
    private int gbID;
    /**
     * Holds ACT_TIME values. Each entry is cast to Timestamp, so any other element type throws
     * ClassCastException.
     */
    private Vector changed;
    
    public GBRefiller(Connection c, int idGB, Vector updates) {
        conn = c;
        gbID = idGB;
        changed = updates;
    }

    /**
     * Deletes come before the refill, so the book's categories and accounts are replaced rather
     * than added to. An SQLException at any step skips the later steps.
     */
    public void process() throws SQLException {
        updateActions();
        
        cleanGBData();
        
        refillGB();
    }
    
    /**
     * check whether the grossbuch-copy has been optimized
     * 
     * @return
     * @throws SQLException
     */
    private boolean isOptimized() throws SQLException {
        // Returns true when at least one TB_ET_OPER_CALC row belongs to an operation on one of
        // this book's accounts. COUNT yields a single row, so the loop reads one value.
        boolean ret = false;
        
        String SQL = "SELECT COUNT(ID_CALC) " +
                     "FROM TB_ET_OPER_CALC A, TB_ET_OPERATIONS B, TB_ET_ACCOUNTS C "+
                     "WHERE  B.ID_ACCOUNT = C.ID_ACCOUNT " +
                     " AND A.ID_OPT = B.ID_OPT " +
                     " AND C.ID_GBMAIN = ?";
        
        PreparedStatement ps = conn.prepareStatement(SQL);
        ResultSet rs = null;
        try {
            ps.setInt(1,gbID);
            
            rs = ps.executeQuery();
            
            while(rs.next()) {
                if ( rs.getInt(1) > 0) ret = true;
            }
        } finally {
            // Close errors are printed and swallowed so they do not replace an exception thrown by
            // the query.
            try {
                if (rs != null ) rs.close();
                ps.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        
        return ret;
    }
    
    /**
     * remove all data from tables-data for gbID
     *  
     * @throws SQLException
     */
    private void cleanGBData() throws SQLException {
        String SQL_delete_category = "DELETE FROM TB_CATEGORIES WHERE ID_GBMAIN = ?";
        String SQL_delete_account  = "DELETE FROM TB_ACCOUNTS WHERE ID_GBMAIN = ?";
        // Only the TB_MISC_MAXID rows for these three tables are removed, and only for this book.
        String SQL_delete_maxVal   = "DELETE FROM TB_MISC_MAXID WHERE ID_GBMAIN = ? AND " +
			                            "TB_NAME IN ('TB_OPERATIONS','TB_CATEGORIES','TB_ACCOUNTS')";
        
        PreparedStatement psC = null;
        PreparedStatement psA = null; 
        PreparedStatement psT = null;
        try {
			psC = conn.prepareStatement(SQL_delete_category);
			psC.setInt(1,gbID);
			psA = conn.prepareStatement(SQL_delete_account);
			psA.setInt(1,gbID);
			psT = conn.prepareStatement(SQL_delete_maxVal);
			psT.setInt(1,gbID);
			
			psC.execute();
			psA.execute();
			psT.execute();
        } finally {
        	try {
				if (psC != null ) psC.close();
			    if (psA != null ) psA.close();
			    if (psT != null ) psT.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
        }
    }

    /**
     * execute different method based on grossbuch optimization
     * 
     * @throws SQLException
     */
    private void refillGB()  throws SQLException {
        // Accounts and categories go in first in both branches, before the operations that carry
        // ID_ACCOUNT and ID_CATEGORY.
        refillAccount();
        refillCategories();        

        // Without calculation rows in the copy, operations and exchange rates are inserted with
        // triggers left active, and TB_OPER_CURRENT_ER and TB_OPER_CALC are not copied.
        if (!isOptimized()) {
            refillOperations();
            refillExRate();
        } else {
            // With calculation rows present, this helper's triggers are turned off and the stored
            // current rates and calculations are copied as they are. activateTriggers runs in
            // finally, so the triggers come back even when an insert fails.
            TriggerManagerHelper tmh = TriggerManagerHelper.getOperationManagementHelper(conn);
            
            tmh.disactivateTriggers();
            
            try {
                refillOperations();
                refillExRate();
                refillTB_OPER_CURRENT_ER();
                refillTB_OPER_CALC();
            } finally {
                tmh.activateTriggers();
            }
        }

        
    }

    /**
     * Copies the book's accounts, with IDs, old IDs, parent links and limits kept, in one INSERT
     * ... SELECT.
     */
    private void refillAccount() throws SQLException  {
        String SQL_refill_account = " INSERT INTO TB_ACCOUNTS "+ 
								" (ID_ACCOUNT, OLD_ID_ACCOUNT, ID_GBMAIN, "+
										"ID_CURRENCY, ID_ACTTYPE, "+
	                                    "ACCOUNT_NAME, ACCOUNT_COMMENTS, "+
	                                    "PAR_ID_ACCOUNT, SUMM_LIMIT) " +
								" SELECT ID_ACCOUNT,OLD_ID_ACCOUNT, ID_GBMAIN, "+
										"ID_CURRENCY, ID_ACTTYPE, "+
	                                    "ACCOUNT_NAME, ACCOUNT_COMMENTS, "+
	                                    "PAR_ID_ACCOUNT, SUMM_LIMIT " +
								" FROM TB_ET_ACCOUNTS" +
								" WHERE ID_GBMAIN = ?";
        
        PreparedStatement ps = null;
        try {
			ps = conn.prepareStatement(SQL_refill_account);
			ps.setInt(1,gbID);
			
			ps.execute();
        } finally {
            try {
				if (ps != null ) ps.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
        }
    }
    
    private void refillCategories() throws SQLException  {
        String SQL_refill_categories = " INSERT INTO TB_CATEGORIES "+ 
								" (ID_CATEGORY, ID_GBMAIN, OLD_ID_CATEGORY, "+
										"CATEGORY_NAME, CATEGORY_COMMENTS,"+
										"PAR_ID_CATEGORY, CATEGORY_ADDABLE, "+
	                                    "CATEGORY_SYS ) " +
								" SELECT  ID_CATEGORY, ID_GBMAIN, "+
								        "OLD_ID_CATEGORY, CATEGORY_NAME,"+
								        " CATEGORY_COMMENTS, "+
	                                    "PAR_ID_CATEGORY, CATEGORY_ADDABLE, "+
	                                    "CATEGORY_SYS " +
								" FROM TB_ET_CATEGORIES" +
								" WHERE ID_GBMAIN = ?";
        
        PreparedStatement ps = null;
        try {
			ps = conn.prepareStatement(SQL_refill_categories);
			ps.setInt(1,gbID);
			
			ps.execute();
        } finally {
            try {
				if (ps != null ) ps.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
        }
    }
    
    /**
     * TB_ET_OPERATIONS is filtered through its account's ID_GBMAIN, so only operations on this
     * book's accounts are copied.
     */
    private void refillOperations() throws SQLException  {
        String SQL_refill_operations = " INSERT INTO TB_OPERATIONS "+ 
								" (ID_OPT, OLD_ID_OPT, ID_CATEGORY, "+
										"ID_ACCOUNT, ID_CURRENCY, "+
										"OPT_DATE, OPT_SUMM, "+
	                                    "OPT_COMMENTS, OPT_ARC_FLAG) " +
								" SELECT A.ID_OPT, A.OLD_ID_OPT, A.ID_CATEGORY, "+
								        "A.ID_ACCOUNT, A.ID_CURRENCY,"+
								        " A.OPT_DATE, A.OPT_SUMM, "+
	                                    "A.OPT_COMMENTS, A.OPT_ARC_FLAG  " +
								" FROM TB_ET_OPERATIONS A, TB_ET_ACCOUNTS C " + 
								" WHERE  A.ID_ACCOUNT = C.ID_ACCOUNT "+
                                " AND C.ID_GBMAIN = ?";
        
        PreparedStatement ps = null;
        try {
			ps = conn.prepareStatement(SQL_refill_operations);
			ps.setInt(1,gbID);
			
			ps.execute();
        } finally {
            try {
				if (ps != null ) ps.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
        }
    }
    
    /**
     * Exchange rates are tied to the book through operation, then account, so rates of operations
     * on other books are not copied.
     */
    private void refillExRate() throws SQLException  {
        String SQL_refill_exrate = " INSERT INTO TB_OPERATIONS_EXCHRATE "+ 
								" (ID_OER, ID_OPT, ER) " +
								" SELECT A.ID_OER, A.ID_OPT, A.ER  " +
								" FROM TB_ET_OPERATIONS_EXCHRATE A, TB_ET_OPERATIONS B, TB_ET_ACCOUNTS C " + 
								" WHERE  B.ID_ACCOUNT = C.ID_ACCOUNT "+
								" AND A.ID_OPT = B.ID_OPT "+
                                " AND C.ID_GBMAIN = ?";
        
        PreparedStatement ps = null;
        try {
			ps = conn.prepareStatement(SQL_refill_exrate);
			ps.setInt(1,gbID);
			
			ps.execute();
        } finally {
            try {
				if (ps != null ) ps.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
        }
    }
    
    /**
     * Uses the same join as refillExRate, here for the per-operation current rates. It is called
     * only in the optimized branch.
     */
    private void refillTB_OPER_CURRENT_ER() throws SQLException  {
        String SQL_refill_currEr = " INSERT INTO TB_OPER_CURRENT_ER "+ 
								" (ID_OPT, ID_CURRENCY, ER) " +
								" SELECT A.ID_OPT, A.ID_CURRENCY, A.ER  " +
								" FROM TB_ET_OPER_CURRENT_ER A, TB_ET_OPERATIONS B, TB_ET_ACCOUNTS C " + 
								" WHERE  B.ID_ACCOUNT = C.ID_ACCOUNT "+
								" AND A.ID_OPT = B.ID_OPT "+
                                " AND C.ID_GBMAIN = ?";
        
        PreparedStatement ps = null;
        try {
			ps = conn.prepareStatement(SQL_refill_currEr);
			ps.setInt(1,gbID);
			
			ps.execute();
        } finally {
            try {
				if (ps != null ) ps.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
        }
    }
    
    /**
     * Copies the calculated sums and balances of this book's operations. It is called only in the
     * optimized branch, which is taken when these TB_ET_ rows exist.
     */
    private void refillTB_OPER_CALC() throws SQLException  {
        String SQL_refill_operCalc = " INSERT INTO TB_OPER_CALC "+ 
								" (ID_OPT, CALC_SUM, CALC_BALANCESUM) " +
								" SELECT A.ID_OPT, A.CALC_SUM, A.CALC_BALANCESUM  " +
								" FROM TB_ET_OPER_CALC A, TB_ET_OPERATIONS B, TB_ET_ACCOUNTS C " + 
								" WHERE  B.ID_ACCOUNT = C.ID_ACCOUNT "+
								" AND A.ID_OPT = B.ID_OPT "+
                                " AND C.ID_GBMAIN = ?";
        
        PreparedStatement ps = null;
        try {
			ps = conn.prepareStatement(SQL_refill_operCalc);
			ps.setInt(1,gbID);
			
			ps.execute();
        } finally {
            try {
				if (ps != null ) ps.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
        }
    }
    
    private void updateActions() throws SQLException {
        // NOT flips ACT_EXECUTABLE, so a timestamp listed twice in changed flips it back. For each
        // timestamp, all actions of this book at that ACT_TIME are flipped.
        String SQL_update_actions = "UPDATE TB_CLIENT_ACTIONS SET ACT_EXECUTABLE = NOT(ACT_EXECUTABLE) "+
                                    " WHERE ACT_TIME = ? AND ID_GBMAIN = ?";
        
        String SQL_update_actions1 = "UPDATE TB_CLIENT_ACTIONS SET ACT_PROCESSED = FALSE, ACT_FAILED = FALSE "+
                                    " WHERE ID_GBMAIN = ? ";
        
        PreparedStatement ps = null;
        try {
        	ps = conn.prepareStatement(SQL_update_actions);
			
			// Reuses one prepared statement and rebinds both parameters for each timestamp. An
			// empty vector goes straight to the flag reset.
			for(int i=0;i<changed.size();i++) {
				Timestamp ind = (Timestamp) changed.get(i);
				ps.setTimestamp(1,ind);
				ps.setInt(2,gbID);
				ps.execute();
				ps.clearParameters();
			}
			
			// Closed here because ps is reassigned next; the finally block then closes the second
			// statement.
			ps.close();
			
			// Clears the processed and failed flags of every action of this book, not only the
			// flipped ones.
			ps = conn.prepareStatement(SQL_update_actions1);
			ps.setInt(1,gbID);
			ps.execute();
        	
        } finally {
            try {
				if (ps != null ) ps.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
        }
    }

}
