/*
 * Category factory whose filter accepts every category element, so the inherited tree building
 * keeps all of them.
 */
package ru.selvotro.grossbuch.client.gui.wizards.common.factories.prod;

import ru.selvotro.grossbuch2.gui.bodys.categories.CategoryElement;

public class CategoriesSimpleFactory extends CategoriesAbstractFactory {

	@Override
	protected boolean isCategoryOk(CategoryElement cel) {
		return true;
	}

}
