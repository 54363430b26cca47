/*
 * Describes one currency in a rate request: a numeric id, the date of its last known rate as a
 * long, and an included flag. The no-argument constructor leaves these at 0, 0 and false; the
 * three-argument one sets all three together.
 */
package ru.selvotro.common.curate;

public class	CurrencyRequestDataItem {
	private int		currencyID;
	private long	lastRateDate;
	private boolean	included;

	public CurrencyRequestDataItem(){
		super();
	}

	public CurrencyRequestDataItem(int currencyID, long lastRateDate, boolean included){
		super();

		this.currencyID		= currencyID;
		this.lastRateDate	= lastRateDate;
		this.included		= included;
	}

	public void setCurrencyID(int currencyID){
		this.currencyID = currencyID;
	}

	public int getCurrencyID(){
		return currencyID;
	}

	public void setLastRateDate(long lastRateDate){
		this.lastRateDate = lastRateDate;
	}

	public long getLastRateDate(){
		return lastRateDate;
	}

	public void setIncluded(boolean included) {
		this.included = included;
	}

	public boolean isIncluded() {
		return included;
	}
}
