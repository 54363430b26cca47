/*
 * Reuses the expenses factory's tree building and book and exclude filters, but selects top-level
 * income categories, each with its whole subtree.
 */
package ru.selvotro.grossbuch.client.gui.wizards.common.factories.prod;

import ru.selvotro.common.DBConstants;
import ru.selvotro.grossbuch2.gui.bodys.categories.CategoryElement;

public class CategoriesReportIncomeFactories extends CategoriesReportExpencesFactory {

	@Override
	protected boolean isCategoryOk(CategoryElement cel) {
		if (cel.getType().intValue() == DBConstants.CATEGORY_TYPE_INCOME) {
			return true;
		}
		return false;
	}

}
