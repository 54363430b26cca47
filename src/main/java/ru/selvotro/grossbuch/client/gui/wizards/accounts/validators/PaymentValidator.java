/*
 * Checks one scheduled payment row. It requires a chosen target account, a payment date in the
 * future, a reminder date (payment date minus the reminder days) also in the future, and a
 * positive sum. The item is either wrapped as given or built from separate values, and each failed
 * rule adds its own error to the result.
 */
package ru.selvotro.grossbuch.client.gui.wizards.accounts.validators;

import com.jgoodies.validation.Validatable;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.util.PropertyValidationSupport;
import com.jgoodies.validation.util.ValidationUtils;

import java.util.Date;

import ru.selvotro.grossbuch.client.gui.wizards.accounts.models.PaymentItem;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.AccountItem;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public class PaymentValidator implements Validatable {

	private PaymentItem ad ;

	public PaymentValidator(PaymentItem res) {
		this.ad = res;
	}



	/**
	 * Copies the separate values into a new PaymentItem, so validate reads them the same way as a
	 * wrapped item.
	 */
	public PaymentValidator(Date paymentDate, Double paymentSum,
			Double paymentBalance, AccountItem payment2Account,
			Integer paymentReminder) {
		super();
		ad = new PaymentItem();
		this.ad.setPayment2Account(payment2Account);
		this.ad.setPaymentBalance(paymentBalance);
		this.ad.setPaymentDate(paymentDate);
		this.ad.setPaymentReminder(paymentReminder);
		this.ad.setPaymentSum(paymentSum);
	}



	@Override
	public ValidationResult validate() {

		// Reminder and sum are unboxed in the checks below.
		Date d = ad.getPaymentDate();
		Integer rem = ad.getPaymentReminder();
		Double sum = ad.getPaymentSum();

		PropertyValidationSupport support = new PropertyValidationSupport(ad,Helper.getAccountTextStringByKey("account.creadit.validation.name"));	
		
//		a credit account is chosen
		if (ad.getPayment2Account().equals(new AccountItem()) ) {			
			support.addError(Helper.getAccountTextStringByKey("account.creadit.table.col.header.account"), Helper.getAccountTextStringByKey("account.creadit.validation.account"));			
		} 
	
//		date expiration;
		if (!ValidationUtils.isFutureDay(d)) {
			support.addError(Helper.getAccountTextStringByKey("account.creadit.table.col.header.date"), Helper.getAccountTextStringByKey("account.creadit.validation.payment.notinfuture"));
		}else if (!ValidationUtils.isFutureDay(new Date(d.getTime()-(86400000L*rem)))){		
			support.addError(Helper.getAccountTextStringByKey("account.creadit.table.col.header.date"), Helper.getAccountTextStringByKey("account.creadit.validation.paymentrem.notinfuture"));			
		} 

		
			//		sum cannot be 0 or negative
		if (sum <= 0) {		
			support.addError(Helper.getAccountTextStringByKey("account.creadit.table.col.header.sum"), Helper.getAccountTextStringByKey("account.creadit.validation.sum.notpositive"));			
		}

		return support.getResult();

	}
}
