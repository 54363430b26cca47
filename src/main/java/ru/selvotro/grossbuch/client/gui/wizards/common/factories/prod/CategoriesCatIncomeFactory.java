/*
 * Builds the income-category tree for one GbItem. A root is marked with setAsRoot and filled by
 * the inherited fillCategories with income-type categories, and one excluded item can be pruned
 * from it afterwards.
 */
package ru.selvotro.grossbuch.client.gui.wizards.common.factories.prod;

import ru.selvotro.common.DBConstants;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.CategoryItem;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.GbItem;

public class CategoriesCatIncomeFactory extends CategoriesCatGeneric {

	@Override
	public CategoryItem getRootCategory(GbItem gb) {
		// A GbItem equal to a freshly constructed one counts as unset, so no tree is built and
		// null is returned.
		if (gb != null && (!gb.equals(new GbItem()))) {
			CategoryItem root = new CategoryItem();
			root.setAsRoot(gb);
			fillCategories(root, gb, gb.getId(), DBConstants.CATEGORY_TYPE_INCOME, true, true);
			return root;
		}
		return null;
	}

	@Override
	public CategoryItem getRootCategory() {
		return null;
	}

	@Override
	public CategoryItem getRootCategory(CategoryItem exclude, GbItem gb) {
		CategoryItem ret = getRootCategory(gb);
		if (ret != null) {
			ret.removeFromChilds(exclude);
		}
		return ret;
	}

}
