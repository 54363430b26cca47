package ru.selvotro.grossbuch.client.gui.wizards.gbs.validators;

import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.util.PropertyValidationSupport;

import ru.selvotro.grossbuch.client.gui.wizards.gbs.models.MainGbModel;

public class ButtonsValidator extends BaseValidator
{
	public ButtonsValidator(MainGbModel mgm)
	{
		super(mgm);
	}
	
	public ValidationResult validate()
	{
		PropertyValidationSupport support = new PropertyValidationSupport(model, "");
		// wizard type ids: create, add, remove, delete, clean, clone, import
		switch (model.getType().getId()) {
		case 0:
			createValidate(support);
			break;
		case 1:
			addValidate(support);
			break;
		case 2:
			removeValidate(support);
			break;
		case 3:
			removeValidate(support);
			break;
		case 4:
			cleanValidate(support);
			break;
		case 7:
			cloneValidate(support);
			break;
		case 8:
			importValidate(support);
			break;
		default:
			break;
		}
		return support.getResult();
	}
}
