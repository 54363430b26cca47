/*
 * Selects one operation inside a subaccount, identified by accID, subAccID and operID; the
 * constructor replaces the SUBACCOUNT_SELECTED item with OPER4SUBACCOUNT_SELECTED.
 */
package ru.selvotro.grossbuch2.gui.selections;

public class Operation4SubAccountSelection extends SubAccountSelection {
	private int operID;
	
	public Operation4SubAccountSelection(int accID, int subAccID, int operID) {
		super(accID, subAccID);
		setOperID(operID);
		setSelectedMenuItem(OPER4SUBACCOUNT_SELECTED);
	}

	public int getOperID() {
		return operID;
	}

	public void setOperID(int operID) {
		this.operID = operID;
	}

	protected Object clone() throws CloneNotSupportedException {
		Operation4SubAccountSelection ret = new Operation4SubAccountSelection(getAccID(), getSubAccID(), getOperID());
		ret.setChangeFlag(isChangeFlag());
		return ret;
	}

	/**
	 * Chains through every ancestor. For example, (3,7,9) against (3,7,10) matches on menu item,
	 * accID 3 and subAccID 7, then fails on operID.
	 */
	protected boolean intEqual(Object obj) {
		boolean ret= super.intEqual(obj);
		if (obj instanceof Operation4SubAccountSelection) {
			Operation4SubAccountSelection tmp = (Operation4SubAccountSelection) obj;
			if (tmp.getOperID() != getOperID()) ret = false;
		}
		return ret;
	}
}
