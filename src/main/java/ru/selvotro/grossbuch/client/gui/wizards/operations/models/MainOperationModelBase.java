package ru.selvotro.grossbuch.client.gui.wizards.operations.models;

import java.util.Date;

import ru.selvotro.grossbuch.client.database.objects.CurrencyItem;

/**
 * Holds the values a wizard edits, with defaults for a new operation.
 */
public class MainOperationModelBase {
	private int currentOperation = 0;
	/**
	 * Defaults to the creation time in epoch milliseconds.
	 */
	private long operDate = new Date().getTime();
	/**
	 * Stays 0 unless set; initialize fills it from the source's current date.
	 */
	private long operOldDate;
	/**
	 * Arrays start empty, not null, so getters never return null unless a caller sets null.
	 */
	private String[] account = new String[0];
	private String[] account2 = new String[0];
	private String[] category = new String[0];
	private String[] category2 = new String[0];
	private CurrencyItem curr = new CurrencyItem();
	private CurrencyItem curr2 = new CurrencyItem();
	private float sum = 0;
	private float sum2 = 0;
	private float balance = 0;
	/**
	 * A rate of 1 with exRateSet false is the unset state.
	 */
	private float exRate = 1;
	private boolean exRateSet = false;
	private String comment = "";
	/**
	 * Null by default; initialize copies whatever the source holds.
	 */
	private String gbUID;
	/**
	 * A new operation reminds 3 days ahead unless changed.
	 */
	private int reminderDays = 3;
	private int idGB;
	private int planID;

	public MainOperationModelBase() {
	}

	/**
	 * @return the account
	 */
	public String[] getAccount() {
		return account;
	}

	/**
	 * @param account
	 *            the account to set
	 */
	public void setAccount(String[] account) {
		this.account = account;
	}

	/**
	 * @return the account2
	 */
	public String[] getAccount2() {
		return account2;
	}

	/**
	 * @param account2
	 *            the account2 to set
	 */
	public void setAccount2(String[] account2) {
		this.account2 = account2;
	}

	/**
	 * @return the category
	 */
	public String[] getCategory() {
		return category;
	}

	/**
	 * @param category
	 *            the category to set
	 */
	public void setCategory(String[] category) {
		this.category = category;
	}

	/**
	 * @return the category2
	 */
	public String[] getCategory2() {
		return category2;
	}

	/**
	 * @param category2
	 *            the category2 to set
	 */
	public void setCategory2(String[] category2) {
		this.category2 = category2;
	}

	/**
	 * @return the comment
	 */
	public String getComment() {
		return comment;
	}

	/**
	 * @param comment
	 *            the comment to set
	 */
	public void setComment(String comment) {
		this.comment = comment;
	}

	/**
	 * @return the curr
	 */
	public CurrencyItem getCurr() {
		return curr;
	}

	/**
	 * @param curr
	 *            the curr to set
	 */
	public void setCurr(CurrencyItem curr) {
		this.curr = curr;
	}

	/**
	 * @return the curr2
	 */
	public CurrencyItem getCurr2() {
		return curr2;
	}

	/**
	 * @param curr2
	 *            the curr2 to set
	 */
	public void setCurr2(CurrencyItem curr2) {
		this.curr2 = curr2;
	}

	/**
	 * @return the exRate
	 */
	public float getExRate() {
		return exRate;
	}

	/**
	 * @param exRate
	 *            the exRate to set
	 */
	public void setExRate(float exRate) {
		this.exRate = exRate;
	}

	/**
	 * @return the exRateSet
	 */
	public boolean isExRateSet() {
		return exRateSet;
	}

	/**
	 * @param exRateSet
	 *            the exRateSet to set
	 */
	public void setExRateSet(boolean exRateSet) {
		this.exRateSet = exRateSet;
	}

	/**
	 * @return the operDate
	 */
	public long getOperDate() {
		return operDate;
	}

	/**
	 * @param operDate
	 *            the operDate to set
	 */
	public void setOperDate(long operDate) {
		this.operDate = operDate;
	}

	/**
	 * @return the sum
	 */
	public float getSum() {
		return sum;
	}

	/**
	 * @param sum
	 *            the sum to set
	 */
	public void setSum(float sum) {
		this.sum = sum;
	}

	/**
	 * @return the sum2
	 */
	public float getSum2() {
		return sum2;
	}

	/**
	 * @param sum2
	 *            the sum2 to set
	 */
	public void setSum2(float sum2) {
		this.sum2 = sum2;
	}

	/**
	 * @return the balance
	 */
	public float getBalance() {
		return balance;
	}

	/**
	 * @param balance
	 *            the balance to set
	 */
	public void setBalance(float balance) {
		this.balance = balance;
	}

	/**
	 * @return the reminderDays
	 */
	public int getReminderDays() {
		return reminderDays;
	}

	/**
	 * @param reminderDays
	 *            the reminderDays to set
	 */
	public void setReminderDays(int reminderDays) {
		this.reminderDays = reminderDays;
	}

	/**
	 * @return the currentOperation
	 */
	public int getCurrentOperation() {
		return currentOperation;
	}

	/**
	 * @param currentOperation
	 *            the currentOperation to set
	 */
	public void setCurrentOperation(int currentOperation) {
		this.currentOperation = currentOperation;
	}

	/**
	 * Copies field by field through the setters. Arrays and CurrencyItem objects are shared with
	 * init, not cloned, so changing one changes both.
	 */
	protected void initialize(MainOperationModelBase init) {
		this.setAccount(init.getAccount());
		this.setAccount2(init.getAccount2());
		this.setBalance(init.getBalance());
		this.setCategory(init.getCategory());
		this.setCategory2(init.getCategory2());
		this.setComment(init.getComment());
		this.setCurr(init.getCurr());
		this.setCurr2(init.getCurr2());
		this.setCurrentOperation(init.getCurrentOperation());
		this.setExRate(init.getExRate());
		this.setExRateSet(init.isExRateSet());
		this.setOperDate(init.getOperDate());
		// The old date is taken from init's operDate, not its operOldDate, so it records the date
		// as it stood when the copy was made.
		this.setOperOldDate(init.getOperDate());
		this.setReminderDays(init.getReminderDays());
		this.setSum(init.getSum());
		this.setSum2(init.getSum2());
		this.setPlanID(init.getPlanID());
		this.setIdGB(init.getIdGB());
		this.setGbUID(init.getGbUID());
	}

	public String getGbUID() {
		return gbUID;
	}

	public void setGbUID(String gbUID) {
		this.gbUID = gbUID;
	}

	public long getOperOldDate() {
		return operOldDate;
	}

	public void setOperOldDate(long operOldDate) {
		this.operOldDate = operOldDate;
	}

	public int getIdGB() {
		return idGB;
	}

	public void setIdGB(int idGB) {
		this.idGB = idGB;
	}

	public int getPlanID() {
		return planID;
	}

	public void setPlanID(int planID) {
		this.planID = planID;
	}
}
