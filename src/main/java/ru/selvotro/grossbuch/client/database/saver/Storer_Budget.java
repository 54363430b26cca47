/*
 * Replaces the whole destination TB_BUDGET table with the source budgets. The source links a
 * budget to its GB by the numeric ID_GBMAIN, while the destination stores GBMAIN_UID. specialStore
 * does nothing.
 */
package ru.selvotro.grossbuch.client.database.saver;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import ru.selvotro.grossbuch.internal.exception.HeavyException;

public class Storer_Budget implements IDBStorer {
	
	private Connection srcConn;
	private Connection destConn;

	 

	public void store(Connection src, Connection dest) throws HeavyException {
		srcConn = src;
		destConn = dest;
		saveBudgets();
	}
	
	
	private void saveBudgets() throws HeavyException {
		ResultSet rs = null;
		PreparedStatement st = null;
		PreparedStatement dst = null;
		PreparedStatement ist = null;
		try {
			// The inner join translates ID_GBMAIN into the GB UID and drops any budget with no
			// matching TB_GBMAIN row. Rows are read oldest first by creation date.
			String SQLSelect = "SELECT  A.CREATION_DATE, B.GBMAIN_UID, A.TMPL_DATA, A.CHANGED, A.CREATED, A.DELETED FROM TB_BUDGET A, TB_GBMAIN B   WHERE A.ID_GBMAIN = B.ID_GBMAIN ORDER BY CREATION_DATE";
			// There is no WHERE clause, so every destination budget is removed, for all GBs.
			String SQLDel = "DELETE FROM TB_BUDGET ";
			String SQLInsert = "INSERT INTO TB_BUDGET (GBMAIN_UID, CREATION_DATE, TMPL_DATA, CHANGED, CREATED, DELETED) VALUES (?,?,?,?,?,?)";
			st = srcConn.prepareStatement(SQLSelect);
			dst = destConn.prepareStatement(SQLDel);
			// dst is closed here and again in the finally block; under JDBC, closing an already
			// closed statement has no effect.
			dst.execute(); dst.close();
			ist = destConn.prepareStatement(SQLInsert);
			rs = st.executeQuery();
			while (rs.next()) {
				// The source column order differs from the insert: column 2 (the UID) fills
				// parameter 1 and column 1 (the date) fills parameter 2.
				ist.setString(1, rs.getString(2));				
				ist.setTimestamp(2, rs.getTimestamp(1));	
				ist.setBytes(3, rs.getBytes(3));
				ist.setBoolean(4, rs.getBoolean(4));
				ist.setBoolean(5, rs.getBoolean(5));
				ist.setBoolean(6, rs.getBoolean(6));
				ist.execute();
				ist.clearParameters();
			}
			rs.close();
			ist.close();
			st.close();
		} catch (SQLException e) {
			// The SQLException is replaced by a HeavyException that carries no cause.
			throw new HeavyException();
		} finally {
			// Close failures are swallowed so they do not hide the result of the copy.
			try { if (rs != null) rs.close(); } catch (SQLException e) { }
			try { if (ist != null) ist.close(); } catch (SQLException e) { }
			try { if (dst != null) dst.close(); } catch (SQLException e) { }
			try { if (st != null) st.close(); } catch (SQLException e) { }
		}	
	}


	public void specialStore(Connection src, Connection dest,
			Boolean with_operations) throws HeavyException {
		
	}

}
