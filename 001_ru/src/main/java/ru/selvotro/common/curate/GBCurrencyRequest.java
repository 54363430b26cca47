package ru.selvotro.common.curate;

import java.util.Vector;

/**
 * The list is an untyped Vector and is null until setCurrencyList is called.
 */
public class	GBCurrencyRequest {
	private	Vector		currencyList;

	public void setCurrencyList(Vector currencyList){
		this.currencyList = currencyList;
	}

	public Vector getCurrencyList(){
		return currencyList;
	}
}
