/*
 * After an account row is updated, rebuilds its TB_ACCOUNT_HELPER link from the new values and
 * then calls the ChangeTracker fire; SQL failures are printed and not rethrown, so the update
 * itself still stands.
 */
package ru.selvotro.grossbuch.client.database.triggers.accounts;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.client.database.triggers.ChangeTracker;

public class AccountAfterUpdate extends ChangeTracker {

	@Override
	public void fire(int trgType, String trgName, String tableName, Object[] before, Object[] after) {
		updateInHelper(after);
		super.fire(trgType, trgName, tableName, before, after);
	}
	
	private void updateInHelper(Object[] values){
		Connection conn = GBInternalEngine.getInstance().getMainConnection();
		String SQL = "INSERT INTO TB_ACCOUNT_HELPER (ID_ACCOUNT, ID_ACCOUNT_CHILD) VALUES (?,?)";
		String SQLdel = "DELETE FROM TB_ACCOUNT_HELPER WHERE ID_ACCOUNT_CHILD=?";
		try {
			// Deleting every row where this account is the child comes first, so a changed parent
			// replaces the old link instead of adding a second one.
			PreparedStatement psd = conn.prepareStatement(SQLdel);
			psd.setInt(1, ( (Integer)values[IND_ACC_ID_ACCOUNT]).intValue());
			psd.execute();
			psd.close();
			
			PreparedStatement ps = conn.prepareStatement(SQL);
			// Same pairing as on insert: (parent, id), or (id, id) when the parent is null.
			if (values[IND_ACC_PAR_ID_ACCOUNT]!=null){
				ps.setInt(1, ((Integer)values[IND_ACC_PAR_ID_ACCOUNT]).intValue());
				ps.setInt(2, ((Integer)values[IND_ACC_ID_ACCOUNT]).intValue());
			}
			else {
				ps.setInt(1, ((Integer)values[IND_ACC_ID_ACCOUNT]).intValue());
				ps.setInt(2, ((Integer)values[IND_ACC_ID_ACCOUNT]).intValue());
			};
			ps.execute();
			ps.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
