/*
 * Holds the flat list of categories for the category screens in a JGoodies ArrayListModel, so
 * Swing list views are notified of each add, remove and change. fillList reloads every row of
 * TB_CATEGORIES, turning each into a CategoryObject and then a CategoryElement. The find methods
 * scan the list linearly and return the first match (or null / -1), and elementChanged lets
 * callers refresh one row after editing an element in place.
 */
package ru.selvotro.grossbuch2.gui.bodys.categories;

import com.jgoodies.binding.list.ArrayListModel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;

import javax.swing.ListModel;

import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.client.database.objects.CategoryObject;

public class CategoryDataModel {
	/**
	 * The single backing list, handed out as a ListModel and edited only through this class.
	 */
	private final ArrayListModel<CategoryElement> categoryList = new ArrayListModel<CategoryElement>();

	public ListModel getCategoryList() {
		return categoryList;
	}
	
	public void cleanData() {
		// Removes from the last index down, one event per row; going down keeps the remaining
		// indices unchanged while iterating.
		for (int i = categoryList.getSize()-1; i > -1; i--) {
			categoryList.remove(i);
		}
	}
	
	/**
	 * Copies each field of the database object into a new bindable element, including the parent
	 * ID, child IDs and old IDs.
	 */
	public CategoryElement createCategoryElement(CategoryObject cat) {
		CategoryElement ret = new CategoryElement();
		ret.setComment(cat.getComment());
		ret.setGbID(cat.getGbID());
		ret.setGbName(cat.getGbName());
		ret.setGbUID(cat.getGbUID());
		ret.setId(cat.getId());
		ret.setName(cat.getName());
		ret.setSys(cat.isSys());
		ret.setType(cat.getCatType());
		ret.setTypeName(cat.getCatTypeName());
		ret.setPath(cat.getPath());
		ret.setParID(cat.getParID());
		ret.setChilds(cat.getChilds());
		ret.setOldID(cat.getOldID());
		ret.setOldParID(cat.getOldParId());
		return ret;
	}
	
	public void fillList() {
		// The list is emptied first, so calling fillList again reloads rather than duplicates.
		cleanData();
		Connection conn = GBInternalEngine.getInstance().getMainConnection();
		// Rows come ordered by book ID and then category ID, and are appended in that order.
		String SQL = "SELECT " +
						"DISTINCT A.ID_CATEGORY, " +
						"A.CATEGORY_NAME, " +
						"A.CATEGORY_COMMENTS, " +
						"A.CATEGORY_SYS, " +
						"A.ID_GBMAIN, " +
						"A.CATEGORY_ADDABLE, " +
						"A.PAR_ID_CATEGORY, " +
						"A.OLD_ID_CATEGORY " +
					"FROM " +
						"TB_CATEGORIES A " +
					"ORDER BY " +
						"A.ID_GBMAIN, " +
						"A.ID_CATEGORY ";
		try {
			PreparedStatement ps = conn.prepareStatement(SQL);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				int parID = -1;
				// wasNull only reports on the column read last, so column 7 is read once just to
				// test it; a NULL parent leaves parID at -1, the value used for "no parent".
				rs.getInt(7);
				if (!rs.wasNull())
					parID = rs.getInt(7);
				CategoryObject cat = new CategoryObject(rs.getInt(1), rs.getString(2), rs.getString(3),  rs.getInt(5), parID, 1, rs.getBoolean(4));
				cat.setOldID(rs.getInt(8));
				addCategory(createCategoryElement(cat));
			}
			rs.close();
			ps.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}
	
	public CategoryElement findElementByID(int id) {
		CategoryElement ret = null;
		for (int i=0; i < categoryList.size(); i++) {
			CategoryElement tmp = categoryList.get(i);
			if (tmp.getId() == id) {
				ret = tmp;
				break;
			}
		}
		return ret;
	}
	
	public int findElementIndex(CategoryElement el) {
		int ret = -1;
		for (int i=0; i < categoryList.size(); i++) {
			CategoryElement tmp = categoryList.get(i);
			// Uses CategoryElement.equals, which compares IDs, so this finds the row of an element
			// with the same ID even if it is a different object.
			if (tmp.equals(el)) {
				ret = i;
				break;
			}
		}
		return ret;
	}
	
	public void addCategory(CategoryElement el) {
			categoryList.add(el);
	}
	
	public void removeCategory(CategoryElement el) {
		categoryList.remove(el);
	}
	
	public void elementChanged(int index) {
		// Fires a contents-changed event for that one row so views repaint it.
		categoryList.fireContentsChanged(index);
	}
	
	public CategoryElement findElementByPath(String[] path, int idGb ) {
		CategoryElement ret = null;
		for (int i=0; i < categoryList.size(); i++) {
			CategoryElement tmp = categoryList.get(i);
			// Arrays.equals compares the path element by element, so a path matches only with the
			// same names in the same order, and within the given book.
			if (Arrays.equals(tmp.getPath(), path) && tmp.getGbID() == idGb) {
				ret = tmp;
				break;
			}
		}
		return ret;
	}
}
