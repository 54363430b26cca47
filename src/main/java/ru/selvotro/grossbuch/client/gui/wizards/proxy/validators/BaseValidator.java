/*
 * Holds the proxy validation rules shared by the form and button validators. Each subclass creates
 * a PropertyValidationSupport with its own role label and passes it to createValidate, which adds
 * errors to it.
 */
package ru.selvotro.grossbuch.client.gui.wizards.proxy.validators;

import com.jgoodies.validation.Validatable;
import com.jgoodies.validation.util.PropertyValidationSupport;
import com.jgoodies.validation.util.ValidationUtils;

import ru.selvotro.grossbuch.client.gui.wizards.proxy.models.MainProxyModel;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public abstract class BaseValidator implements Validatable {

	private static final long serialVersionUID = 1L;
	
	protected MainProxyModel model;
	
	public BaseValidator(MainProxyModel model) {
		this.model = model;
	}

	/**
	 * Adds up to three errors: one for a blank host, one for a blank port, and one when every
	 * value matches its old counterpart. Strings are compared ignoring case, the password
	 * included, and the flag is compared exactly. Example: old host "Proxy", new host "proxy", and
	 * all else equal counts as unchanged, so the "need" error is added.
	 */
	protected void createValidate(PropertyValidationSupport support)
	{
		if (ValidationUtils.isBlank(model.getProxyHost())) {			
			support.addError(Helper.getProxyTextStringByKey("wizard.validation.field.host"), Helper.getProxyTextStringByKey("wizard.validation.rule.empty"));
		}
		if (ValidationUtils.isBlank(model.getProxyPort())) {			
			support.addError(Helper.getProxyTextStringByKey("wizard.validation.field.port"), Helper.getProxyTextStringByKey("wizard.validation.rule.empty"));
		}
		// nothing differs from the previous settings
		if(model.getProxyHost().equalsIgnoreCase(model.getProxyOldHost()) && model.getProxyPort().equalsIgnoreCase(model.getProxyOldPort()) && model.getProxyUser().equalsIgnoreCase(model.getProxyOldUser()) && model.getProxyPassword().equalsIgnoreCase(model.getProxyOldPassword()) && model.isProxyExists()==model.isProxyOldExists()){
			 support.addError(Helper.getProxyTextStringByKey("wizard.validation"), Helper.getProxyTextStringByKey("wizard.validation.rule.need"));
		}
	}
}
