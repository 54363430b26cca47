package ru.selvotro.grossbuch.client.gui.wizards.accounts.edit.validators;

import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.util.PropertyValidationSupport;

import ru.selvotro.grossbuch.client.gui.wizards.accounts.edit.models.AccountEditModel;

/**
 * Runs the same checks as FormValidator but builds its support with an empty label instead of the
 * edit-name text.
 */
public class ButtonsValidator extends BaseValidator{
	
	public ButtonsValidator(AccountEditModel ad) {
		super(ad);
	}

	
	public ValidationResult validate() {
		PropertyValidationSupport support = new PropertyValidationSupport(getModel(), "");
		
		// The sub-account check takes precedence over the account type. A type ID outside 1 to 5
		// falls through with no checks, giving an empty result.
		if(getModel().isSubAccount()) {
			editSubAccountValidate(support);
		}else {
			switch(getModel().getTypeID()) {
				case 1:
					this.editCashValidate(support);
					break;
				case 2:
					editBankValidate(support);
					break;
				case 3:
					editCCValidate(support);
					break;
				case 4:
					editCreditValidate(support);
					break;
				case 5:
					editDepositValidate(support);
					break;
			}
		}
		
		return support.getResult();
	}

}
