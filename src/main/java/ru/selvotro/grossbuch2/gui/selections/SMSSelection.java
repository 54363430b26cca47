/*
 * SMS-list selection with no ID: normal state, SMS_SELECTED menu item and the "smses" help topic.
 */
package ru.selvotro.grossbuch2.gui.selections;

public class SMSSelection extends LeftSelection {
	public SMSSelection() {
		super(STATE_NORMAL, SMS_SELECTED);
		setHelpTOCName("smses");
	}

	protected Object clone() throws CloneNotSupportedException {
		return new SMSSelection();
	}
}
