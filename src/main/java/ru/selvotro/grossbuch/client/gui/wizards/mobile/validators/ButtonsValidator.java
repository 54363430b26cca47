/*
 * Checks the model's current screen using BaseValidator's per-screen rules. The validation target
 * gets an empty label, and that label is the only difference from FormValidator.
 */
package ru.selvotro.grossbuch.client.gui.wizards.mobile.validators;

import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.util.PropertyValidationSupport;

import ru.selvotro.grossbuch.client.gui.wizards.mobile.models.MobileModel;

public class ButtonsValidator extends BaseValidator {
	public ButtonsValidator(MobileModel model) {
		super(model);
	}
	
	public ValidationResult validate() {
		PropertyValidationSupport support = new PropertyValidationSupport(
				oi, "");
		// A null screen throws on unboxing. A number outside the five constants matches no case
		// and yields a result with no messages.
		switch (oi.getScreen()) {
		case MobileModel.SCREEN_HELP:
			firstScreenValidate(support);
			break;
		case MobileModel.SCREEN_GB:				
			secondScreenValidate(support);
			break;
		case MobileModel.SCREEN_SAVE_TYPE:
			thirdScreenValidate(support);
			break;
		case MobileModel.SCREEN_LOCAL_SAVE:
			forthScreenValidate(support);
			break;
		case MobileModel.SCREEN_SERVER_SAVE:
			fifthScreenValidate(support);
			break;
		}

		return support.getResult();
	}
}
