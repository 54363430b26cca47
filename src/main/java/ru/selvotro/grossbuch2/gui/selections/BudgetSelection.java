/*
 * Budget selection with no ID: normal state, BUDGET_SELECTED menu item and "budgets" help topic;
 * clone builds a fresh instance.
 */
package ru.selvotro.grossbuch2.gui.selections;

public class BudgetSelection extends LeftSelection {
	public BudgetSelection() {
		super(STATE_NORMAL, BUDGET_SELECTED);
		setHelpTOCName("budgets");
	}

	protected Object clone() throws CloneNotSupportedException {
		return new BudgetSelection();
	}
}
