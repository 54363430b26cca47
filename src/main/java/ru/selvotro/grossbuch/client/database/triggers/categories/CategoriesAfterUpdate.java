/*
 * After a category is moved under a parent, copies that parent's type through TB_CAT_TYPE to the
 * category and every descendant, touching their operations through ErTriggerProcessor, then calls
 * the ChangeTracker fire. SQL failures are printed, not rethrown.
 */
package ru.selvotro.grossbuch.client.database.triggers.categories;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import ru.selvotro.common.DBConstants;
import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.client.database.triggers.ChangeTracker;
import ru.selvotro.grossbuch.client.database.triggers.ErTriggerProcessor;

public class CategoriesAfterUpdate extends ChangeTracker {

	@Override
	public void fire(int trgType, String trgName, String tableName, Object[] before, Object[] after) {
		// Runs only when the new parent is non-null and the after entry is not the same object as
		// the before entry; clearing the parent never retypes.
		if (after[IND_CAT_PAR_ID_CATEGORY] != null && before[IND_CAT_PAR_ID_CATEGORY] != after[IND_CAT_PAR_ID_CATEGORY]) {
			Connection conn = GBInternalEngine.getInstance().getMainConnection();
			int parIdNew = ((Integer)after[IND_CAT_PAR_ID_CATEGORY]).intValue();
			int id = ((Integer)after[IND_CAT_ID_CATEGORY]).intValue();
			int typeOld = -1;
			int typeNew = DBConstants.CATEGORY_TYPE_EXPENCES;
			String SQL = "SELECT CAT_TYPE FROM TB_CAT_TYPE WHERE ID_CATEGORY = ?";
			try {
				PreparedStatement ps = conn.prepareStatement(SQL);
				ps.setInt(1, parIdNew);
				ResultSet rs = ps.executeQuery();
				while (rs.next()) {
					typeNew = rs.getInt(1);
				}
				rs.close();
				ps.clearParameters();
				// Moving from a parent of type A to another of type A skips the retyping; moving
				// to a parent of type B, or from having no parent, retypes.
				if (before[IND_CAT_PAR_ID_CATEGORY] != null) {
					int parIdOld = ((Integer)before[IND_CAT_PAR_ID_CATEGORY]).intValue();
					ps.setInt(1, parIdOld);
					rs = ps.executeQuery();
					while (rs.next()) {
						typeOld = rs.getInt(1);
					}
					rs.close();
					ps.close();
					if (typeOld != typeNew)
						updateCatType(conn, id, typeNew);
				} else {
					ps.close();
					updateCatType(conn, id, typeNew);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}	
		super.fire(trgType, trgName, tableName, before, after);
	}

	/**
	 * Replaces the category's TB_CAT_TYPE row by a delete and then an insert, touches its
	 * operations, then recurses into each child listed in TB_CATEGORIES, so category 10 with
	 * children 11 and 12 gets all three retyped. The recursion is as deep as the category tree.
	 */
	private void updateCatType(Connection conn, int idCat, int type) throws SQLException {
		String SQL = "SELECT ID_CATEGORY FROM TB_CATEGORIES WHERE PAR_ID_CATEGORY = ?";
		String SQLDelete = "DELETE FROM TB_CAT_TYPE WHERE ID_CATEGORY = ?";
		String SQLInsert = "INSERT INTO TB_CAT_TYPE (ID_CATEGORY,CAT_TYPE) VALUES(?,?)";
		PreparedStatement ps = conn.prepareStatement(SQLDelete);
		ps.setInt(1, idCat);
		ps.execute();
		ps.close();
		ps = conn.prepareStatement(SQLInsert);
		ps.setInt(1, idCat);
		ps.setInt(2, type);
		ps.execute();
		ps.close();

		ps = conn.prepareStatement(SQL);
		ps.setInt(1, idCat);
		ResultSet rs = ps.executeQuery();
		touchOperations(conn, idCat);
		while (rs.next()) {
			updateCatType(conn, rs.getInt(1), type);
		}
		rs.close();
		ps.close();

	}

	/**
	 * Passes the ID_OPT of each operation in this category to
	 * ErTriggerProcessor.touchOperationAcc.
	 */
	private void touchOperations(Connection conn, int idCat) throws SQLException {
		String SQLSel = "SELECT ID_OPT FROM TB_OPERATIONS WHERE ID_CATEGORY = ?";
		PreparedStatement ps = conn.prepareStatement(SQLSel);
		ps.setInt(1, idCat);
		ResultSet rs = ps.executeQuery();
		while (rs.next()) {
			ErTriggerProcessor.touchOperationAcc(rs.getInt(1));
		}
		rs.close();
		ps.close();
	}
}
