/*
 * Applies the same ordered checks as ButtonsValidator to the category model, but every field label
 * and message comes from the category text resources, so a result can be shown to the user as it
 * is. Only the first failing rule is reported.
 */
package ru.selvotro.grossbuch.client.gui.wizards.categories.validators;

import com.jgoodies.validation.Validatable;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.util.PropertyValidationSupport;
import com.jgoodies.validation.util.ValidationUtils;

import ru.selvotro.grossbuch.client.gui.wizards.ComponentFactoryManager;
import ru.selvotro.grossbuch.client.gui.wizards.categories.models.CategoryCreationModel;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.CategoryItem;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public class CategoryValidator implements Validatable {

	private CategoryCreationModel oi;

	public CategoryValidator(CategoryCreationModel ad) {
		oi = ad;
	}

	public ValidationResult validate() {
		// The second argument is the default role, here the localized category-name label.
		PropertyValidationSupport support = new PropertyValidationSupport(oi,
				Helper.getCatTextStringByKey("validation.cat.name"));

		if (ValidationUtils.isBlank(oi.getName()))
			support.addError(Helper.getCatTextStringByKey("validation.field.cat.name"),
							 Helper.getCatTextStringByKey("validation.rool.mandatory"));
		else if (!ValidationUtils.hasBoundedLength(oi.getName(), 1, 20))
			support.addError(Helper.getCatTextStringByKey("validation.field.cat.name"),
							 Helper.getCatTextStringByKey("validation.rool.cat.size"));
		else if (oi.getParent().equals(new CategoryItem()))
			support.addError(Helper.getCatTextStringByKey("validation.field.cat.parent"),
						     Helper.getCatTextStringByKey("validation.rool.mandatory"));
		
		else if (isDuplicates())
			support.addError(Helper.getCatTextStringByKey("validation.field.cat.name"),
			Helper.getCatTextStringByKey("validation.rool.unique"));
		return support.getResult();
	}

	private boolean isDuplicates() {
		boolean ret = false;
		// This guard always holds when called from validate, since blank names are rejected first;
		// in edit mode an unchanged name skips the lookup.
		if (oi.getName().length() > 0) {
			if (oi.getOperType().intValue() == CategoryCreationModel.TYPE_EDIT) {
				if (!oi.getName().equals(oi.getNameOld()))
					ret = ComponentFactoryManager.getInstance().isNameCategoryDuplicates(
							oi.getName(), oi.getParent());
			} else
				ret = ComponentFactoryManager.getInstance().isNameCategoryDuplicates(
						oi.getName(), oi.getParent());
		}
		return ret;
	}
}
