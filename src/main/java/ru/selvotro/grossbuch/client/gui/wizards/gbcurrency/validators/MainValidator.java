/*
 * Holds the two wizard checks that the step validators share. Each check builds a fresh validation
 * support on the model, adds at most one error, and returns the result, so a check that passes
 * returns a result with no messages.
 */
package ru.selvotro.grossbuch.client.gui.wizards.gbcurrency.validators;

import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.util.PropertyValidationSupport;

import ru.selvotro.grossbuch.client.gui.wizards.common.models.GbItem;
import ru.selvotro.grossbuch.client.gui.wizards.gbcurrency.models.GBCurrencyAddModel;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public class MainValidator
{	
	protected GBCurrencyAddModel oi;
	
	public MainValidator(GBCurrencyAddModel ad)
	{
		oi = ad;
	}
	
	public ValidationResult validateGB()
	{
		PropertyValidationSupport support = new PropertyValidationSupport(oi, Helper.getGBCurrencyTextStringByKey("validation.gb.name"));
		// A book that equals a freshly built GbItem counts as no choice, the same as null.
		if ( (oi.getGrossBuch() == null) || oi.getGrossBuch().equals(new GbItem()))
		{
			support.addError(Helper.getGBCurrencyTextStringByKey("validation.field.gb.name"), Helper.getGBCurrencyTextStringByKey("validation.rool.gb.name.empty"));
		}
		return support.getResult();
	}
	
	public ValidationResult validateCurrency()
	{
		PropertyValidationSupport support = new PropertyValidationSupport(oi, "");
		// The flag is set through the model, and while it is false this check always fails.
		if (!oi.isNewCurrencySelected())
		{
			support.addError(Helper.getGBCurrencyTextStringByKey("validation.field.gb.currency"), Helper.getGBCurrencyTextStringByKey("validation.rool.gb.currency.empty"));
		}
		return support.getResult();
	}
}
