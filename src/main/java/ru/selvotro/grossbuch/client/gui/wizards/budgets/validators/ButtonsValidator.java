/*
 * Picks which shared check to run from the wizard's current state, so the buttons reflect only the
 * step being shown: GB checks in STATE_GB, budget checks in STATE_BUDGET and STATE_EDIT.
 */
package ru.selvotro.grossbuch.client.gui.wizards.budgets.validators;

import com.jgoodies.validation.Validatable;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.util.PropertyValidationSupport;

import ru.selvotro.grossbuch.client.gui.wizards.budgets.models.BudgetCreationModel;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public class ButtonsValidator extends MainValidator implements Validatable {

	public ButtonsValidator(BudgetCreationModel model) {
		super(model);
	}

	@Override
	public ValidationResult validate() {
		PropertyValidationSupport supp = new PropertyValidationSupport(model,
				Helper.getBudgetsTextStringByKey("validation.gb.name"));
		// For any other state this empty result of a fresh PropertyValidationSupport is returned,
		// so nothing is reported as an error.
		ValidationResult ret = supp.getResult();
		switch (model.getCurrState()) {
		case BudgetCreationModel.STATE_GB: {
			ret = validateGB();
			break;
		}
		case BudgetCreationModel.STATE_BUDGET: {
			ret = validateBudget();
			break;
		}
		case BudgetCreationModel.STATE_EDIT: {
			ret = validateBudget();
			break;
		}
		default: {
			break;
		}
		}
		return ret;
	}
}
