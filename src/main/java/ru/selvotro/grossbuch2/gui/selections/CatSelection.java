/*
 * Holds one selected category together with data that callers attach to it: type, system and child
 * flags, gbID, gbUID, gbName, comment and a name path. Only state, menu item and catID decide
 * equality. updatePath builds the path from a parent's, so the parent's path must be set first.
 */
package ru.selvotro.grossbuch2.gui.selections;

public class CatSelection extends LeftSelection {
	private int catID;

	private int catType;

	private boolean system;

	private boolean canHaveChild;

	private int gbID;

	private String[] path;

	private String gbUID;

	private String gbName;

	private String comment;

	public CatSelection(int id) {
		super(STATE_NORMAL, CAT_SELECTED);
		catID = id;
		setHelpTOCName("categories");
	}

	public int getCatID() {
		return catID;
	}

	public void setCatID(int catID) {
		this.catID = catID;
	}

	/**
	 * The copy keeps catID, changeFlag, system, canHaveChild and gbID, while catType, path, gbUID,
	 * gbName and comment stay null or zero.
	 */
	protected Object clone() throws CloneNotSupportedException {
		CatSelection ret = new CatSelection(getCatID());
		ret.setChangeFlag(isChangeFlag());
		ret.setSystem(isSystem());
		ret.setCanHaveChild(isCanHaveChild());
		ret.setGbID(getGbID());
		return ret;
	}

	protected boolean intEqual(Object obj) {
		boolean ret = super.intEqual(obj);
		if (obj instanceof CatSelection) {
			CatSelection tmp = (CatSelection) obj;
			if (tmp.getCatID() != getCatID())
				ret = false;
		}
		return ret;
	}

	public boolean isCanHaveChild() {
		return canHaveChild;
	}

	public void setCanHaveChild(boolean canHaveChild) {
		this.canHaveChild = canHaveChild;
	}

	public boolean isSystem() {
		return system;
	}

	public void setSystem(boolean system) {
		this.system = system;
	}

	public int getGbID() {
		return gbID;
	}

	public void setGbID(int gbID) {
		this.gbID = gbID;
	}

	public String[] getPath() {
		return path;
	}

	public void setPath(String[] path) {
		this.path = path;
	}

	public String getGbUID() {
		return gbUID;
	}

	public void setGbUID(String gbUID) {
		this.gbUID = gbUID;
	}

	/**
	 * Sets the path to the parent's path followed by the given name.
	 */
	public void updatePath(CatSelection parent, String name) {
		// The parent's path must be non-null, or this throws NullPointerException. For example,
		// parent path {"Food","Cafe"} with name "Lunch" gives {"Food","Cafe","Lunch"} in a new
		// array, so the parent's array is not shared.
		String[] tmp = new String[parent.getPath().length + 1];
		for (int i = 0; i < parent.getPath().length; i++) {
			tmp[i] = parent.getPath()[i];
		}
		tmp[parent.getPath().length] = name;
		setPath(tmp);
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getGbName() {
		return gbName;
	}

	public void setGbName(String gbName) {
		this.gbName = gbName;
	}

	public int getCatType() {
		return catType;
	}

	public void setCatType(int catType) {
		this.catType = catType;
	}
}
