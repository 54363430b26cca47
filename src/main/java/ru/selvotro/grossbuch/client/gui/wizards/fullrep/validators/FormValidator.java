/*
 * Runs the shared full-report checks with the localized "validation" text as the support's message
 * key; a fresh support object per call means each result reflects only the model's current state.
 */
package ru.selvotro.grossbuch.client.gui.wizards.fullrep.validators;

import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.util.PropertyValidationSupport;

import ru.selvotro.grossbuch.client.gui.wizards.fullrep.models.MainFullReportModel;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public class FormValidator extends BaseValidator {

	public FormValidator(MainFullReportModel inModel) {
		super(inModel);
	}

	public ValidationResult validate() {
		PropertyValidationSupport support = new PropertyValidationSupport(model,
				                            Helper.getFullReportTextStringByKey("validation"));
		createValidate(support);
		return support.getResult();
	}
}
