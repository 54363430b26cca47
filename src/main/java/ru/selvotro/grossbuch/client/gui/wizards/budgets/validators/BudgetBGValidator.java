/*
 * Exposes MainValidator.validateBudget as a JGoodies Validatable, so validate() reports the budget
 * sum, date and name checks against the shared model.
 */
package ru.selvotro.grossbuch.client.gui.wizards.budgets.validators;

import com.jgoodies.validation.Validatable;
import com.jgoodies.validation.ValidationResult;

import ru.selvotro.grossbuch.client.gui.wizards.budgets.models.BudgetCreationModel;

public class BudgetBGValidator extends MainValidator implements Validatable {

	public BudgetBGValidator(BudgetCreationModel model) {
		super(model);
	}

	@Override
	public ValidationResult validate() {
		return validateBudget();
	}
}
