/*
 * Builds account trees from the in-memory account model held by MainModel. The public getters
 * route to one private walk over the model's account list. That walk keeps elements accepted by
 * the subclass hook isAccountOk and, when a GbItem is given, belonging to it. Under each kept
 * element it attaches the direct sub-accounts that pass isSubAccount. Every node is a fresh
 * AccountItem copied from an AccountElement, so the tree is always two levels deep below an empty
 * root.
 */
package ru.selvotro.grossbuch.client.gui.wizards.common.factories.prod;

import javax.swing.ListModel;

import ru.selvotro.grossbuch.client.database.objects.CurrencyItem;
import ru.selvotro.grossbuch.client.gui.wizards.common.factories.RootAccounts;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.AccountItem;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.GbItem;
import ru.selvotro.grossbuch2.gui.MainModel;
import ru.selvotro.grossbuch2.gui.bodys.accouts.AccountDataModel;
import ru.selvotro.grossbuch2.gui.bodys.accouts.AccountElement;

public abstract class AccountAbstractFactory extends RootAccounts {
	@Override
	public AccountItem getRootAccounts() {
		// Unfiltered by GbItem; gb stays null and is never dereferenced because isGB is false.
		return getAccounts(false, null);
	}

	@Override
	public AccountItem getRootAccounts(GbItem gb) {
		// gb must be non-null: the filter below calls gb.getId() for each element passing
		// isAccountOk.
		return getAccounts(true, gb);
	}
	
	protected abstract boolean isAccountOk(AccountElement ael); 
	
	
	/**
	 * Default hook accepting every sub-account; subclasses override it to prune the second level.
	 */
	protected boolean isSubAccount(AccountElement eal) {
		return true;	
	}
	
	
	private AccountItem getAccounts(boolean isGB, GbItem gb) {
		// Placeholder root with empty strings and -1 IDs; only its children carry data.
		AccountItem root  = new AccountItem("", "", -1, -1, -1);
		AccountDataModel model = MainModel.getInstance().getAccModel().getDataModel();
		
		ListModel lm = model.getAccountList();
	
		
		for (int i = 0; i < lm.getSize(); i++) {
			AccountElement ael = (AccountElement)lm.getElementAt(i);
			
			boolean isOk = isAccountOk(ael);
			
			// When filtering, an element must pass isAccountOk and also have a GbItem ID equal to
			// gb's.
			isOk = (isGB)?(isOk && (ael.getGbID() == gb.getId())):(isOk);
			if (!isOk) continue;
			
			// Sub-account IDs are resolved through the model, so the second level follows the
			// parent element's own list and order.
			int[] subAccs = ael.getSubAccountsIDs();
			
			AccountItem ai = transformElement2Item(ael);
			root.add(ai);
			
			for (int j = 0; j < subAccs.length; j++) {
				ael = model.findElement(subAccs[j]);
				
				// IDs the model cannot find are skipped silently.
				if (ael == null) continue;
				
				if (!isSubAccount(ael)) continue;
				
				AccountItem subAi = transformElement2Item(ael);
				
				ai.add(subAi);
			}
			
		}
		
		return root; 
	}
	
	private AccountItem transformElement2Item(AccountElement ael) {
		AccountItem ai = new AccountItem();
		
		// Each node gets its own GbItem built from the element's name, ID and UID.
		GbItem gb = new GbItem(ael.getGbName(), ael.getGbID(), ael.getGbUID());
		ai = new AccountItem();
		ai.setGb(gb);
		
		ai.setId(ael.getId());
		// Display name is "name::gbName", e.g. account "Cash" in GbItem "Home" becomes
		// "Cash::Home"; the full name uses the joined path instead of the name.
		ai.setName(new StringBuilder().append(ael.getName())
				.append("::")
				.append(ael.getGbName())
				.toString());
		ai.setFullname(new StringBuilder().append(AccountItem.createFullName(ael.getPath()))
				.append("::")
				.append(ael.getGbName())
				.toString());
		ai.setCurrID(ael.getCurrency());
		
		// getCurrency() is unboxed here, so it must be non-null.
		ai.setCurr(new CurrencyItem(ael.getCurrencyName(), ael.getCurrency().intValue()));
		ai.setTypeID(ael.getParentID());
		
		ai.setMainPath(ael.getPath());
		ai.setTypeID(ael.getAccType());
		
		return ai;
	}
}
