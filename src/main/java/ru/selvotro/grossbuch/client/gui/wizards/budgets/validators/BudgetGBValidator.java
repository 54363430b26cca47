/*
 * Exposes MainValidator.validateGB as a JGoodies Validatable, so validate() reports only whether a
 * GrossBuch has been chosen in the model.
 */
package ru.selvotro.grossbuch.client.gui.wizards.budgets.validators;

import com.jgoodies.validation.Validatable;
import com.jgoodies.validation.ValidationResult;

import ru.selvotro.grossbuch.client.gui.wizards.budgets.models.BudgetCreationModel;

public class BudgetGBValidator extends MainValidator implements Validatable {

	public BudgetGBValidator(BudgetCreationModel model) {
		super(model);
	}

	@Override
	public ValidationResult validate() {
		return validateGB();
	}
}
