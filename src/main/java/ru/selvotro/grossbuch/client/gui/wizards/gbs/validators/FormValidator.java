/*
 * Checks the gb wizard model for the form. It works like the button-bar validator but gives the
 * validation support a localized gb name label as its role, then picks the check set from the
 * operation type id and returns the collected result.
 */
package ru.selvotro.grossbuch.client.gui.wizards.gbs.validators;

import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.util.PropertyValidationSupport;

import ru.selvotro.grossbuch.client.gui.wizards.gbs.models.MainGbModel;
import ru.selvotro.grossbuch.client.gui.wizards.gbs.models.OperationType;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public class FormValidator extends BaseValidator
{
	public FormValidator(MainGbModel mgm)
	{
		super(mgm);
	}
	
	public ValidationResult validate()
	{
		// JGoodies uses this role text to label the messages that the checks add.
		PropertyValidationSupport support = new PropertyValidationSupport(model,
				Helper.getGbTextStringByKey("validation.gb.name"));
		// getType must not return null here, or the call throws a NullPointerException.
		switch (model.getType().getId()) {
		case OperationType.OPERATION_TYPE_CREATE:
			createValidate(support);
			break;
		case OperationType.OPERATION_TYPE_ADD:
			addValidate(support);
			break;
		case OperationType.OPERATION_TYPE_REMOVE:
			removeValidate(support);
			break;
		case OperationType.OPERATION_TYPE_FIX:
			removeValidate(support);
			break;
		case OperationType.OPERATION_TYPE_CLEAN:
			cleanValidate(support);
			break;
		case OperationType.OPERATION_TYPE_CLONE:
			cloneValidate(support);
			break;
		case OperationType.OPERATION_TYPE_IMPORT:
			importValidate(support);
			break;
		default:
			break;
		}
		return support.getResult();
	}
	
}
