/*
 * After a category row is inserted, records its type in TB_CAT_TYPE and then calls the
 * ChangeTracker fire.
 */
package ru.selvotro.grossbuch.client.database.triggers.categories;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import ru.selvotro.common.DBConstants;
import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.client.database.triggers.ChangeTracker;

public class CategoriesAfterInsert extends ChangeTracker {

	@Override
	public void fire(int trgType, String trgName, String tableName, Object[] before, Object[] after) {

		int type = DBConstants.CATEGORY_TYPE_EXPENCES; // default when no type is found
		Connection conn = GBInternalEngine.getInstance().getMainConnection();
		if (after[IND_CAT_PAR_ID_CATEGORY] == null) {
			// A category without a parent takes its type from the value at IND_CAT_OLD_ID_CATEGORY
			// in the new row.
			type = ((Integer) after[IND_CAT_OLD_ID_CATEGORY]).intValue();
		} else {
			//надо получить родителя
			String SQLSel = "SELECT CAT_TYPE FROM TB_CAT_TYPE WHERE ID_CATEGORY = ? ";
			// A child inherits its parent's CAT_TYPE; if the parent has no row or the query fails,
			// the expenses default stays, and if several rows come back the last one read wins.
			try {
				PreparedStatement ps = conn.prepareStatement(SQLSel);
				ps.setInt(1, ((Integer)after[IND_CAT_PAR_ID_CATEGORY]).intValue());
				ResultSet rs = ps.executeQuery();
				while (rs.next()) {
					type = rs.getInt(1);
				}
				rs.close();
				ps.close();
			} catch (SQLException e) {
			}
		}
		String SQL = "INSERT INTO TB_CAT_TYPE (ID_CATEGORY,CAT_TYPE) VALUES(?,?)";
		try {
			PreparedStatement ps = conn.prepareStatement(SQL);
			ps.setInt(1, ((Integer)after[IND_CAT_ID_CATEGORY]).intValue());
			ps.setInt(2, type);
			ps.execute();
			ps.close();
		} catch (SQLException e) {
			// Unlike the lookup, a failed insert is rethrown unchecked, so super.fire is not
			// reached.
			throw new RuntimeException(e);
		}
		super.fire(trgType, trgName, tableName, before, after);
	}
}
