/*
 * Declares the lookups a component factory supplies to the wizards: the GbItem list, root
 * AccountItem totals, single GbItem, AccountItem and CategoryItem values by int id or by a String
 * array within a GbItem, and boolean checks for duplicate names.
 */
package ru.selvotro.grossbuch.client.gui.wizards;

import java.util.List;

import ru.selvotro.grossbuch.client.gui.wizards.common.models.AccountItem;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.CategoryItem;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.GbItem;

public interface IComponentFactory{

	public List<GbItem> getGbList();
	public AccountItem getRootAccountTotal();	
	public AccountItem getRootMainAccountTotal();
	/**
	 * Takes a GbItem, unlike the two root totals above it.
	 */
	public AccountItem getRootAccount4GBwoCreditDeposit(GbItem item);
	public boolean isNameMainAccountDuplicates(String name, GbItem item);
	public boolean isNameGbCaptionDuplicates(String name);
	public boolean isNameSubAccountDuplicates(AccountItem item, String name);
	public boolean isNameCategoryDuplicates(String currentName, CategoryItem categoryItem);
	public boolean isUserNameDuplicates(String name);
	
	public GbItem getGbItem(int id);
	/**
	 * Overloaded: one form locates by a String array within the given GbItem, the other by int id
	 * alone; getCategoryItem follows the same pair.
	 */
	public AccountItem getAccountItem(GbItem gbItem, String[] account);
	public AccountItem getAccountItem(int id);
	public CategoryItem getCategoryItem(GbItem gbItem, String[] category);	
	public CategoryItem getCategoryItem(int id);
}
