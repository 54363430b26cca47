/*
 * Chooses which check to run from the model's current wizard step, and hands the work to the book
 * or currency check inherited from MainValidator.
 */
package ru.selvotro.grossbuch.client.gui.wizards.gbcurrency.validators;

import com.jgoodies.validation.Validatable;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.util.PropertyValidationSupport;

import ru.selvotro.grossbuch.client.gui.wizards.gbcurrency.models.GBCurrencyAddModel;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public class ButtonsValidator extends MainValidator implements Validatable
{
	public ButtonsValidator(GBCurrencyAddModel ad)
	{
		super(ad);
	}
	
	@Override
	public ValidationResult validate()
	{
		PropertyValidationSupport supp = new PropertyValidationSupport(oi, Helper.getBudgetsTextStringByKey("validation.gb.name"));
		// Starts from a result with no messages, so any step the switch does not handle passes.
		ValidationResult ret = supp.getResult();
		// The step is unboxed here, so it must not be null.
		switch (oi.getCurrentState())
		{
			case GBCurrencyAddModel.STATE_GB:
			{
				ret = validateGB();
				break;
			}
			case GBCurrencyAddModel.STATE_CURRENCY:
			{
				ret = validateCurrency();
				break;
			}
		}
		return ret;
	}
}
