/*
 * Operation-list selection with no ID: normal state, OPER_SELECTED menu item and the "operations"
 * help topic; parent of Operation4OpertionsSelected.
 */
package ru.selvotro.grossbuch2.gui.selections;

public class OperationsSelected extends LeftSelection {
	public OperationsSelected() {
		super(STATE_NORMAL, OPER_SELECTED);
		setHelpTOCName("operations");
	}

	protected Object clone() throws CloneNotSupportedException {
		return new OperationsSelected();
	}
}
