/*
 * Category selection keyed by an integer gbID, in normal state with menu item CATGB_SELECTED and
 * the "categories" help topic. Equality checks gbID after the inherited menu item check, and
 * gbName is carried along but neither compared nor copied by clone.
 */
package ru.selvotro.grossbuch2.gui.selections;

public class GBCatSelection extends LeftSelection {
	private int gbID;

	private String gbName;

	public GBCatSelection(int id) {
		super(STATE_NORMAL, CATGB_SELECTED);
		gbID = id;
		setHelpTOCName("categories");
	}

	public int getGbID() {
		return gbID;
	}

	public void setGbID(int gbID) {
		this.gbID = gbID;
	}

	protected Object clone() throws CloneNotSupportedException {
		GBCatSelection ret = new GBCatSelection(getGbID());
		ret.setChangeFlag(isChangeFlag());
		return ret;
	}

	protected boolean intEqual(Object obj) {
		boolean ret = super.intEqual(obj);
		if (obj instanceof GBCatSelection) {
			GBCatSelection tmp = (GBCatSelection) obj;
			if (tmp.getGbID() != getGbID())
				ret = false;
		}
		return ret;
	}	
	
	
	public String getGbName() {
		return gbName;
	}

	public void setGbName(String gbName) {
		this.gbName = gbName;
	}
}
