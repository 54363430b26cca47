/*
 * Credit-card advert element that only forwards its unique ID to AccountBaseElement and adds no
 * state of its own.
 */
package ru.selvotro.grossbuch.advert.account.creditcard;

import ru.selvotro.grossbuch.advert.account.AccountBaseElement;

public class CreditCardBaseElement extends AccountBaseElement{
		
	public CreditCardBaseElement(String inUniqueID){
		
		super(inUniqueID);
		
	}
}
