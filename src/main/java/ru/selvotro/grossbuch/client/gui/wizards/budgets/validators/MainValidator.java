/*
 * Holds the budget wizard's shared checks against a BudgetCreationModel. Each method builds a
 * fresh PropertyValidationSupport and returns its result, collecting every failed rule instead of
 * stopping at the first. Subclasses choose one method to expose as validate().
 */
package ru.selvotro.grossbuch.client.gui.wizards.budgets.validators;

import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.util.PropertyValidationSupport;
import com.jgoodies.validation.util.ValidationUtils;

import javax.swing.tree.DefaultMutableTreeNode;

import ru.selvotro.grossbuch.client.gui.wizards.budgets.models.BudgetCategoryObject;
import ru.selvotro.grossbuch.client.gui.wizards.budgets.models.BudgetCreationModel;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.GbItem;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public class MainValidator {
	protected BudgetCreationModel model;

	public MainValidator(BudgetCreationModel model) {
		this.model = model;
	}

	public ValidationResult validateGB() {
		PropertyValidationSupport support = new PropertyValidationSupport(model,
				Helper.getBudgetsTextStringByKey("validation.gb.name"));
		// A GrossBuch counts as missing when it is null or equal to a default-constructed GbItem.
		if (model.getGrossBuch() == null || model.getGrossBuch().equals(new GbItem())) {
			support.addError(Helper.getGbTextStringByKey("validation.field.gb"),
					Helper.getGbTextStringByKey("validation.rool.mandatory"));
		}
		return support.getResult();
	}

	public ValidationResult validateBudget() {
		PropertyValidationSupport support = new PropertyValidationSupport(model,
				Helper.getBudgetsTextStringByKey("validation.gb.name"));
		// A zero or negative sum gets the positive-sum error; the aggregate check below runs only
		// for positive sums, so the two sum errors never appear together.
		if (model.getBgSum() <= 0) {
			support.addError(Helper.getBudgetsTextStringByKey("validation.field.bg.sum"),
					Helper.getBudgetsTextStringByKey("validation.rool.gb.sum.inc"));
		}
		// The root must be a DefaultMutableTreeNode whose user object is a BudgetCategoryObject,
		// or the casts throw ClassCastException; a false result from checkSumAvaliable adds the
		// aggregate error.
		if (model.getBgSum() > 0 && model.getRoot() != null) {
			DefaultMutableTreeNode tmp = (DefaultMutableTreeNode) model.getRoot();
			if (!model.checkSumAvaliable(model.getBgSum(), (float) 0.0, (BudgetCategoryObject) tmp.getUserObject())) {
				support.addError(Helper.getBudgetsTextStringByKey("validation.field.bg.sum"),
						Helper.getBudgetsTextStringByKey("validation.rool.gb.sum.aggr"));
			}
		}
		if (!checkDateValues()) {
			support.addError(Helper.getBudgetsTextStringByKey("validation.field.bg.sdate"),
					Helper.getBudgetsTextStringByKey("validation.rool.bg.sdate"));
		}

		// A blank name reports only the empty-name error; a non-blank name must be 1 to 20
		// characters long, so a 21-character name fails the length rule.
		if (ValidationUtils.isBlank(model.getBgName())) {
			support.addError(Helper.getBudgetsTextStringByKey("validation.field.bg.name"),
					Helper.getBudgetsTextStringByKey("validation.rool.bg.name.empty"));
		} else if (!ValidationUtils.hasBoundedLength(model.getBgName(), 1, 20)) {
			support.addError(Helper.getBudgetsTextStringByKey("validation.field.bg.name"),
					Helper.getBudgetsTextStringByKey("validation.rool.bg.name.length"));
		}

		return support.getResult();
	}

	/**
	 * The comparison is strict, so equal start and end dates fail the check.
	 */
	private boolean checkDateValues() {
		boolean result = false;
		if (model.getGbStartDate().before(model.getGbEndDate())) {
			result = true;
		}
		return result;
	}
}
