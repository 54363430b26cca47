/*
 * Selects one plan by planID. The implicit PlanSelection constructor sets normal state, then the
 * menu item becomes PLAN4FUTUREOPER_SELECTED.
 */
package ru.selvotro.grossbuch2.gui.selections;

public class Plan4FutureSelected extends PlanSelection {
	private int planID;
	
	public Plan4FutureSelected(int id) {
		setPlanID(id);
		setSelectedMenuItem(PLAN4FUTUREOPER_SELECTED);
		setHelpTOCName("planing");
	}

	public int getPlanID() {
		return planID;
	}

	public void setPlanID(int planID) {
		this.planID = planID;
	}
	
	protected Object clone() throws CloneNotSupportedException {
		Plan4FutureSelected ret = new Plan4FutureSelected(getPlanID());
		ret.setChangeFlag(isChangeFlag());
		return ret;
	}

	protected boolean intEqual(Object obj) {
		boolean ret = super.intEqual(obj);
		if(obj instanceof Plan4FutureSelected) {
			Plan4FutureSelected tmp = (Plan4FutureSelected) obj;
			if(tmp.getPlanID() != getPlanID()) ret = false;
		}
		return ret;
	}
	
	/**
	 * Passes only when the inherited equals passes (state, then intEqual with menu item and
	 * planID) and, for a Plan4FutureSelected argument, the planIDs match.
	 */
	public boolean equals(Object obj) {
		boolean ret = super.equals(obj);
		if(ret && obj instanceof Plan4FutureSelected) {
			Plan4FutureSelected tmp = (Plan4FutureSelected) obj;
			if(tmp.getPlanID() != getPlanID()) ret = false;
		}
		return ret;
	}
}
