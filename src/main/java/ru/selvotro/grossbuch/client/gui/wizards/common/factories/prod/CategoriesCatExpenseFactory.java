/*
 * Expense category tree read from the database for one GbItem, limited to addable categories. The
 * tree is rooted at a node marked as the GbItem's root. The no-argument getter returns null. The
 * exclusion getter builds the per-GbItem tree and then asks the root to drop the excluded item.
 */
package ru.selvotro.grossbuch.client.gui.wizards.common.factories.prod;

import ru.selvotro.common.DBConstants;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.CategoryItem;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.GbItem;

public class CategoriesCatExpenseFactory extends CategoriesCatGeneric{
	@Override
	public CategoryItem getRootCategory(GbItem gb) {
		// Null or default-equal GbItem yields null instead of an empty tree.
		if (gb == null || gb.equals(new GbItem())) return null;
		
		CategoryItem root = new CategoryItem();
		root.setAsRoot(gb);
		
		// Starts the root query by the GbItem ID, for expense types, with the addable filter on;
		// recursion inherits both.
		fillCategories(root, gb, gb.getId(), DBConstants.CATEGORY_TYPE_EXPENCES, true, true);
		
		return root;
	}
	
	@Override
	public CategoryItem getRootCategory() {
		return null;
	}
	
	@Override
	public CategoryItem getRootCategory(CategoryItem exclude, GbItem gb) {
		// Null from the one-argument getter passes through; removal is left to
		// CategoryItem.removeFromChilds.
		CategoryItem ret = getRootCategory(gb);
		if (ret != null) ret.removeFromChilds(exclude);
		
		return ret;
	}	
}
