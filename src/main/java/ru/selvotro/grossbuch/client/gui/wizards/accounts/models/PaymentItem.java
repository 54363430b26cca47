package ru.selvotro.grossbuch.client.gui.wizards.accounts.models;

import com.jgoodies.binding.beans.Model;

import java.util.Date;

import ru.selvotro.grossbuch.client.database.objects.CurrencyItem;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.AccountItem;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.GbItem;

/**
 * PaymentItem class used to keep parameters for a single payment on account
 */
public class PaymentItem extends Model{

    private static final long serialVersionUID	= 1L;
	//payment date
	private Date paymentDate					= new Date();
	//payment sum
	private Double paymentSum					= new Double(0D);
	//payment remain balance
	private Double paymentBalance				= new Double(0D);
	//account on which to make the payment
	private AccountItem payment2Account			= new AccountItem();
	//reminder days before payment occurs
	private Integer paymentReminder				= new Integer(3);
	//GB
	private GbItem paymentGb					= new GbItem();
	//currency of payment
	private CurrencyItem paymentAccCurr			= new CurrencyItem();
	//field for account paynemt
	public static final String PROPERTYNAME_PAYMENTDATE	= "paymentDate";
	public static final String PROPERTYNAME_PAYMENTSUM= "paymentSum";
	public static final String PROPERTYNAME_PAYMENTBALANCE= "paymentBalance";
	public static final String PROPERTYNAME_PAYMENTACCOUNT= "payment2Account";
	public static final String PROPERTYNAME_PAYMENTREMINDER="paymentReminder";
	public static final String PROPERTYNAME_PAYMENTGB 	="paymentGb";
	public static final String PROPERTYNAME_PAYMENTCURR ="paymentAccCurr";
	
	/**
	 * @return Returns the paymentDate.
	 */
	public Date getPaymentDate() {
		return paymentDate;
	}
	/**
	 * @return Returns the paymentSum.
	 */
	public Double getPaymentSum() {
		return paymentSum;
	}
	/**
	 * @return Returns the paymentBalance.
	 */
	public Double getPaymentBalance() {
		return paymentBalance;
	}
	/**
	 * @return Returns the payment2Account.
	 */
	public AccountItem getPayment2Account() {
		return payment2Account;
	}
	

	/**
	 * @return Returns the paymentReminder.
	 */
	public Integer getPaymentReminder() {
		return paymentReminder;
	}
	/**
	 * @return Returns the paymentGb.
	 */
	public GbItem getPaymentGb() {
		return paymentGb;
	}
	/**
	 * @return Returns the paymentAccCurr.
	 */
	public CurrencyItem getPaymentAccCurr() {
		return paymentAccCurr;
	}
	
	/**
	 * @param paymentDate The paymentDate to set.
	 */
	public void setPaymentDate(Date paymentDate) {
		Object oldValue=getPaymentDate();
		this.paymentDate = paymentDate;
		firePropertyChange(PaymentItem.PROPERTYNAME_PAYMENTDATE, oldValue, paymentDate);
	}
	/**
	 * @param paymentSum The paymentSum to set.
	 */
	public void setPaymentSum(Double paymentSum) {
		Object oldValue=getPaymentSum();
		this.paymentSum = paymentSum;
		firePropertyChange(PaymentItem.PROPERTYNAME_PAYMENTSUM, oldValue, paymentSum);
	}
	/**
	 * @param paymentBalance The paymentBalance to set.
	 */
	public void setPaymentBalance(Double paymentBalance) {
		Object oldValue=getPaymentBalance();
		this.paymentBalance = paymentBalance;
		firePropertyChange(PaymentItem.PROPERTYNAME_PAYMENTBALANCE, oldValue, paymentBalance);
	}
	/**
	 * @param payment2Account The payment2Account to set.
	 */
	public void setPayment2Account(AccountItem payment2Account) {
		Object oldValue=getPayment2Account();
		this.payment2Account = payment2Account;
		firePropertyChange(PaymentItem.PROPERTYNAME_PAYMENTACCOUNT, oldValue, payment2Account);
	}
	

	/**
	 * @param paymentReminder The paymentReminder to set.
	 */
	public void setPaymentReminder(Integer paymentReminder) {
		Object oldValue=getPaymentReminder();
		this.paymentReminder = paymentReminder;
		firePropertyChange(PaymentItem.PROPERTYNAME_PAYMENTREMINDER, oldValue, paymentReminder);
	}
	/**
	 * @param paymentGb The paymentGb to set.
	 */
	public void setPaymentGb(GbItem paymentGb) {
		Object oldValue=getPaymentGb();
		this.paymentGb = paymentGb;
		firePropertyChange(PaymentItem.PROPERTYNAME_PAYMENTGB, oldValue, paymentGb);
	}
	/**
	 * @param paymentAccCurr The paymentAccCurr to set.
	 */
	public void setPaymentAccCurr(CurrencyItem paymentAccCurr) {
		Object oldValue=getPaymentAccCurr();
		this.paymentAccCurr = paymentAccCurr;
		firePropertyChange(PaymentItem.PROPERTYNAME_PAYMENTCURR, oldValue, paymentAccCurr);
	}

}
