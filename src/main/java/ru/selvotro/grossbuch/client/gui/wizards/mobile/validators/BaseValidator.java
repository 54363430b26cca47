/*
 * Holds the per-screen validation rules for the wizard. Each rule reads the MobileModel given to
 * the constructor and adds localized errors to a PropertyValidationSupport that the subclass
 * supplies. Subclasses choose which rule to call from the model's current screen.
 */
package ru.selvotro.grossbuch.client.gui.wizards.mobile.validators;

import com.jgoodies.validation.Validatable;
import com.jgoodies.validation.util.PropertyValidationSupport;
import com.jgoodies.validation.util.ValidationUtils;

import ru.selvotro.grossbuch.client.gui.wizards.common.models.GbItem;
import ru.selvotro.grossbuch.client.gui.wizards.mobile.models.MobileModel;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public abstract class BaseValidator implements Validatable {
	protected MobileModel oi;

	public BaseValidator(MobileModel model) {
		this.oi = model;
	}

	/**
	 * The help screen and the local-save screen have no checks, so the support they receive stays
	 * empty.
	 */
	protected void firstScreenValidate(PropertyValidationSupport support) {
	}
	
	protected void secondScreenValidate(PropertyValidationSupport support) {
		if (oi.getGb().equals(new GbItem())) {
			support.addError(Helper
					.getMobileTextStringByKey("validation.field.gb"), Helper
					.getMobileTextStringByKey("validation.action.choosed"));
		}
		// Both checks run on every call, so a single call can report two errors.
		if (!oi.getIsFinalize()) {
			support
					.addError(Helper
							.getMobileTextStringByKey("validation.field.gb.fin"), Helper
							.getMobileTextStringByKey("validation.action.finalized"));
		}
	}
	
	protected void thirdScreenValidate(PropertyValidationSupport support) {
		// A path is required only when local saving is chosen. ValidationUtils.isBlank treats
		// null, empty and whitespace-only text as blank.
		if (oi.getIsLocal() && ValidationUtils.isBlank(oi.getLocalPath())) {
			support.addError(Helper
					.getMobileTextStringByKey("validation.field.localpath"), Helper
					.getMobileTextStringByKey("validation.action.set"));
		}
	}
	
	protected void forthScreenValidate(PropertyValidationSupport support) {
	}
	
	protected void fifthScreenValidate(PropertyValidationSupport support) {
		// Fails only in server mode while serverSet is still false.
		if(!oi.getIsLocal() && !oi.getServerSet()){
			support.addError(Helper.getMobileTextStringByKey("validation.field.server"), 
					Helper.getMobileTextStringByKey("validation.action.serverSet"));
			
		}
	}
}
