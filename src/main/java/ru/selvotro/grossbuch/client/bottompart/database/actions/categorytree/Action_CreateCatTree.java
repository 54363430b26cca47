/*
 * Inserts a new category row in the current book, under the category named by this action's path,
 * storing the name and comment set on the action.
 */
package ru.selvotro.grossbuch.client.bottompart.database.actions.categorytree;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class Action_CreateCatTree extends Action_GenericCatTree {
	private String name;
	/**
	 * Defaults to an empty string, so a category created without a comment stores an empty string
	 * rather than null.
	 */
	private String comment = "";
	

	@Override
	public void process(Connection conn) throws SQLException {
		super.process(conn);
		// The path resolves to the parent, not to the new category. An empty path, or any path
		// element that is not found, makes getCatID throw before the insert.
		int parID = getCatID();

		String SQL = "INSERT INTO TB_CATEGORIES (ID_GBMAIN, CATEGORY_NAME, CATEGORY_COMMENTS, PAR_ID_CATEGORY) VALUES (?,?,?,?)";
		PreparedStatement ps = conn.prepareStatement(SQL);
		
		ps.setInt(1,idGB);
		ps.setString(2, getName());
		ps.setString(3, getComment());
		ps.setInt(4, parID);
		
		ps.execute();
		
		ps.close();
	
		
	}

	public String getDescription() {
		String description = getLocalString("category.create") +
				" " + getStringFromPathAndNAme( getPath(),getName());
		return description;
	}
	
	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}

}
