/*
 * Switches a formatted text field's display formatter to suit a currency id, then re-sets the
 * field's current value so the text is redrawn in the new format. RUB, UAH and BYR use fixed
 * digit-grouping patterns with a localized sign suffix, USD, EUR and GBP use locale currency
 * formats, and any other id gets a plain number format. Only the display formatter is replaced.
 */
package ru.selvotro.grossbuch.client.gui.wizards.budgets.helper;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.JFormattedTextField;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import ru.selvotro.grossbuch.client.database.objects.CurrencyItem;
import ru.selvotro.grossbuch.client.gui.ResourceManager;

public class CurrencyHelper {
	
	/**
	 * Groups digits by three with no decimals and appends the quoted space and sign as a literal
	 * suffix, so 1234567 shows as "1,234,567 " plus the sign, with the grouping symbol taken from
	 * the default locale.
	 */
	private final static String rubFormat = "###,###,###,###\' "+ResourceManager.getInstance().getTextString("currency.sign.rub")+"\'";
	private final static String uahFormat = "###,###,###,###\' "+ResourceManager.getInstance().getTextString("currency.sign.uah")+"\'";
	private final static String byrFormat = "###,###,###,###,###\' "+ResourceManager.getInstance().getTextString("currency.sign.byr")+"\'";
	
	
	
	
	/**
	 * Passes both arguments through unchanged.
	 */
	public static void updateCurrField(JFormattedTextField jf, int idCurr)
	{
		CurrencyHelper.updateSummCurrency(jf,idCurr);
		
	} 
	
	
	
	
	// currency ids: 1 RUB, 2 USD, 3 EUR, 4 GBP, 5 BYR, 6 UAH
	public static void updateSummCurrency(JFormattedTextField gbSumm, int currencyId)
	{
		NumberFormat.getCurrencyInstance();
		switch(currencyId)
		{
		// Each case assumes the field's factory is a DefaultFormatterFactory; any other factory
		// throws ClassCastException.
		case CurrencyItem.CURR_RUB:
					
					DecimalFormat df1= new DecimalFormat(rubFormat);
					((DefaultFormatterFactory)gbSumm.getFormatterFactory())
				        .setDisplayFormatter(new NumberFormatter(df1) );
					
					// Setting the same value again is what makes the field re-render its text with
					// the formatter just installed.
					gbSumm.setValue(gbSumm.getValue());
					break;
		case CurrencyItem.CURR_USD:
			((DefaultFormatterFactory)gbSumm.getFormatterFactory())
	        .setDisplayFormatter(new NumberFormatter(NumberFormat
	        		.getCurrencyInstance(Locale.US)) );
			
			gbSumm.setValue(gbSumm.getValue());
			break;
		case CurrencyItem.CURR_EUR:
			((DefaultFormatterFactory)gbSumm.getFormatterFactory())
            .setDisplayFormatter(new NumberFormatter(NumberFormat
            		.getCurrencyInstance(Locale.GERMANY)) );
    
			gbSumm.setValue(gbSumm.getValue());
			break;
		case CurrencyItem.CURR_GBP:
			((DefaultFormatterFactory)gbSumm.getFormatterFactory())
            .setDisplayFormatter(new NumberFormatter(NumberFormat
            		.getCurrencyInstance(Locale.UK)) );
			gbSumm.setValue(gbSumm.getValue());
			break;
		case CurrencyItem.CURR_BYR:
			
			DecimalFormat df2= new DecimalFormat(byrFormat);
			((DefaultFormatterFactory)gbSumm.getFormatterFactory())
		        .setDisplayFormatter(new NumberFormatter(df2) );
			
			gbSumm.setValue(gbSumm.getValue());
			break;
		case CurrencyItem.CURR_UAH:
			
			DecimalFormat df3= new DecimalFormat(uahFormat);
			((DefaultFormatterFactory)gbSumm.getFormatterFactory())
		        .setDisplayFormatter(new NumberFormatter(df3) );
			
			gbSumm.setValue(gbSumm.getValue());
			break;
		// Unknown ids show a plain default-locale number with no currency sign.
		default:
			((DefaultFormatterFactory)gbSumm.getFormatterFactory())
            .setDisplayFormatter(new NumberFormatter(NumberFormat
            		.getInstance()) );
			gbSumm.setValue(gbSumm.getValue());
			break;
		}
	}
}
