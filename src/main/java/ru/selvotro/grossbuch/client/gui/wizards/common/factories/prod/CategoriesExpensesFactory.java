/*
 * Limits CategoriesAbstractFactory to expense categories by overriding its isCategoryOk test
 * against the expense type constant.
 */
package ru.selvotro.grossbuch.client.gui.wizards.common.factories.prod;

import ru.selvotro.common.DBConstants;
import ru.selvotro.grossbuch2.gui.bodys.categories.CategoryElement;

public class CategoriesExpensesFactory extends CategoriesAbstractFactory {

	/**
	 * A null type makes intValue() throw NullPointerException instead of returning false.
	 */
	@Override
	protected boolean isCategoryOk(CategoryElement cel) {
		// Accepts only type 3, the same test that CategoriesReportExpencesFactory uses.
		if (cel.getType().intValue() == DBConstants.CATEGORY_TYPE_EXPENCES) {
			return true;
		}
		return false;
	}

}
