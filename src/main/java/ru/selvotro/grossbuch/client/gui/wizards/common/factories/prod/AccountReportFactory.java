/*
 * Builds account trees for reports from MainModel's account model, like the simple factory but
 * with AccountItemReport nodes. Its own private getAccounts replaces the base walk, and the public
 * getters are overridden so they reach it. Top-level accounts (parent ID -1), optionally limited
 * to one GbItem, each get their direct sub-accounts. After those they get one extra node copied
 * from the parent itself and flagged as a result. Every node carries that flag, false except for
 * the appended one.
 */
package ru.selvotro.grossbuch.client.gui.wizards.common.factories.prod;

import javax.swing.ListModel;

import ru.selvotro.grossbuch.client.database.objects.CurrencyItem;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.AccountItem;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.GbItem;
import ru.selvotro.grossbuch2.gui.MainModel;
import ru.selvotro.grossbuch2.gui.bodys.accouts.AccountDataModel;
import ru.selvotro.grossbuch2.gui.bodys.accouts.AccountElement;
import ru.selvotro.grossbuch2.reports.forms.output.data.AccountItemReport;

/**
 * Как AccountSimpleFactory + результирующие элементы
 *
 */

public class AccountReportFactory extends AccountAbstractFactory {

	@Override
	public AccountItem getRootAccounts() {
		return getAccounts(false, null);
	}

	@Override
	public AccountItem getRootAccounts(GbItem gb) {
		return getAccounts(true, gb);
	}
	
	@Override
	protected boolean isAccountOk(AccountElement eal) {
		if (eal.getParentID() == -1) return true;
		
		return false;
	}

	/**
	 * gb must be non-null when isGB is true, since gb.getId() is read for each top-level element.
	 */
	private AccountItem getAccounts(boolean isGB, GbItem gb) {
		AccountItem root  = new AccountItem("", "", -1, -1, -1);
		AccountDataModel model = MainModel.getInstance().getAccModel().getDataModel();
		
		ListModel lm = model.getAccountList();
	
		
		for (int i = 0; i < lm.getSize(); i++) {
			AccountElement ael = (AccountElement)lm.getElementAt(i);
			
			boolean isOk = isAccountOk(ael);
			
			isOk = (isGB)?(isOk && (ael.getGbID() == gb.getId())):(isOk);
			if (!isOk) continue;
			
			int[] subAccs = ael.getSubAccountsIDs();
			
			AccountItem ai = transformElement2Item(ael, false);
			root.add(ai);
			
			for (int j = 0; j < subAccs.length; j++) {
				// Unlike the base walk, no isSubAccount filter applies; every sub-account the
				// model finds is added, and missing IDs are skipped.
				AccountElement subEl= model.findElement(subAccs[j]); 
				if (subEl != null) {	
					AccountItem subAi = transformElement2Item(subEl, false);
					ai.add(subAi);
				}
				
			}
			
			// A parent with sub-account IDs gets a trailing result node. For example, two
			// sub-accounts give three children: sub1, sub2, then the parent flagged as result. The
			// check uses the ID count, so the result node appears even if no ID resolved.
			if (subAccs.length > 0) {
				ai.add(transformElement2Item(ael, true));
			}
		}
		
		return root;
	}
	
	private AccountItem transformElement2Item(AccountElement ael, boolean isRes) {
		// The isRes flag is passed to AccountItemReport at construction; the remaining fields are
		// filled as in the base factory, e.g. name "Cash::Home".
		AccountItemReport ai = new AccountItemReport(isRes);
		
		GbItem gb = new GbItem(ael.getGbName(), ael.getGbID(), ael.getGbUID());
		ai.setGb(gb);
		ai.setId(ael.getId());
		ai.setName(new StringBuilder().append(ael.getName())
				.append("::")
				.append(ael.getGbName())
				.toString());
		ai.setFullname(new StringBuilder().append(AccountItem.createFullName(ael.getPath()))
				.append("::")
				.append(ael.getGbName())
				.toString());
		ai.setCurrID(ael.getCurrency());
		
		ai.setCurr(new CurrencyItem(ael.getCurrencyName(), ael.getCurrency().intValue()));
		ai.setTypeID(ael.getParentID());
		
		ai.setMainPath(ael.getPath());
		ai.setTypeID(ael.getAccType());
		
		return ai;
	}
}
