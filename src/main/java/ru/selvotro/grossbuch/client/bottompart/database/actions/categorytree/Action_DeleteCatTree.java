/*
 * Deletes the category row found by this action's path, so the path must end at the category
 * itself. A path element that is not found throws before the delete runs.
 */
package ru.selvotro.grossbuch.client.bottompart.database.actions.categorytree;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class Action_DeleteCatTree extends Action_GenericCatTree {

	@Override
	public void process(Connection conn) throws SQLException {
		super.process(conn);
		int catID = getCatID();
		
		String SQL = "DELETE FROM TB_CATEGORIES WHERE ID_CATEGORY = ?";
		PreparedStatement ps = conn.prepareStatement(SQL);
		
		ps.setInt(1, catID);
		
		
		ps.execute();
		
		ps.close();
		
	}

	public String getDescription() {
		String description  = getLocalString("category.delete") + " " + getStringFromPathAndNAme(getPath(),"");
		return description;
	}

}
