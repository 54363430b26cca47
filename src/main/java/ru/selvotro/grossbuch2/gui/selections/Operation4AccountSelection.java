/*
 * Selects one operation within one account. Menu item OPER4ACCOUNT_SELECTED replaces the
 * ACCOUNT_SELECTED set by the AccountSelection constructor, and equality checks menu item, accID
 * and operID in that order.
 */
package ru.selvotro.grossbuch2.gui.selections;

public class Operation4AccountSelection extends AccountSelection {
	private int operID;
	
	public Operation4AccountSelection(int accID, int operID) {
		super(accID);
		setOperID(operID);
		setSelectedMenuItem(OPER4ACCOUNT_SELECTED);
	}

	public int getOperID() {
		return operID;
	}

	public void setOperID(int operID) {
		this.operID = operID;
	}

	/**
	 * The copy keeps accID, operID and changeFlag, and the constructor sets the state back to
	 * normal.
	 */
	protected Object clone() throws CloneNotSupportedException {
		Operation4AccountSelection ret = new Operation4AccountSelection(getAccID(), getOperID());
		ret.setChangeFlag(isChangeFlag());
		return ret;
	}

	protected boolean intEqual(Object obj) {
		boolean ret = super.intEqual(obj);
		if (obj instanceof Operation4AccountSelection) {
			Operation4AccountSelection tmp = (Operation4AccountSelection) obj;
			if (tmp.getOperID() != getOperID()) ret = false;
		}
		return ret;
	}

}
