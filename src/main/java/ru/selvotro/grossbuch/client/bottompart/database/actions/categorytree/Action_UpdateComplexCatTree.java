/*
 * Renames a category, replaces its comment and, when a new parent path was given, moves it under
 * that parent. The category and its new parent are resolved by path through the inherited lookups,
 * which throw if any name is not found. After the update, updateOperations walks subcategories
 * depth first and writes each operation's current ID_ACCOUNT back unchanged.
 */
package ru.selvotro.grossbuch.client.bottompart.database.actions.categorytree;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Action_UpdateComplexCatTree extends Action_GenericCatTree {

	/**
	 * newName and newCommnet always overwrite the stored values, so leaving either at its default
	 * stores an empty string.
	 */
	private String newName = "";
	private String newCommnet = "";
	private String[] newParPath;
	private boolean pathChanged = false;

	@Override
	public void process(Connection conn) throws SQLException {
		super.process(conn);
		int idCat = getCatID();
		// The starting value is only a placeholder. parId is read only in the move branch, after
		// the new parent's ID has replaced it.
		int parId = idCat;
		
		// Only setNewParPath sets pathChanged, so when no new parent is given PAR_ID_CATEGORY is
		// left as is.
		if (isPathChanged()){
			parId = getCatID(getNewParPath());
			
			String SQL_update = "UPDATE TB_CATEGORIES  SET CATEGORY_NAME = ?, CATEGORY_COMMENTS =?, PAR_ID_CATEGORY = ? WHERE ID_CATEGORY = ?";
			PreparedStatement ps = conn.prepareStatement(SQL_update);
			ps.setString(1, newName);
			ps.setString(2, newCommnet);
			ps.setInt(3, parId);
			ps.setInt(4, idCat);
			ps.execute();

			
			ps.close();
			
		} else {
			
			String SQL_update = "UPDATE TB_CATEGORIES  SET CATEGORY_NAME = ?, CATEGORY_COMMENTS =? WHERE ID_CATEGORY = ?";
			PreparedStatement ps = conn.prepareStatement(SQL_update);
			ps.setString(1, newName);
			ps.setString(2, newCommnet);
			ps.setInt(3, idCat);
			ps.execute();

			
			ps.close();
			
		}

		// The move does not change the category's own ID, so both branches start the subtree walk
		// at the same node.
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
		
		description += " "+ getLocalString("account.newname") + ":" + 
				getStringFromPathAndNAme( getNewParPath(),getNewName());
		return description;
	}

	public String getNewName() {
		return newName;
	}

	public void setNewName(String newName) {
		this.newName = newName;
	}

	public String getNewCommnet() {
		return newCommnet;
	}

	public void setNewCommnet(String newCommnet) {
		this.newCommnet = newCommnet;
	}

	public String[] getNewParPath() {
		return newParPath;
	}

	public void setNewParPath(String[] newParPath) {
		this.newParPath = newParPath;
		setPathChanged(true);
	}

	public boolean isPathChanged() {
		return pathChanged;
	}

	public void setPathChanged(boolean pathChanged) {
		this.pathChanged = pathChanged;
	}

}
