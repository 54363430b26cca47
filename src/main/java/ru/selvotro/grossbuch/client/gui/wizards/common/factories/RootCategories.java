/*
 * Abstract source of category trees: implementations return a root CategoryItem for all
 * categories, for one GbItem, or for one GbItem minus an excluded category.
 */
package ru.selvotro.grossbuch.client.gui.wizards.common.factories;

import ru.selvotro.grossbuch.client.gui.wizards.common.models.CategoryItem;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.GbItem;

public abstract class RootCategories {
	public abstract CategoryItem getRootCategory(GbItem gb);
	public abstract CategoryItem getRootCategory();
	
	public abstract CategoryItem getRootCategory(CategoryItem exclude, GbItem gb);
}
