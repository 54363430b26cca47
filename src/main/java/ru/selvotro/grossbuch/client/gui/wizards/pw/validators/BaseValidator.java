/*
 * Shared rules for the password form. A subclass builds a PropertyValidationSupport with its own
 * role and passes it to createValidate, which adds one error per failed rule, and the subclass
 * then returns the collected result.
 */
package ru.selvotro.grossbuch.client.gui.wizards.pw.validators;

import com.jgoodies.validation.Validatable;
import com.jgoodies.validation.util.PropertyValidationSupport;
import com.jgoodies.validation.util.ValidationUtils;

import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.client.database.UserManager;
import ru.selvotro.grossbuch.client.gui.wizards.pw.models.MainPwModel;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public abstract class BaseValidator implements Validatable {
	private static final long serialVersionUID = 1L;

	protected MainPwModel model;

	public BaseValidator(MainPwModel model) {
		this.model = model;
	}

	/**
	 * Checks run in four independent groups, so several errors can appear at once, but each
	 * else-if chain reports only its first failure; isBlank treats null, empty and whitespace-only
	 * text as blank.
	 */
	protected void createValidate(PropertyValidationSupport support) {
		if (ValidationUtils.isBlank(model.getPassword_old())) {
			support.addError(Helper.getPwTextStringByKey("validation.gb.pw"), Helper.getPwTextStringByKey("validation.rule.empty.pw"));
		} else if (!checkPw()) {
			support.addError(Helper.getPwTextStringByKey("validation.gb.pw"), Helper.getPwTextStringByKey("validation.rule.wrong.pw"));
		} // if
		if (ValidationUtils.isBlank(model.getPassword_new())) {
			support.addError(Helper.getPwTextStringByKey("validation.field.new.pw"), Helper.getPwTextStringByKey("validation.rule.empty.pw"));
		} else if (!ValidationUtils.hasBoundedLength(model.getPassword_new(), 5, 10)) {
			support.addError(Helper.getPwTextStringByKey("validation.field.new.pw"), Helper.getPwTextStringByKey("validation.rule.pw.size"));
		} else if (!ValidationUtils.isAlphanumeric(model.getPassword_new())) {
			support.addError(Helper.getUsersTextStringByKey("validation.field.new.pw"), Helper.getUsersTextStringByKey("validation.rule.pw.symbol"));
		} // if
		if (ValidationUtils.isBlank(model.getPassword_new_rep())) {
			support.addError(Helper.getPwTextStringByKey("validation.field.rem.pw"), Helper.getPwTextStringByKey("validation.rule.empty.pw"));
		} // if
		// Runs even when either value is blank; two nulls compare equal, but an empty new value
		// against a null repeat does not.
		if (!ValidationUtils.equals(model.getPassword_new(), model.getPassword_new_rep())) {
			support.addError(Helper.getPwTextStringByKey("validation.field.newrem.pw"), Helper.getPwTextStringByKey("validation.rule.equal"));
		} // if
	}// createValidate()

	private boolean checkPw() {
		boolean ret = false;
		// The expected value is the password the engine singleton's UserManager returns; the
		// comparison below is exact and case-sensitive.
		UserManager um = GBInternalEngine.getInstance().getUm();
		String pw = um.getUserPassword();
		if (model.getPassword_old().length() > 0) {
			ret = ValidationUtils.equals(model.getPassword_old(), pw);
		} // if
		return ret;
	}
}
