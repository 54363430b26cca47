/*
 * Selects the account list as a whole: normal state, ACCOUNTS_SELECTED, "accounts" help topic and
 * no ID, so clone just builds a new one.
 */
package ru.selvotro.grossbuch2.gui.selections;

public class AccountsSelection extends LeftSelection {

	public AccountsSelection() {
		super(STATE_NORMAL, ACCOUNTS_SELECTED);
		setHelpTOCName("accounts");
	}

	protected Object clone() throws CloneNotSupportedException {
		return new AccountsSelection();
	}
	
}
