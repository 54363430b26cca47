/*
 * Plan-list selection without ID: normal state, FUTUREOPER_SELECTED menu item and the "planing"
 * help topic; parent of Plan4FutureSelected.
 */
package ru.selvotro.grossbuch2.gui.selections;

public class PlanSelection extends LeftSelection {
	public PlanSelection() {
		super(STATE_NORMAL, FUTUREOPER_SELECTED);
		setHelpTOCName("planing");
	}

	protected Object clone() throws CloneNotSupportedException {
		return new PlanSelection();
	}
}
