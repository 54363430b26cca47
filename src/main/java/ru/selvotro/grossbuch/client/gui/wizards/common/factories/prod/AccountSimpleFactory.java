/*
 * Account tree of top-level accounts (parent ID -1), each with all the direct sub-accounts the
 * model finds, via the base class's default isSubAccount.
 */
package ru.selvotro.grossbuch.client.gui.wizards.common.factories.prod;

import ru.selvotro.grossbuch2.gui.bodys.accouts.AccountElement;

public class AccountSimpleFactory extends AccountAbstractFactory {

	@Override
	protected boolean isAccountOk(AccountElement ael) {
		if (ael.getParentID() == -1) return true;
		
		return false;
	}

}
