/*
 * Account tree of top-level accounts only (parent ID -1), with every sub-account suppressed, so
 * each root child is a leaf.
 */
package ru.selvotro.grossbuch.client.gui.wizards.common.factories.prod;

import ru.selvotro.grossbuch2.gui.bodys.accouts.AccountElement;

public class AccountOnlyParentFactory extends AccountAbstractFactory {

	@Override
	protected boolean isAccountOk(AccountElement ael) {
		if (ael.getParentID() == -1) return true;
		
		return false;
	}
	

	@Override
	protected boolean isSubAccount(AccountElement eal) {
		return false;	
	}
}
