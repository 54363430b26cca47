/*
 * Adds a menu item code to the state held by StateSelection and is the base of every other
 * selection type here. Equality runs in two stages: first the state comparison from
 * StateSelection, then intEqual. Each subclass extends intEqual by calling super.intEqual and
 * adding its own ID check, so a deeper class compares every ID along its chain.
 */
package ru.selvotro.grossbuch2.gui.selections;

public class LeftSelection extends StateSelection {
	/**
	 * These are the menu item codes passed to the constructor or to setSelectedMenuItem. Two types
	 * that differ only in this code, such as AccountSelection (1) and Operation4AccountSelection
	 * (11) with the same accID, compare unequal.
	 */
	public final static int ACCOUNTS_SELECTED = 0;
	public final static int ACCOUNT_SELECTED = 1;
	public final static int SUBACCOUNT_SELECTED = 2;
	public final static int OPER_SELECTED = 5;
	public final static int FUTUREOPER_SELECTED = 6;
	public final static int CAT_SELECTED = 7;
	public final static int SMS_SELECTED = 8;
	public final static int DIRTYGB_SELECTED = 9;
	public final static int ACCOUNT4ACCOUNTS_SELECTED = 10;
	public final static int OPER4ACCOUNT_SELECTED = 11;
	public final static int OPER4SUBACCOUNT_SELECTED = 12;
	public final static int OPER4OPERATION_SELECTED = 13;
	public final static int PLAN4FUTUREOPER_SELECTED = 14;
	public final static int CAT4CAT_SELECTED = 15;
	public final static int SMS4SMS_SELECTED = 16;
	public final static int CATS_SELECTED = 17;
	public final static int CATGB_SELECTED = 18;
	public final static int BUDGET_SELECTED = 19;

	private int selectedMenuItem;

	public LeftSelection(int state, int selection) {
		super(state);
		setSelectedMenuItem(selection);
	}

	public int getSelectedMenuItem() {
		return selectedMenuItem;
	}

	public void setSelectedMenuItem(int selectedMenuItem) {
		this.selectedMenuItem = selectedMenuItem;
	}

	public boolean precizeEquals(StateSelection obj) {
		boolean ret = super.precizeEquals(obj);
		if (ret)
			ret = intEqual(obj);
		return ret;
	}

	/**
	 * Returns true when obj is not a LeftSelection, so then only the state check applies;
	 * otherwise the menu items must match.
	 */
	protected boolean intEqual(Object obj) {
		boolean ret = true;
		if (obj instanceof LeftSelection) {
			LeftSelection tmp = (LeftSelection) obj;
			if (tmp.getSelectedMenuItem() != getSelectedMenuItem()) ret = false;
		}
		return ret;
	}
	
	protected Object clone() throws CloneNotSupportedException {
		LeftSelection ret = new LeftSelection(getCurrentState(), getSelectedMenuItem());
		ret.setChangeFlag(isChangeFlag());
		return ret;
	}

	public boolean equals(Object obj)
	{
		boolean ret = super.equals(obj);
		if(ret) ret = intEqual(obj);
		return ret;
	}
	
}
