/*
 * A JGoodies bean model that holds everything the account wizard collects for a new account of any
 * kind. Each setter reads the old value through its getter, stores the new one, and fires a
 * property change under the matching PROPERTYNAME constant, so bound editors and listeners stay in
 * step. The credit and deposit program setters also recompute the default-program flag from the
 * program they receive.
 */
package ru.selvotro.grossbuch.client.gui.wizards.accounts.models;

import com.jgoodies.binding.beans.Model;

import java.util.Calendar;

import ru.selvotro.grossbuch.advert.account.bank.BankSimpleObject;
import ru.selvotro.grossbuch.advert.account.credit.CreditSimpleObject;
import ru.selvotro.grossbuch.advert.account.creditcard.CreditCardSimpleObject;
import ru.selvotro.grossbuch.advert.account.deposit.DepositSimpleObject;
import ru.selvotro.grossbuch.client.database.objects.CurrencyItem;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.AccountItem;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.GbItem;

/**
 * CLass implements all data nedeed to build
 * any type of account
 */
public class AccountDetails extends Model {
	
	private static final long serialVersionUID=1L;
	
	private String accName;				//short name
	private GbItem gb;					//main ledgerbook
	private CurrencyItem cur;			//main currency
	private Double accBalance;			//balance
	private Double accLimit;			//limit
	private AccountItem acc2Acc;		//relation to account
	private CreditSimpleObject credSimpleObject;
	private CreditCardSimpleObject credcSimpleObject;
	private DepositSimpleObject deposSimpleObject;
	private BankSimpleObject bnkSimpleObject;
	/**
	 * Milliseconds since the epoch, as given by Calendar.getTimeInMillis in the no-argument
	 * constructor.
	 */
	private long accFirstPay;			//date of first payment
	private boolean accDefaultProgramm;	//flag default or individual program
	private String accUniqueId;			//identification number for pymetn module
	
	/**
	 * Each name equals the suffix of its getter and setter, so a binding that looks up a property
	 * by one of these strings reaches the right accessors. The events fired by the setters carry
	 * the same name.
	 */
	public static final String PROPERTYNAME_PROGRAMM_CREDIT="credSimpleObject";
	public static final String PROPERTYNAME_PROGRAMM_CREDITCARD="credcSimpleObject";
	public static final String PROPERTYNAME_PROGRAMM_DEPOSIT="deposSimpleObject";
	public static final String PROPERTYNAME_PROGRAMM_BANK="bnkSimpleObject";
	public static final String PROPERTYNAME_ACCNAME="accName";
	public static final String PROPERTYNAME_ACCGB="gb";
	public static final String PROPERTYNAME_ACCCUR="cur";
	public static final String PROPERTYNAME_ACCBALANCE="accBalance";
	public static final String PROPERTYNAME_ACCLIMIT="accLimit";
	public static final String PROPERTYNAME_ACCACC="acc2Acc";
	public static final String PROPERTYNAME_ACCFIRSTPAY="accFirstPay";
	public static final String PROPERTYNAME_ACCDEFPROG="accDefaultProgramm";
	public static final String PROPERTYNAME_ACCUID="accUniqueId";
	
	/**
	 * Every field is filled through its setter, so none is left null. The default-program flag set
	 * to true here does not last: the credit and deposit setters below each overwrite it, and the
	 * final value comes from the new DepositSimpleObject's isGeneric result.
	 */
	public AccountDetails(){
		setAccName("");
		setAccBalance(new Double(0D));
		setAccLimit(new Double(0D));
		setAcc2Acc(new AccountItem());
		setGb(new GbItem());
		setCur(new CurrencyItem());
		setAccDefaultProgramm(true);
		setAccFirstPay(Calendar.getInstance().getTimeInMillis());
		setAccUniqueId("0");
		setCredSimpleObject(new CreditSimpleObject());
		setCredcSimpleObject(new CreditCardSimpleObject());
		setDeposSimpleObject(new DepositSimpleObject());
		setBnkSimpleObject(new BankSimpleObject());
	}
	
	/**
	 * Assigns fields directly, so no events fire. The limit, the related account, the unique id
	 * and all four program objects stay null, the flag stays false and the first-payment time
	 * stays 0. Getters return these as they are, so callers must set any values they read later.
	 */
	public AccountDetails(String name,GbItem gb, CurrencyItem cur,Double bal){
		accName=name;
		this.gb=gb;
		this.cur=cur;
		accBalance=bal;
	}
	
	/**
	 * @return Returns the accBalance.
	 */
	public Double getAccBalance() {
		return accBalance;
	}	

	/**
	 * @return Returns the gbItem.
	 */
	public GbItem getGb() {
		return gb;
	}

	/**
	 * @return Returns the currencyItem.
	 */
	public CurrencyItem getCur() {
		return cur;
	}


	/**
	 * @return Returns the accName.
	 */
	public String getAccName() {
		return accName;
	}

	public Double getAccLimit() {
		return accLimit;
	}
	
	public AccountItem getAcc2Acc() {
		return acc2Acc;
	}
	
	public void setAccName(String accName) {
		Object oldVal=getAccName(); 
		this.accName = accName;
		firePropertyChange(PROPERTYNAME_ACCNAME,oldVal,accName);
	}

	public void setGb(GbItem gb) {
		Object oldVal=getGb(); 
		this.gb = gb;
		firePropertyChange(PROPERTYNAME_ACCGB,oldVal,gb);
	}

	public void setCur(CurrencyItem cur) {
		Object oldVal=getCur(); 
		this.cur = cur;
		firePropertyChange(PROPERTYNAME_ACCCUR,oldVal,cur);
	}

	public void setAccBalance(Double accBalance) {
		Object oldVal=getAccBalance(); 
		this.accBalance = accBalance;
		firePropertyChange(PROPERTYNAME_ACCBALANCE,oldVal,accBalance);
	}
	
	public void setAccLimit(Double accLimit) {
		Object oldVal=getAccLimit(); 
		this.accLimit = accLimit;
		firePropertyChange(PROPERTYNAME_ACCLIMIT,oldVal,accLimit);
	}
	
	public void setAcc2Acc(AccountItem acc2Acc) {
		Object oldVal=getAcc2Acc(); 
		this.acc2Acc = acc2Acc;
		firePropertyChange(PROPERTYNAME_ACCACC,oldVal,acc2Acc);
	}

	public CreditSimpleObject getCredSimpleObject() {
		return credSimpleObject;
	}

	public void setCredSimpleObject(CreditSimpleObject credSimpleObject) {
		Object oldVal=getCredSimpleObject(); 
	    this.credSimpleObject=credSimpleObject;
		firePropertyChange(PROPERTYNAME_PROGRAMM_CREDIT,oldVal,credSimpleObject);
		// A generic program clears the flag and an individual one sets it. For example,
		// isGeneric() returning true leaves accDefaultProgramm false. The credit and deposit
		// setters share this flag, so whichever runs last decides it. A null argument throws
		// NullPointerException here, after the field is stored and the event fired.
		setAccDefaultProgramm(!this.credSimpleObject.isGeneric());
	}

	public CreditCardSimpleObject getCredcSimpleObject() {
		return credcSimpleObject;
	}

	public void setCredcSimpleObject(CreditCardSimpleObject credcSimpleObject) {
		Object oldVal=getCredcSimpleObject(); 
		this.credcSimpleObject = credcSimpleObject;
		firePropertyChange(PROPERTYNAME_PROGRAMM_CREDITCARD,oldVal,credcSimpleObject);
	}

	public DepositSimpleObject getDeposSimpleObject() {
		return deposSimpleObject;
	}

	public void setDeposSimpleObject(DepositSimpleObject deposSimpleObject) {
		Object oldVal=getDeposSimpleObject(); 
		this.deposSimpleObject=deposSimpleObject;
		firePropertyChange(PROPERTYNAME_PROGRAMM_DEPOSIT,oldVal,deposSimpleObject);
		// Same rule as for credit programs: the deposit's isGeneric result, negated, becomes the
		// default-program flag and replaces any value the credit setter left.
		setAccDefaultProgramm(!this.deposSimpleObject.isGeneric());
	}

	public BankSimpleObject getBnkSimpleObject() {
		return bnkSimpleObject;
	}

	public void setBnkSimpleObject(BankSimpleObject bnkSimpleObject) {
		Object oldVal=getBnkSimpleObject(); 
		this.bnkSimpleObject = bnkSimpleObject;
		firePropertyChange(PROPERTYNAME_PROGRAMM_BANK,oldVal,bnkSimpleObject);
	}
	
	public void setAccFirstPay(long accFirstPay) {
		// The primitive old and new values are boxed to Long, so the Object overload of
		// firePropertyChange receives them.
		Object oldVal=getAccFirstPay(); 
		this.accFirstPay = accFirstPay;
		firePropertyChange(PROPERTYNAME_ACCFIRSTPAY,oldVal,accFirstPay);
	}

	public long getAccFirstPay() {
		return accFirstPay;
	}

	public void setAccDefaultProgramm(boolean accDefaultProgramm) {
		// Boxed to Boolean for the same reason. This setter also runs as a side effect of the
		// credit and deposit setters, so listeners on this property hear about program changes as
		// well as direct edits.
		Object oldVal=isAccDefaultProgramm(); 
		this.accDefaultProgramm = accDefaultProgramm;
		firePropertyChange(PROPERTYNAME_ACCDEFPROG,oldVal,accDefaultProgramm);
	}

	public boolean isAccDefaultProgramm() {
		return accDefaultProgramm;
	}

	public void setAccUniqueId(String accUniqueId) {
		Object oldVal=getAccUniqueId(); 
		this.accUniqueId = accUniqueId;
		firePropertyChange(PROPERTYNAME_ACCUID,oldVal,accUniqueId);
	}

	public String getAccUniqueId() {
		return accUniqueId;
	}
	
}
