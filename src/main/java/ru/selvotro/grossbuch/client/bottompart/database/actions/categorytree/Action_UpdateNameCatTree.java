/*
 * Renames the category found by the action's path and leaves its comment and parent as they are.
 * After the rename, updateOperations walks subcategories depth first, then writes each operation's
 * current ID_ACCOUNT back with one UPDATE per row.
 */
package ru.selvotro.grossbuch.client.bottompart.database.actions.categorytree;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Action_UpdateNameCatTree extends Action_GenericCatTree {

	private String newName;

	@Override
	public void process(Connection conn) throws SQLException {
		super.process(conn);
		// Uses the inherited path lookup, which throws SQLException if any path element is not
		// found, so in that case nothing is renamed.
		int idCat = getCatID();
			
		String SQL_update = "UPDATE TB_CATEGORIES  SET CATEGORY_NAME = ? WHERE ID_CATEGORY = ?";
		PreparedStatement ps = conn.prepareStatement(SQL_update);
		ps.setString(1, newName);
		ps.setInt(2, idCat);
		ps.execute();

		
		ps.close();
		
		updateOperations(idCat);
	}

	private void updateOperations(int id) throws SQLException {
		//сначала подкатегории
		String SQL = "SELECT ID_CATEGORY FROM TB_CATEGORIES WHERE PAR_ID_CATEGORY = ?";
		PreparedStatement ps = conn.prepareStatement(SQL);
		ps.setInt(1, id);
		ResultSet rs = ps.executeQuery();
		while (rs.next()) {
			updateOperations(rs.getInt(1));
		}
		
		rs.close();
		ps.close();
		
		
		String SQL_sel = "SELECT ID_OPT, ID_ACCOUNT FROM TB_OPERATIONS  WHERE ID_CATEGORY = ?";
		PreparedStatement psSel = conn.prepareStatement(SQL_sel);
		psSel.setInt(1, id);
		rs = psSel.executeQuery();
		
		SQL = "UPDATE TB_OPERATIONS SET ID_ACCOUNT = ? WHERE ID_OPT = ?";
		ps = conn.prepareStatement(SQL);
		
		while (rs.next()) {
			ps.setInt(1, rs.getInt(2));
			ps.setInt(2, rs.getInt(1));
			ps.execute();
			ps.clearParameters();
		}
		
		rs.close();
		ps.close();
		
		
		psSel.close();
	}

	public String getDescription() {
		String description = getLocalString("category.update")+ " "+
		getStringFromPathAndNAme( getPath(),"");
		// Reuses the account.newname label key. The new name is printed as given, so an unset name
		// appears as null.
		description += " "+ getLocalString("account.newname") + ":" + getNewName(); 
		return description;
	}

	public String getNewName() {
		return newName;
	}

	public void setNewName(String newName) {
		this.newName = newName;
	}

}
