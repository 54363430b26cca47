/*
 * Runs the shared password rules with an empty string as the validation role, building a fresh
 * result on each call.
 */
package ru.selvotro.grossbuch.client.gui.wizards.pw.validators;

import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.util.PropertyValidationSupport;

import ru.selvotro.grossbuch.client.gui.wizards.pw.models.MainPwModel;

public class ButtonsValidator extends BaseValidator {

	public ButtonsValidator(MainPwModel model) {
		super(model);
	}

	public ValidationResult validate() {
		PropertyValidationSupport support = new PropertyValidationSupport(model, "");
		createValidate(support);
		return support.getResult();
	} // validate()
}
