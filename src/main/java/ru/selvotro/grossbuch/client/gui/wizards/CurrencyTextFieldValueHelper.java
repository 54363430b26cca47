package ru.selvotro.grossbuch.client.gui.wizards;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.JFormattedTextField;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import ru.selvotro.grossbuch.client.database.objects.CurrencyConfig;
import ru.selvotro.grossbuch.client.database.objects.CurrencyItem;
import ru.selvotro.grossbuch.client.gui.wizards.formatters.CustomDoubleFormatter;

/**
 * Helper class to achieve formatted number view.
 *
 */
public class CurrencyTextFieldValueHelper {

	/**
	 * Set new value with the regard to another currency.
	 * 
	 * Reconstruct the formatter and 'touch' the value to be displayed.
	 * 
	 * @param inFormattedTextField <code>JFormattedTextField</code>.
	 * @param inCurrencyItem
	 */
	public static void setFormattedTextFieldValue(JFormattedTextField inFormattedTextField, CurrencyItem inCurrencyItem){
		// With a blank currency name the display formatter is kept; in both branches the value is
		// re-set. The cast requires a DefaultFormatterFactory.
		if (inCurrencyItem.getName().trim().length() != 0){
			((DefaultFormatterFactory)inFormattedTextField.getFormatterFactory())
			.setDisplayFormatter(getCurrencyNumberFormatter(inCurrencyItem.getId()));
			// Re-setting the same value makes the field reformat it with the new display
			// formatter.
			inFormattedTextField.setValue(inFormattedTextField.getValue());
		}else{
			inFormattedTextField.setValue(inFormattedTextField.getValue());
		}
	}
	
	/**
	 * Get <code>NumberFormatter</code> by <code>CurrencyItem.id</code>.
	 * 
	 * @param inCurrencyID - <code>CurrencyItem.id</code>.
	 */
	public static NumberFormatter getCurrencyNumberFormatter(int inCurrencyID){
		// Maps the id to a currency name, then to its pattern; DecimalFormat throws
		// IllegalArgumentException on an invalid pattern.
		NumberFormat curFormat = new DecimalFormat(CurrencyConfig.getInstance().getCurrencyFormat(CurrencyConfig.getInstance().getCurrencyNameByID(inCurrencyID)));
		return new CustomDoubleFormatter(curFormat);
	}

}
