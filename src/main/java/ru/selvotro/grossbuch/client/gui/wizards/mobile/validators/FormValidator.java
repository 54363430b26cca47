/*
 * Runs the same per-screen checks as ButtonsValidator but gives the validation target the
 * localized "validation.name" text as its label.
 */
package ru.selvotro.grossbuch.client.gui.wizards.mobile.validators;

import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.util.PropertyValidationSupport;

import ru.selvotro.grossbuch.client.gui.wizards.mobile.models.MobileModel;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public class FormValidator extends BaseValidator {
	public FormValidator(MobileModel model) {
		super(model);
	}

	/**
	 * validate the current wizard screen
	 */
	public ValidationResult validate() {
		// A new support object is built on every call, so errors never carry over from one
		// validation to the next.
		PropertyValidationSupport support = new PropertyValidationSupport(
				oi, Helper
						.getMobileTextStringByKey("validation.name"));
		// Screen numbers map one to one onto the BaseValidator methods. An unknown number adds
		// nothing, and a null screen throws on unboxing.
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
