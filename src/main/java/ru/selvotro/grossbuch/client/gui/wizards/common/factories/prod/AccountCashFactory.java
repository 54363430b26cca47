/*
 * Accepts an account element only when it is top-level and its type is the cash constant.
 */
package ru.selvotro.grossbuch.client.gui.wizards.common.factories.prod;

import ru.selvotro.common.DBConstants;
import ru.selvotro.grossbuch2.gui.bodys.accouts.AccountElement;

public class AccountCashFactory extends AccountAbstractFactory {

	@Override
	protected boolean isAccountOk(AccountElement ael) {
		// Only top-level accounts (parent -1) of type 1.
		if (ael.getParentID() != -1) return false;
		if (ael.getAccType() == DBConstants.ACCOUNT_TYPE_CASH) return true;
		
		// Any other type at top level is rejected.
		return false;
	}

}
