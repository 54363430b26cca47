/*
 * Parses user text into a Float rounded half-up to the EnvEngine-configured fraction digits; the
 * NumberFormat constructor applies the same limit to display.
 */
package ru.selvotro.grossbuch.client.gui.wizards.formatters;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.text.NumberFormatter;

import ru.selvotro.grossbuch.client.envs.EnvEngine;

/**
 *
 * Класс форматирования вводимых пользователем данных
 * 
 */
public class CustomFloatFormatter extends NumberFormatter {

	private static final long serialVersionUID = 1L;
	private int digits = EnvEngine.getInstance().getDigitFormatValue();

	public CustomFloatFormatter() {
		super();
	}

	public CustomFloatFormatter(NumberFormat nf) {
		super(nf);
		nf.setMaximumFractionDigits(digits);
	}

	@Override
	public Object stringToValue(String text) throws ParseException {
		Object ob = super.stringToValue(text);
		// A Long or Double result is narrowed to float; any other parsed type yields zero.
		Float ret = new Float(0);
		if(ob instanceof Long){
			Long tmp = (Long)ob;
			ret = new Float(tmp.floatValue());
		} else if (ob instanceof Double) {
			Double tmp = (Double)ob;
			ret = new Float(tmp.floatValue());
		}
			
		// This BigDecimal holds the exact binary value of the float, not its shortest decimal
		// text, so halfway cases round from that exact value. With 2 digits "3.14159" becomes
		// 3.14.
		BigDecimal dec = new BigDecimal(ret.floatValue());
		dec = dec.setScale(digits, BigDecimal.ROUND_HALF_UP);
		ret = new Float(dec.floatValue());
		return ret;
	}
}
