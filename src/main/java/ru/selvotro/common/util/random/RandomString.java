package ru.selvotro.common.util.random;

import java.util.Calendar;

/**
 * Class RandomString
 * Builds time based hex strings.
 */
public class RandomString {

	public static String string() {
		String result = "";
		AgedObject aged = new AgedObject();
		long loopSize = Math.round(Math.random() * 10);
		for (int i = 0; i < loopSize; i++) {
			result = result + " ";
		}
		long numfromtime = System.currentTimeMillis();
		long num = aged.getTime();
		// The elapsed time since aged was created is usually 0 or a few ms. For example, elapsed 2
		// and millis 12345 give "212345", which becomes hex "33d79".
		result = Long.toString(numfromtime-num);
		String calendar = Long.toString(Calendar.getInstance().getTimeInMillis());
		result = result + calendar;
		// This parses as decimal. It throws NumberFormatException only if the joined digits exceed
		// the long range.
		Long lngres = new Long(result);
		result = Long.toHexString(lngres); 
		return result;
	}

	/**
	 * Returns a string of exactly the given length, padded with "A" or cut.
	 */
	public static String string(int lenght) {
		String ret = string();
		if (ret.length() <= lenght) {
			while (ret.length() < lenght) {
				ret = ret + "A";
			}
			return ret;
		}
		// Cutting keeps the leading characters. A negative length reaches this line and throws
		// StringIndexOutOfBoundsException.
		ret = ret.substring(0, lenght);
		return ret;
	}	
	
}
