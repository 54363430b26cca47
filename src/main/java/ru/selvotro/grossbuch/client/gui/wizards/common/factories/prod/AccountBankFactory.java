/*
 * Accepts an account element only when it is top-level and its type is the bank or credit-card
 * constant.
 */
package ru.selvotro.grossbuch.client.gui.wizards.common.factories.prod;

import ru.selvotro.common.DBConstants;
import ru.selvotro.grossbuch2.gui.bodys.accouts.AccountElement;

public class AccountBankFactory extends AccountAbstractFactory {

	@Override
	protected boolean isAccountOk(AccountElement ael) {
		// Only top-level accounts (parent -1) of type 2 or 3.
		if (ael.getParentID() != -1) return false;
		if (ael.getAccType() == DBConstants.ACCOUNT_TYPE_BANK || 
				ael.getAccType() == DBConstants.ACCOUNT_TYPE_CREDITCARD) return true;  
		
		// Top-level accounts of any other type end here and are rejected.
		return false;
	}

}
