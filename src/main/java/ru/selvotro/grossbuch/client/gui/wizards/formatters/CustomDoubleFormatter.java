/*
 * Parses user text into a Double rounded half-up to the number of fraction digits configured in
 * EnvEngine. The NumberFormat constructor also limits displayed fraction digits to that count.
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
public class CustomDoubleFormatter extends NumberFormatter {

	private static final long serialVersionUID = 1L;
	/**
	 * Field initializers run after super(nf), so digits is already set when the constructor body
	 * applies it.
	 */
	private int digits = EnvEngine.getInstance().getDigitFormatValue();

	public CustomDoubleFormatter() {
		super();
	}

	public CustomDoubleFormatter(NumberFormat nf) {
		super(nf);
		nf.setMaximumFractionDigits(digits);
	}

	@Override
	public Object stringToValue(String text) throws ParseException {
		Object ob = super.stringToValue(text);
		// Any parsed type other than Long or Double leaves the value at zero.
		Double ret = new Double(0);
		if(ob instanceof Long){
			Long tmp = (Long)ob;
			ret = new Double(tmp.doubleValue());
		} else if (ob instanceof Double) {
			Double tmp = (Double)ob;
			ret = new Double(tmp.doubleValue());
		}
			
		// Rounding starts from the shortest decimal form of the double value: with 2 digits,
		// "1.005" stays 1.005, which rounds to 1.01.
		BigDecimal dec = BigDecimal.valueOf(ret.doubleValue());
		dec = dec.setScale(digits, BigDecimal.ROUND_HALF_UP);
		Double ret1 = new Double(dec.doubleValue());
		return ret1;
	}
}
