/*
 * Bank element type that adds nothing to AccountBaseElement but gives BankAdvert a type to cast
 * to.
 */
package ru.selvotro.grossbuch.advert.account.bank;

import ru.selvotro.grossbuch.advert.account.AccountBaseElement;

public class BankBaseElement extends AccountBaseElement {

	public BankBaseElement(String inUniqueID) {
		super(inUniqueID);
	}
	
}
