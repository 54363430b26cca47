/*
 * Runs only the book-selection check, which reports an error until the model holds a book that is
 * not a blank GbItem.
 */
package ru.selvotro.grossbuch.client.gui.wizards.gbcurrency.validators;

import com.jgoodies.validation.Validatable;
import com.jgoodies.validation.ValidationResult;

import ru.selvotro.grossbuch.client.gui.wizards.gbcurrency.models.GBCurrencyAddModel;

public class GBCurrencyGBValidator extends MainValidator implements Validatable
{
	public GBCurrencyGBValidator(GBCurrencyAddModel ad)
	{
		super(ad);
	}

	@Override
	public ValidationResult validate()
	{
		return validateGB();
	}
}
