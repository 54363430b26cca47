/*
 * Limits CategoriesAbstractFactory to income categories by overriding its isCategoryOk test
 * against the income type constant.
 */
package ru.selvotro.grossbuch.client.gui.wizards.common.factories.prod;

import ru.selvotro.common.DBConstants;
import ru.selvotro.grossbuch2.gui.bodys.categories.CategoryElement;

public class CategoriesIncomeFactory extends CategoriesAbstractFactory {

	/**
	 * A null type makes intValue() throw NullPointerException instead of returning false.
	 */
	@Override
	protected boolean isCategoryOk(CategoryElement cel) {
		// Accepts only type 2, the same test that CategoriesReportIncomeFactories uses.
		if (cel.getType().intValue() == DBConstants.CATEGORY_TYPE_INCOME) {
			return true;
		}
		return false;
	}

}
