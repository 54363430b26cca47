/*
 * Runs the shared password rules with the text Helper returns for key "validation" as the role, so
 * each message from this validator carries that role; a fresh result is built on each call.
 */
package ru.selvotro.grossbuch.client.gui.wizards.pw.validators;

import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.util.PropertyValidationSupport;

import ru.selvotro.grossbuch.client.gui.wizards.pw.models.MainPwModel;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public class FormValidator extends BaseValidator {

	public FormValidator(MainPwModel model) {
		super(model);
	}

	public ValidationResult validate() {
		PropertyValidationSupport support = new PropertyValidationSupport(model, Helper.getPwTextStringByKey("validation"));
		createValidate(support);
		return support.getResult();
	}// validate()
}
