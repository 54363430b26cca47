/*
 * Provides a static payment-date helper whose result is zero for any pair of arguments.
 */
package ru.selvotro.grossbuch.advert.account.credit.formula;

public class PaymentDescriptionGetter {

	public static long getPaymentDate(long inInitDate, long inNextDateCoeff){
		long result = 0;
		return result;
	}
}
