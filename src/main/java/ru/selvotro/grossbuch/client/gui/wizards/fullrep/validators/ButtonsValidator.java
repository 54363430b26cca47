/*
 * Runs the shared full-report checks against the model with an empty message key and returns the
 * collected result; a new support object is used on every call.
 */
package ru.selvotro.grossbuch.client.gui.wizards.fullrep.validators;

import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.util.PropertyValidationSupport;

import ru.selvotro.grossbuch.client.gui.wizards.fullrep.models.MainFullReportModel;

public class ButtonsValidator extends BaseValidator {

	public ButtonsValidator(MainFullReportModel inModel) {
		super(inModel);
	}

	@Override
	public ValidationResult validate() {
		PropertyValidationSupport support = new PropertyValidationSupport(model,"");
		createValidate(support);
		return support.getResult();
	}
}
