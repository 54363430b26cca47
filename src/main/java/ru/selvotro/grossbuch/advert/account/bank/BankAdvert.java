/*
 * Holds one shared list of bank advert elements, created once by the static initializer through
 * the AdvertElement constructor with argument 8, and serves filtered views of it. getList returns
 * the elements themselves, while getSimpleList wraps each one in a BankSimpleObject. Both skip
 * elements whose currency list is empty.
 */
package ru.selvotro.grossbuch.advert.account.bank;

import java.util.ArrayList;
import java.util.Vector;

import ru.selvotro.grossbuch.advert.common.AdvertElement;
import ru.selvotro.grossbuch.advert.common.CommonAdvertBaseElement;

public class BankAdvert extends AdvertElement {
	private static ArrayList<CommonAdvertBaseElement> cabeList = null;
	private static BankAdvert instance = null;
	
	static {
		instance = new BankAdvert();
	}
	
	private BankAdvert() {
		super(8);
		// The static field is set from the instance; the casts below assume every loaded element
		// is a BankBaseElement.
		this.cabeList = this.getAdvertObjectList();
	}
	
	public static BankAdvert getInstance() {
		return instance;
	}
	
	public Vector<BankBaseElement> getList() {
		Vector<BankBaseElement> resultList = new Vector<BankBaseElement>();
		BankBaseElement currentElement = null;

		int cabeListSize = cabeList.size();
		
		for (int i=0; i<cabeListSize; i++) {
			currentElement = (BankBaseElement) cabeList.get(i);
			
			// An element without any allowed currency is left out, so the result can be shorter
			// than cabeList.
			if (currentElement.getCurrencyList().size() > 0) {
				resultList.add(currentElement);
			}
		}
		
		return resultList;
	}
	
	public Vector<BankSimpleObject> getSimpleList() {
		Vector<BankSimpleObject> resultList = new Vector<BankSimpleObject>();
		BankBaseElement currentElement = null;

		int cabeListSize = cabeList.size();
		
		for (int i=0; i<cabeListSize; i++) {
			currentElement = (BankBaseElement) cabeList.get(i);
			
			if (currentElement.getCurrencyList().size() > 0) {
				// The new object gets the element's own currency list, not a copy.
				resultList.add(new BankSimpleObject(
						currentElement.getUniqueID(),
						currentElement.getImage(), 
						currentElement.getName(), 
						currentElement.getHelpString(), 
						currentElement.getCurrencyList(), 
						currentElement.isDefaultElement()));
			}
		}
		
		return resultList;
	}
}
