/*
 * Checks the account being edited in order to enable or disable the wizard's actions. validate()
 * runs the sub-account routine when the model is a sub-account and otherwise the routine for its
 * type ID, collecting errors under an empty resource label. A type ID outside the five constants
 * yields an empty, valid result.
 */
package ru.selvotro.grossbuch.client.gui.wizards.accounts.edit.validators;

import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.util.PropertyValidationSupport;

import ru.selvotro.common.DBConstants;
import ru.selvotro.grossbuch.client.gui.wizards.accounts.edit.models.AccountEditModel;

public class ButtonsValidator extends BaseValidator{
	
	public ButtonsValidator(AccountEditModel ad) {
		super(ad);
	}

	
	public ValidationResult validate() {
		PropertyValidationSupport support = new PropertyValidationSupport(getModel(), "");
		
		// The sub-account flag is checked first, so a sub-account of any type uses the node-scoped
		// sub-account checks.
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
