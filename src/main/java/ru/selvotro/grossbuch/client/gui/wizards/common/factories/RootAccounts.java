/*
 * Abstract source of account trees for GUI wizards. Subclasses build a root AccountItem either
 * over all accounts or over one GbItem. The shared three-argument method builds the per-GbItem
 * tree and then prunes one hidden top-level child from it.
 */
package ru.selvotro.grossbuch.client.gui.wizards.common.factories;

import javax.swing.tree.TreeNode;

import ru.selvotro.grossbuch.client.gui.wizards.common.models.AccountItem;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.GbItem;

/**
 * Общий интерфейс "фабрик" счетов для построения дерева в GUI
 * 
 * {@link RootAccountsManager} - хранилище экземпляров фабрик
 * 
 */
public abstract class RootAccounts {
	public abstract AccountItem getRootAccounts();
	public abstract AccountItem getRootAccounts(GbItem gb);
	
	
	public AccountItem getRootAccounts(GbItem gb, AccountItem hiddenItem) {
		// A null GbItem, or one equal to a default-constructed GbItem, yields null rather than an
		// empty tree, so callers must null-check.
		if (gb == null || gb.equals(new GbItem())) return null;
		
		AccountItem root = getRootAccounts(gb);
		
		// Without a hidden item, or with one equal to a default AccountItem, the full tree is
		// returned.
		if (hiddenItem == null || hiddenItem.equals(new AccountItem())) return root; 
		
		// Only direct children of root are compared, scanning from the last index down, and only
		// the first match is removed; a matching sub-account deeper in the tree stays.
		for (int i = root.getChildCount() - 1; i > -1; i--) {
			TreeNode tmp = root.getChildAt(i);
			if (((AccountItem)tmp).equals(hiddenItem)) {
				root.remove(i);
				return root;
			}
		}
		
		return root;
	}
}
