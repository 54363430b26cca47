/*
 * Validates the category model, reporting errors under raw property names ("name", "parent") with
 * fixed, untranslated messages. The checks run in order and stop at the first failure, so a result
 * holds at most one error: a blank name, a name outside 1 to 20 characters, a parent equal to an
 * empty CategoryItem, then a name already used under that parent.
 */
package ru.selvotro.grossbuch.client.gui.wizards.categories.validators;

import com.jgoodies.validation.Validatable;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.util.PropertyValidationSupport;
import com.jgoodies.validation.util.ValidationUtils;

import ru.selvotro.grossbuch.client.gui.wizards.ComponentFactoryManager;
import ru.selvotro.grossbuch.client.gui.wizards.categories.models.CategoryCreationModel;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.CategoryItem;

public class ButtonsValidator implements Validatable {

	private CategoryCreationModel oi;

	
	public ButtonsValidator(CategoryCreationModel ad) {
		oi = ad;
	}

	public ValidationResult validate() {
		PropertyValidationSupport support = new PropertyValidationSupport(oi, "");				
		if (ValidationUtils.isBlank(oi.getName()))
			support.addError("name", "notSet");
		else if (!ValidationUtils.hasBoundedLength(oi.getName(), 1, 20))
			support.addError("name", "wrongLength");
		else if (oi.getParent().equals(new CategoryItem()))
			support.addError("parent", "notSet");
		
		else if (isDuplicates())
			support.addError("name", "allready exists");
		return support.getResult();
	}
	
	private boolean isDuplicates()
	{
		boolean ret = false;
		if (oi.getName().length() > 0)
		{
			if (oi.getOperType().intValue() == CategoryCreationModel.TYPE_EDIT) {
				// When editing, the lookup runs only if the name differs from nameOld; for
				// example, name "Food" with nameOld "Food" returns false without asking the
				// factory.
				if(!oi.getName().equals(oi.getNameOld()))
					ret = ComponentFactoryManager.getInstance().isNameCategoryDuplicates(oi.getName(), oi.getParent());
			}
			else
				ret = ComponentFactoryManager.getInstance().isNameCategoryDuplicates(oi.getName(), oi.getParent());
		}
		return ret;
	}
}
