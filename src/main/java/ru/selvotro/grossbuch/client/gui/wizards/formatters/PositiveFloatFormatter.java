/*
 * Parses user text into a non-negative Float: a Long or Double result is narrowed to float, a
 * negative value is mirrored, and the result is rounded half-up to the EnvEngine-configured
 * fraction digits.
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
public class PositiveFloatFormatter extends NumberFormatter {

	private static final long serialVersionUID = 1L;
	private int digits = EnvEngine.getInstance().getDigitFormatValue();

	public PositiveFloatFormatter() {
		super();
	}

	public PositiveFloatFormatter(NumberFormat nf) {
		super(nf);
		nf.setMaximumFractionDigits(digits);
	}

	@Override
	public Object stringToValue(String text) throws ParseException {
		Object ob = super.stringToValue(text);
		Float ret = new Float(0);
		if(ob instanceof Long){
			Long tmp = (Long)ob;
			ret = new Float(tmp.floatValue());
		} else if (ob instanceof Double) {
			Double tmp = (Double)ob;
			ret = new Float(tmp.floatValue());
		}
		// For example, "-1.5" becomes 1.5 and keeps that value after rounding to 2 digits.
		if(ret < 0) {
			ret = new Float (0.0F - ret.floatValue());
		}
		// Rounding works on the exact binary value of the float rather than its shortest decimal
		// form.
		BigDecimal dec = new BigDecimal(ret.floatValue());
		dec = dec.setScale(digits, BigDecimal.ROUND_HALF_UP);
		ret = new Float(dec.floatValue());
		return ret;
	}
}
