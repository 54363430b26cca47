/*
 * Checks the account being edited for display on the form, with the same dispatch as
 * ButtonsValidator: the sub-account routine when the model is a sub-account, otherwise the routine
 * for its type ID. The only difference is that messages are grouped under a localized resource
 * label. An unmatched type ID produces an empty result.
 */
package ru.selvotro.grossbuch.client.gui.wizards.accounts.edit.validators;

import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.util.PropertyValidationSupport;

import ru.selvotro.common.DBConstants;
import ru.selvotro.grossbuch.client.gui.wizards.accounts.edit.models.AccountEditModel;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public class FormValidator extends BaseValidator {
	
	public FormValidator(AccountEditModel ad) {
		super(ad);
	}
	
	public ValidationResult validate() {
		// The localized label becomes the support's resource name and is attached to every message
		// added through this support.
		PropertyValidationSupport support = new PropertyValidationSupport(getModel(), 
				Helper.getAccountTextStringByKey("account.creadit.validation.edit.name"));
		
		// Sub-account status takes precedence over the type ID, so the type switch runs only for
		// main accounts.
		if(getModel().isSubAccount()) {
			editSubAccountValidate(support);
		}else {
			switch(getModel().getTypeID()) {
				case DBConstants.ACCOUNT_TYPE_CASH:
					this.editCashValidate(support);
					break;
				case DBConstants.ACCOUNT_TYPE_BANK:
					editBankValidate(support);
					break;
				case DBConstants.ACCOUNT_TYPE_CREDITCARD:
					editCCValidate(support);
					break;
				case DBConstants.ACCOUNT_TYPE_CREDIT:
					editCreditValidate(support);
					break;
				case DBConstants.ACCOUNT_TYPE_DEPOSIT:
					editDepositValidate(support);
					break;
				}
		}
		return support.getResult();
	}
}
