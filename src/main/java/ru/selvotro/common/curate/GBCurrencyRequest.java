package ru.selvotro.common.curate;

import java.util.Vector;

/**
 * The list is an untyped Vector and is null until setCurrencyList is called.
 */
public class	GBCurrencyRequest {
	private	Vector		currencyList;
	private	long		date;

	public void setCurrencyList(Vector currencyList){
		this.currencyList = currencyList;
	}

	public Vector getCurrencyList(){
		return currencyList;
	}

	/**
	 * Millis of the newest rate the client holds; the server answers with the rates after it.
	 */
	public void setDate(long date){
		this.date = date;
	}

	public long getDate(){
		return date;
	}
}
