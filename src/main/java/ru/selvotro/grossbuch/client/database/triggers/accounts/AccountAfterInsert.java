/*
 * After an account row is inserted, writes one TB_ACCOUNT_HELPER row linking it to its parent,
 * then passes the same arguments on to the ChangeTracker fire.
 */
package ru.selvotro.grossbuch.client.database.triggers.accounts;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.client.database.triggers.ChangeTracker;

public class AccountAfterInsert extends ChangeTracker {

	@Override
	public void fire(int trgType, String trgName, String tableName, Object[] before, Object[] after) {
		insertInHelper(after);
		super.fire(trgType, trgName, tableName, before, after);
	}

	/**
	 * Pairs the parent id with the new id, or the id with itself for an account without a parent:
	 * account 7 under parent 3 gives (3, 7), and a top-level account 7 gives (7, 7).
	 */
	private void insertInHelper(Object[] values){
		Connection conn = GBInternalEngine.getInstance().getMainConnection();
		String SQL = "INSERT INTO TB_ACCOUNT_HELPER (ID_ACCOUNT, ID_ACCOUNT_CHILD) VALUES (?,?)";
		PreparedStatement ps = null;
		try {
			ps = conn.prepareStatement(SQL);
			if (values[IND_ACC_PAR_ID_ACCOUNT]!=null){
				ps.setInt(1, ((Integer)values[IND_ACC_PAR_ID_ACCOUNT]).intValue());
				ps.setInt(2, ((Integer)values[IND_ACC_ID_ACCOUNT]).intValue());
			}
			else {
				ps.setInt(1, ((Integer)values[IND_ACC_ID_ACCOUNT]).intValue());
				ps.setInt(2, ((Integer)values[IND_ACC_ID_ACCOUNT]).intValue());
			}
			ps.execute();
		} catch (SQLException e) {
			// SQL failures are only printed, so the account insert still succeeds without its
			// helper row.
			e.printStackTrace();
		} finally {
			if (ps != null) {
				try {
					ps.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		
	}
}
