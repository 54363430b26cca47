/*
 * Plain holder for one currency rate: a date as a long, base and currency names, an integer
 * nominal and a float rate. It has no id field and no behaviour beyond accessors, so every field
 * keeps its default of 0 or null until set.
 */
package ru.selvotro.common.curate;

public class GBCurrencyData{
	private long	currencyRateDate;
	private String	currencyBaseName;
	private String	currencyName;
	private int		currencyNominal;
	/**
	 * A float keeps about seven significant decimal digits, so rates with more digits are rounded
	 * when stored here.
	 */
	private float	currencyRate;

	public	String			getCurrencyName(){
		return			currencyName;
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

}
