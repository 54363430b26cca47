/*
 * Checks the sub-account details from the wizard: the name must be present and 1 to 20 characters
 * long, the name must not already exist under the chosen parent account, and a parent must be
 * chosen. Each rule adds its own error, so several can be reported at once. A missing parent is
 * detected by equality with a new AccountItem.
 */
package ru.selvotro.grossbuch.client.gui.wizards.accounts.validators;

import com.jgoodies.validation.Validatable;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.util.PropertyValidationSupport;
import com.jgoodies.validation.util.ValidationUtils;

import ru.selvotro.grossbuch.client.gui.wizards.ComponentFactoryManager;
import ru.selvotro.grossbuch.client.gui.wizards.accounts.models.AccountDetails;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.AccountItem;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public class SubAccountDetatilsValidator implements Validatable {

	private AccountDetails ad;

	public SubAccountDetatilsValidator(AccountDetails res) {

		this.ad = res;
	}

	@Override
	public ValidationResult validate() {

		PropertyValidationSupport support = new PropertyValidationSupport(ad,Helper.getAccountTextStringByKey("account.details.validation.subacc.name"));

		// A blank name gets the mandatory error only; a non-blank one is then checked for the 1 to
		// 20 length range.
		if (ValidationUtils.isBlank(ad.getAccName())) {
			support.addError(Helper.getAccountTextStringByKey("account.details.validation.subaccount.name"), Helper.getAccountTextStringByKey("account.details.validation.mandatory"));
		} else if (!ValidationUtils.hasBoundedLength(ad.getAccName(), 1, 20)) {
			support.addError(Helper.getAccountTextStringByKey("account.details.validation.subaccount.name"), Helper.getAccountTextStringByKey("account.details.validation.fieldlength"));
		}
		if (checkDuplicates(ad.getAccName(), ad.getAcc2Acc())) {
			support.addError(Helper.getAccountTextStringByKey("account.details.validation.subaccount.name"), Helper.getAccountTextStringByKey("account.details.validation.fieldduplication"));
		}
		if (ad.getAcc2Acc().equals(new AccountItem())) {
			support.addError(Helper.getAccountTextStringByKey("account.details.validation.subaccount.acc"), Helper.getAccountTextStringByKey("account.details.validation.mandatory"));
		}
		return support.getResult();
	}

	/**
	 * The lookup runs only when a parent is chosen and the name is non-empty. Without a parent,
	 * the user sees the mandatory-parent error rather than a duplicate error. The guard reads
	 * ad.getAcc2Acc(), while the lookup uses the parent argument; validate passes the same object
	 * for both.
	 */
	private boolean checkDuplicates(String name, AccountItem parent) {
		boolean ret = false;
		if (!ad.getAcc2Acc().equals(new AccountItem()) && name.length() > 0) {
			ret = ComponentFactoryManager.getInstance().isNameSubAccountDuplicates(parent, name);
		}
		return ret;
	}
}
