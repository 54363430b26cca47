/*
 * Selects one subaccount within an account. The AccountSelection constructor sets
 * ACCOUNT_SELECTED, which is then replaced with SUBACCOUNT_SELECTED. Equality checks menu item,
 * accID and subAccID in that order.
 */
package ru.selvotro.grossbuch2.gui.selections;

public class SubAccountSelection extends AccountSelection {

	private int subAccID;

	public SubAccountSelection(int accID, int subAccID) {
		super(accID);
		setSelectedMenuItem(SUBACCOUNT_SELECTED);
		setSubAccID(subAccID);
	}

	public int getSubAccID() {
		return subAccID;
	}

	public void setSubAccID(int subAccID) {
		this.subAccID = subAccID;
	}

	/**
	 * The copy keeps both IDs and changeFlag, while the state comes from the constructor.
	 */
	protected Object clone() throws CloneNotSupportedException {
		SubAccountSelection ret = new SubAccountSelection(getAccID(), getSubAccID());
		ret.setChangeFlag(isChangeFlag());
		return ret;
	}

	protected boolean intEqual(Object obj) {
		boolean ret = super.intEqual(obj);
		if (obj instanceof SubAccountSelection) {
			SubAccountSelection tmp = (SubAccountSelection) obj;
			if (tmp.getSubAccID() != getSubAccID()) ret = false;
		}
		return ret;
	}
}
