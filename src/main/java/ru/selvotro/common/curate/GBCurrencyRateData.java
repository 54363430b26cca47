/*
 * Plain holder for one currency rate with the same fields as GBCurrencyData plus an integer
 * currencyID, matching the id type used by CurrencyRequestDataItem. Only accessors are defined;
 * nothing checks that names, nominal or rate are set, so unset numeric fields read as 0 and
 * strings as null.
 */
package ru.selvotro.common.curate;

public class	GBCurrencyRateData {
	/**
	 * Defaults to 0 when never set, which accessors cannot tell apart from an explicit 0.
	 */
	private int			currencyID;
	private long		currencyRateDate;
	private String		currencyBaseName;
	private String		currencyName;
	private int			currencyNominal;
	/**
	 * Stored as float, so values beyond about seven significant digits are rounded.
	 */
	private float		currencyRate;

	public	String			getCurrencyName(){
		return				currencyName;
	}

	public	void			setCurrencyName(String currencyName){
		this.currencyName = currencyName;
	}

	public	int				getCurrencyNominal(){
		return			currencyNominal;
	}

	public	void			setCurrencyNominal(int currencyNominal){
		this.currencyNominal = currencyNominal;
	}

	public	float				getCurrencyRate(){
		return				currencyRate;
	}

	public	void				setCurrencyRate(float currencyRate){
		this.currencyRate = currencyRate;
	}

	public	long				getCurrencyRateDate(){
		return				currencyRateDate;
	}

	public	void				setCurrencyRateDate(long currencyRateDate){
		this.currencyRateDate = currencyRateDate;
	}

	public String getCurrencyBaseName() {
		return currencyBaseName;
	}

	public void setCurrencyBaseName(String currencyBaseName) {
		this.currencyBaseName = currencyBaseName;
	}

	public void setCurrencyID(int currencyID) {
		this.currencyID = currencyID;
	}

	public int getCurrencyID() {
		return currencyID;
	}
}
