/*
 * Parses user text into a non-negative Double: negative input is mirrored to its absolute value,
 * then rounded half-up to the EnvEngine-configured fraction digits. The NumberFormat constructor
 * limits displayed fraction digits to the same count.
 */
package ru.selvotro.grossbuch.client.gui.wizards.formatters;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.text.NumberFormatter;

import ru.selvotro.grossbuch.client.envs.EnvEngine;

/**
 *
 * Класс форматирования вводимых пользователем неотрицательных данных
 *
 *
 */
public class PositiveDoubleFormatter extends NumberFormatter {

	private static final long serialVersionUID = 1L;
	private int digits = EnvEngine.getInstance().getDigitFormatValue();

	public PositiveDoubleFormatter() {
		super();
	}

	public PositiveDoubleFormatter(NumberFormat nf) {
		super(nf);
		nf.setMaximumFractionDigits(digits);
	}

	@Override
	public Object stringToValue(String text) throws ParseException {
		Object ob = super.stringToValue(text);
		// Stays zero when the parsed type is neither Long nor Double.
		Double ret = new Double(0);
		if(ob instanceof Long){
			Long tmp = (Long)ob;
			ret = new Double(tmp.doubleValue());
		} else if (ob instanceof Double) {
			Double tmp = (Double)ob;
			ret = new Double(tmp.doubleValue());
		}
		// With 2 digits, "-2.345" becomes 2.345 here and 2.35 after rounding.
		if(ret < 0) {
			ret = new Double (0.0 - ret.doubleValue());
		}
		// Rounding starts from the decimal form of the double value, so with 2 digits "1.005" yields 1.01.
		BigDecimal dec = BigDecimal.valueOf(ret.doubleValue());
		dec = dec.setScale(digits, BigDecimal.ROUND_HALF_UP);
		Double ret1 = new Double(dec.doubleValue());
		return ret1;
	}
}
