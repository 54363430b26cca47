/*
 * Runs the shared proxy rules with an empty role label, giving a result meant for deciding button
 * state rather than for display.
 */
package ru.selvotro.grossbuch.client.gui.wizards.proxy.validators;

import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.util.PropertyValidationSupport;

import ru.selvotro.grossbuch.client.gui.wizards.proxy.models.MainProxyModel;

public class ButtonsValidator extends BaseValidator{
	
	public ButtonsValidator(MainProxyModel model) {
		super(model);
	}

	public ValidationResult validate() {
		// A fresh support object per call means each result reflects only the current model
		// values, with no carry-over from earlier runs.
		PropertyValidationSupport support = new PropertyValidationSupport(model, "");
		createValidate(support);
		return support.getResult();
	}
}
