/*
 * Runs the shared proxy rules under a localized role label, so any error shown to the user is
 * reported under that label.
 */
package ru.selvotro.grossbuch.client.gui.wizards.proxy.validators;

import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.util.PropertyValidationSupport;

import ru.selvotro.grossbuch.client.gui.wizards.proxy.models.MainProxyModel;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public class FormValidator extends BaseValidator{
	
	public FormValidator(MainProxyModel model) {
		super(model);
	}

	public ValidationResult validate() {
		// The label is looked up on every validate call, so it follows whatever text Helper
		// returns at that moment.
		PropertyValidationSupport support = new PropertyValidationSupport(model, Helper.getProxyTextStringByKey("wizard.validation"));
		createValidate(support);
		return support.getResult();
	}
}
