/*
 * Fills a CategoryItem tree from the database through the shared main connection. fillCategories
 * runs one query for the current level and adds each row as a node. It then recurses into that
 * node with the same category type and addable setting. The first call uses the root query keyed
 * by GbItem; every recursive call uses the child query keyed by parent category ID. So one tree
 * costs one query per node, and every node inherits the caller's GbItem.
 */
package ru.selvotro.grossbuch.client.gui.wizards.common.factories.prod;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.client.gui.wizards.common.factories.RootCategories;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.CategoryItem;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.GbItem;

/**
 * 
 * Общий фабрика-класс для извлечения категорий...
 *
 */
public abstract class CategoriesCatGeneric extends RootCategories {
	
	
	/**
	 * _parID is the GbItem ID when isRoot is true and the parent category ID otherwise; _parent
	 * receives the new nodes and must be non-null.
	 */
	protected void fillCategories(CategoryItem _parent, GbItem gb, int _parID, int catType, boolean isRoot, boolean isAddable) {
		Connection conn = GBInternalEngine.getInstance().getMainConnection();

		// The root query keeps categories of this GbItem with no parent; the child query keeps
		// those whose parent is _parID. Both filter by category type.
		String SQL = (isRoot)?
				("SELECT A.ID_CATEGORY, A.CATEGORY_NAME FROM TB_CATEGORIES A, TB_CAT_TYPE B WHERE A.ID_CATEGORY = B.ID_CATEGORY AND ID_GBMAIN = ? AND PAR_ID_CATEGORY IS NULL AND B.CAT_TYPE = ?"):
				("SELECT A.ID_CATEGORY, A.CATEGORY_NAME FROM TB_CATEGORIES A, TB_CAT_TYPE B  WHERE A.ID_CATEGORY = B.ID_CATEGORY AND PAR_ID_CATEGORY = ? AND B.CAT_TYPE = ?");
		// The addable clause is appended after either query, so it also holds at every depth.
		SQL += (isAddable)?" AND A.CATEGORY_ADDABLE = TRUE":"";
		
		try (PreparedStatement ps = conn.prepareStatement(SQL)) {
			ps.setInt(1, _parID);
			ps.setInt(2, catType);
			ResultSet rs = ps.executeQuery();
			
			while (rs.next()) {
				// Full names chain upward: a root "Food" in "Home" gives "Food::Home", and its
				// child "Milk" gives "Milk::Food::Home".
				String fullName = "";
				if (isRoot) {
					fullName = new StringBuilder().append(rs.getString(2))
							.append("::")
							.append(gb.getName())
							.toString();
				} else {
					fullName = new StringBuilder().append(rs.getString(2))
							.append("::")
							.append(_parent.getFullname())
							.toString();
				}
				
				CategoryItem node = new CategoryItem(rs.getInt(1), rs.getString(2) , fullName, gb);
				
				if (!isRoot) {
					// A child's path copies the parent's path and appends its own name, e.g.
					// ["Food"] becomes ["Food", "Milk"]; roots start a one-element path.
					String[] tmpPath = new String[_parent.getMainPath().length + 1];
					
					for (int i = 0; i < _parent.getMainPath().length; i++) {
						tmpPath[i] = _parent.getMainPath()[i];
					}
					tmpPath[_parent.getMainPath().length] = node.getName();
					
					node.setMainPath(tmpPath);
				} else {
					node.setMainPath(new String[] {node.getName()});
				}
				
				_parent.add(node);
				
				// Depth-first recursion with isRoot false; it runs while this level's result set
				// is still open, so each depth holds its own statement.
				fillCategories(node, gb, node.getId(), catType, false, isAddable);
			}
			
			rs.close();
			ps.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	
}
