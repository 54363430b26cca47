/*
 * Holds one shared list of credit advert elements, created once by the static initializer through
 * the AdvertElement constructor with argument 5, and serves filtered views of it. getList returns
 * the elements themselves, while getSimpleList wraps each one in a CreditSimpleObject that also
 * carries the generic flag and the pay plan. Both skip elements whose currency list is empty.
 */
package ru.selvotro.grossbuch.advert.account.credit;

import java.util.ArrayList;
import java.util.Vector;

import ru.selvotro.grossbuch.advert.common.AdvertElement;
import ru.selvotro.grossbuch.advert.common.CommonAdvertBaseElement;

public class CreditAdvert extends AdvertElement {
	private static ArrayList<CommonAdvertBaseElement> cabeList = null;
	private static CreditAdvert instance = null;
	
	static {
		instance = new CreditAdvert();
	}
	
	private CreditAdvert() {
		super(5);
		// The static field is set from the instance; the casts below assume every loaded element
		// is a CreditBaseElement.
		this.cabeList = this.getAdvertObjectList();
	}
	
	public static CreditAdvert getInstance() {
		return instance;
	}
	
	public Vector<CreditBaseElement> getList() {
		Vector<CreditBaseElement> resultList = new Vector<CreditBaseElement>();
		CreditBaseElement currentElement = null;

		int cabeListSize = cabeList.size();
		
		for (int i=0; i<cabeListSize; i++) {
			currentElement = (CreditBaseElement) cabeList.get(i);
			
			// An element without any allowed currency is left out of the result.
			if (currentElement.getCurrencyList().size() > 0) {
				resultList.add(currentElement);
			}
		}
		
		return resultList;
	}
	
	public Vector<CreditSimpleObject> getSimpleList() {
		Vector<CreditSimpleObject> resultList = new Vector<CreditSimpleObject>();
		CreditBaseElement currentElement = null;

		int cabeListSize = cabeList.size();
		
		for (int i=0; i<cabeListSize; i++) {
			currentElement = (CreditBaseElement) cabeList.get(i);			
			if (currentElement.getCurrencyList().size() > 0) {
				// The pay plan vector is passed by reference; it is empty for generic elements,
				// since CreditBaseElement fills it only when generic is false.
				resultList.add(new CreditSimpleObject(
						currentElement.getUniqueID(),
						currentElement.getImage(), 
						currentElement.getName(), 
						currentElement.getHelpString(), 
						currentElement.getCurrencyList(), 
						currentElement.isDefaultElement(),
						currentElement.isGeneric(),
						currentElement.getPayPlanDescription()));
			}
		}
		
		return resultList;
	}
}
