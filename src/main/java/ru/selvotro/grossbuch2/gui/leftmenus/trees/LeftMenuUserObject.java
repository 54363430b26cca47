/*
 * Holds the label, icon and selection shown by one node of a left-hand menu tree, and answers
 * database questions about the item that the selection points to. The runtime type of the
 * selection decides which query runs. Sub-account and account selections look up their GBMAIN_UID
 * through TB_ACCOUNTS, while a category selection supplies it directly. The same type test picks
 * the duplicate-name check. Both query methods use the engine's main connection, print SQL errors
 * and then return their default result.
 */
package ru.selvotro.grossbuch2.gui.leftmenus.trees;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.Icon;

import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch2.gui.selections.AccountSelection;
import ru.selvotro.grossbuch2.gui.selections.CatSelection;
import ru.selvotro.grossbuch2.gui.selections.StateSelection;
import ru.selvotro.grossbuch2.gui.selections.SubAccountSelection;

public class LeftMenuUserObject {
	public static final String ROOTNAME = "root";
	/**
	 * Defaults to ROOTNAME; the constructors replace it only when they are given a non-null name.
	 */
	protected String menuItemname = ROOTNAME;
	protected String iconKey = null;

	protected StateSelection selection = null;
	
	protected String toolTipText = "";

	public LeftMenuUserObject() {
		setIconKey(null);
		setSelection(null);
	}


	
	/**
	 * When set, getIcon returns this icon instead of looking up iconKey.
	 */
	private Icon icon = null;
	
	public LeftMenuUserObject(String itemName, Icon ico, StateSelection selection) {
		super();
		if (itemName!=null) setMenuItemname(itemName);
		icon = ico;
		setSelection(selection);
	}

	public LeftMenuUserObject(String itemName, String iconKey, StateSelection selection) {
		super();
		if (itemName!=null) setMenuItemname(itemName);
		setIconKey(iconKey);
		setSelection(selection);
	}

	public Icon getIcon() {
		// An explicitly given icon takes precedence over the icon key
		Icon ret = icon;
		if (ret == null)  ret = ResourceManager.getInstance().getIcon(getIconKey());

		return ret;
	}

	public String getIconKey() {
		return iconKey;
	}

	public void setIconKey(String iconKey) {
		this.iconKey = iconKey;
	}

	public String getMenuItemname() {
		return menuItemname;
	}

	public void setMenuItemname(String menuItemname) {
		this.menuItemname = menuItemname;
	}

	public StateSelection getSelection() {
		return selection;
	}

	public void setSelection(StateSelection selection) {
		this.selection = selection;
	}
	

	public String getGBUID() {
		String ret = "";
		Connection conn = GBInternalEngine.getInstance().getMainConnection();
		String SQL = "";
		try {
			PreparedStatement ps = null;
			// The first matching instanceof test wins, so the order of these tests decides the
			// branch for any selection that matches more than one.
			if (getSelection() instanceof SubAccountSelection) {
				SubAccountSelection sel = (SubAccountSelection) getSelection();
				SQL = "SELECT B.GBMAIN_UID FROM TB_ACCOUNTS A, TB_GBMAIN B WHERE A.ID_GBMAIN = B.ID_GBMAIN AND ID_ACCOUNT = ?";
				ps = conn.prepareStatement(SQL);
				// Uses the sub-account's own id, whereas the account branch below uses getAccID.
				ps.setInt(1, sel.getSubAccID());
			} else if (getSelection() instanceof AccountSelection) {
				AccountSelection sel = (AccountSelection) getSelection();
				SQL = "SELECT B.GBMAIN_UID FROM TB_ACCOUNTS A, TB_GBMAIN B WHERE A.ID_GBMAIN = B.ID_GBMAIN AND ID_ACCOUNT = ?";
				ps = conn.prepareStatement(SQL);
				ps.setInt(1, sel.getAccID());
			} else if (getSelection() instanceof CatSelection) {
				CatSelection cat = (CatSelection) getSelection();
				// ps stays null here, so the query block below is skipped and the UID comes from
				// the selection itself.
				ret = cat.getGbUID();
			}
			if (ps != null) {
				ResultSet rs = ps.executeQuery();
				// If several rows match, the last one read wins; if none match, the empty string
				// is returned.
				while (rs.next()) {
					ret = rs.getString(1);
				}
				rs.close();
				ps.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Returns false only when the query finds at least one item with this name. It returns true
	 * when the selection is null or of another type, or when the query fails.
	 */
	public boolean isNameAlloued(String name) {
		boolean ret = true;
		int id = -1; 
		String SQL = null;
		if (getSelection() instanceof SubAccountSelection) {
			// Counts accounts with this name whose parent is the selection's account id.
			SQL = "SELECT COUNT(ID_ACCOUNT) FROM TB_ACCOUNTS WHERE ACCOUNT_NAME = ? AND PAR_ID_ACCOUNT  = ? ";
			id = ((SubAccountSelection)(getSelection())).getAccID();
		} else if (getSelection() instanceof AccountSelection) {
			// Counts top-level accounts with this name in the same ID_GBMAIN as the selected
			// account.
			SQL = "SELECT COUNT(ID_ACCOUNT) FROM TB_ACCOUNTS WHERE ACCOUNT_NAME = ? AND PAR_ID_ACCOUNT IS NULL AND ID_GBMAIN IN (SELECT B.ID_GBMAIN FROM TB_ACCOUNTS B WHERE B.ID_ACCOUNT = ?)";
			id = ((AccountSelection)(getSelection())).getAccID();
		} else if (getSelection() instanceof CatSelection) {
			// Counts categories with this name that share a parent with the selected category.
			SQL = "SELECT COUNT(ID_CATEGORY) FROM TB_CATEGORIES WHERE CATEGORY_NAME = ? AND PAR_ID_CATEGORY IN (SELECT B.PAR_ID_CATEGORY FROM TB_CATEGORIES B WHERE B.ID_CATEGORY = ?)";
			id = ((CatSelection)(getSelection())).getCatID();
		}
		try {
			if (SQL != null) {
				PreparedStatement ps = GBInternalEngine.getInstance().getMainConnection().prepareStatement(SQL);
				ps.setString(1, name);
				ps.setInt(2, id);
	
				ResultSet rs = ps.executeQuery();
				while (rs.next()) {
					// COUNT yields a single row, and any positive value means the name is already
					// taken.
					if (rs.getInt(1) > 0) {
						ret = false;
						break;
					}
				}
				rs.close();
				ps.close();
			}
		} catch (SQLException e) {
			System.out.println(e.getMessage());
		}
		return ret;
	}
	
	
	/**
	 * Equality depends only on the selections; name and icon are ignored. The argument's selection
	 * must be non-null, or a NullPointerException is thrown.
	 */
	public boolean equals(Object obj) {
		boolean ret = false;
		if (obj instanceof LeftMenuUserObject) {
			LeftMenuUserObject tmp = (LeftMenuUserObject)obj;
			if (tmp.getSelection().equals( getSelection() )) {
				ret = true;
			}
		} 
		return ret;
	}
	
	/**
	 * Returns the menu name, so any label built from toString shows it.
	 */
	public String toString() {
		return getMenuItemname();
	}
	public String getToolTipText() {
		return toolTipText;
	}
	public void setToolTipText(String toolTipText) {
		this.toolTipText = toolTipText;
	}

}
