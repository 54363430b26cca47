/*
 * Selects one operation from the operation list. The implicit OperationsSelected constructor sets
 * normal state and the "operations" help topic, then the menu item is switched to
 * OPER4OPERATION_SELECTED. Equality compares menu item and then operID.
 */
package ru.selvotro.grossbuch2.gui.selections;

public class Operation4OpertionsSelected extends OperationsSelected {
	private int operID;
	
	public Operation4OpertionsSelected(int id) {
		setOperID(id);
		setSelectedMenuItem(OPER4OPERATION_SELECTED);
	}

	public int getOperID() {
		return operID;
	}

	public void setOperID(int operID) {
		this.operID = operID;
	}

	protected Object clone() throws CloneNotSupportedException {
		Operation4OpertionsSelected ret = new Operation4OpertionsSelected(getOperID());
		ret.setChangeFlag(isChangeFlag());
		return ret;
	}

	protected boolean intEqual(Object obj) {
		boolean ret = super.intEqual(obj);
		if (obj instanceof Operation4OpertionsSelected) {
			Operation4OpertionsSelected tmp = (Operation4OpertionsSelected) obj;
			if (tmp.getOperID() != getOperID()) ret = false;
		}
		return ret;
	}
}
