/*
 * Checks a transfer form and gathers every failure into one JGoodies ValidationResult, which is
 * empty when the form is valid. Both accounts and the source sum are mandatory. A form created as
 * a plan must carry a future date, and an exchange rate that is marked as set must not be zero.
 */
package ru.selvotro.grossbuch.client.gui.wizards.operations.forms.validators;

import com.jgoodies.validation.Validatable;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.util.PropertyValidationSupport;
import com.jgoodies.validation.util.ValidationUtils;

import ru.selvotro.grossbuch.client.gui.wizards.common.models.AccountItem;
import ru.selvotro.grossbuch.client.gui.wizards.operations.models.Constants;
import ru.selvotro.grossbuch.client.gui.wizards.operations.models.form.OperationTransferForm;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public class FormSimpleATMValidator implements Validatable {
	private OperationTransferForm oi;

	public FormSimpleATMValidator(OperationTransferForm form) {
		oi = form;
	}

	@Override
	public ValidationResult validate() {

		PropertyValidationSupport support = new PropertyValidationSupport(oi,
				Helper.getOperationsTextStringByKey("validation.name"));
		// An account counts as unset when it equals a freshly constructed AccountItem; the form's
		// own field label is used as the error key.
		if (oi.getAccountFrom().equals(new AccountItem())) {
			support.addError(oi.getLebel_FieldAccFrom(),
					Helper
							.getOperationsTextStringByKey("validation.rool.mandatory"));
		}
		if (oi.getAccountTo().equals(new AccountItem())) {
			support.addError(oi.getLebel_FieldAccTo(),
					Helper
							.getOperationsTextStringByKey("validation.rool.mandatory"));
		}
		// Exact float test: 0.01 passes, and only a value of exactly zero fails.
		if (oi.getSumFrom().floatValue() == 0)
			support.addError(oi.getLebel_FieldSumFrom(),
					Helper
							.getOperationsTextStringByKey("validation.rool.mandatory"));
		if ((oi.getTemplateType() == Constants.TYPE_PLANNING_CREATE)
				&& !(ValidationUtils.isFutureDay(oi.getOperationDate())))
			support
					.addError(
							Helper
									.getOperationsTextStringByKey("validation..field.date"),
							Helper
									.getOperationsTextStringByKey("validation.rool.mandatory.future"));

		// The rate is checked only when the form says it was set.
		if (oi.getExchRateSet() && oi.getExchRate().floatValue() == 0)
			support
					.addError(Helper
							.getOperationsTextStringByKey("validation.field.exchange"), Helper
							.getOperationsTextStringByKey("validation.rool.null"));
		return support.getResult();
	}

}
