/*
 * Category tree whose top-level branches have the balance category type, with all their
 * descendants.
 */
package ru.selvotro.grossbuch.client.gui.wizards.common.factories.prod;

import ru.selvotro.common.DBConstants;
import ru.selvotro.grossbuch2.gui.bodys.categories.CategoryElement;

public class CategoriesBalanceFactory extends CategoriesAbstractFactory {

	@Override
	protected boolean isCategoryOk(CategoryElement cel) {
		if (cel.getType() == DBConstants.CATEGORY_TYPE_BALANCE) return true;
		return false;
	}


}
