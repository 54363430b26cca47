/*
 * Checks a single-account operation form and gathers all failures into one JGoodies
 * ValidationResult, which is empty when the form is valid. Account, currency and category each
 * count as unset when they equal a newly constructed instance of their type. Every check runs, so
 * several errors can be reported together.
 */
package ru.selvotro.grossbuch.client.gui.wizards.operations.forms.validators;

import com.jgoodies.validation.Validatable;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.util.PropertyValidationSupport;
import com.jgoodies.validation.util.ValidationUtils;

import ru.selvotro.grossbuch.client.database.objects.CurrencyItem;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.AccountItem;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.CategoryItem;
import ru.selvotro.grossbuch.client.gui.wizards.operations.models.Constants;
import ru.selvotro.grossbuch.client.gui.wizards.operations.models.form.OperationItemSAForm;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public class FormSimpleValidator implements Validatable {
	private OperationItemSAForm oi;

	public FormSimpleValidator(OperationItemSAForm form) {
		oi = form;
	}

	@Override
	public ValidationResult validate() {
		PropertyValidationSupport support = new PropertyValidationSupport(oi,
				Helper.getOperationsTextStringByKey("validation.name"));
		// Error keys here are localized field names rather than label getters of the form.
		if (oi.getOperationAccount().equals(new AccountItem()))
			support.addError(Helper
					.getOperationsTextStringByKey("validation.field.account"),
					Helper
							.getOperationsTextStringByKey("validation.rool.mandatory"));
		if (oi.getCurr().equals(new CurrencyItem()))
			support.addError(Helper
					.getOperationsTextStringByKey("validation.field.currency"),
					Helper
							.getOperationsTextStringByKey("validation.rool.mandatory"));

		if (oi.getCategory().equals(new CategoryItem()))
			support.addError(Helper
					.getOperationsTextStringByKey("validation.field.category"),
					Helper
							.getOperationsTextStringByKey("validation.rool.mandatory"));
		// Applies only when the template type is TYPE_PLANNING_CREATE (1): a plan being created
		// must fall on a future day, while any other template type, TYPE_PLANING_CLONE (7)
		// included, skips the check.
		if ((oi.getTemplateType() == Constants.TYPE_PLANNING_CREATE)
				&& !(ValidationUtils.isFutureDay(oi.getOperationDate())))
			support
					.addError(
							Helper
									.getOperationsTextStringByKey("validation..field.date"),
							Helper
									.getOperationsTextStringByKey("validation.rool.mandatory.future"));

		return support.getResult();
	}

}
