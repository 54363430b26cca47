/*
 * Singleton that lists the credit-card advert entries loaded by AdvertElement for code 6. The
 * instance is created during class initialization, and its constructor stores
 * getAdvertObjectList() in the static cabeList that both list methods read. Each method casts
 * every entry to CreditCardBaseElement and skips entries whose currency list is empty. getList
 * returns the elements themselves, while getSimpleList wraps their display fields in
 * CreditCardSimpleObject instances.
 */
package ru.selvotro.grossbuch.advert.account.creditcard;

import java.util.ArrayList;
import java.util.Vector;

import ru.selvotro.grossbuch.advert.common.AdvertElement;
import ru.selvotro.grossbuch.advert.common.CommonAdvertBaseElement;

//Рекламный листок для кредитки
public class CreditCardAdvert extends AdvertElement{

	/**
	 * Declared before instance and without an initializer, so the list stored by the constructor
	 * during class initialization is not overwritten afterwards.
	 */
	private static ArrayList<CommonAdvertBaseElement> cabeList;
	private static CreditCardAdvert instance = new CreditCardAdvert();
	
	private CreditCardAdvert() {
		super(6);
		cabeList = getAdvertObjectList();
	}
	
	public static CreditCardAdvert getInstance(){
		return instance;
	}
	
	//Метод заполняет данными рекламного листка по кредитке
	public Vector<CreditCardBaseElement> getList(){
		Vector<CreditCardBaseElement> resultList = new Vector<CreditCardBaseElement>();
		
		CreditCardBaseElement currentElement = null;
		int cabeListSize = cabeList.size();
		for(int i=0; i < cabeListSize; i++){
			currentElement = (CreditCardBaseElement)cabeList.get(i);
			// An entry offering no currency is left out, so three loaded entries with one empty
			// currency list give a two-element result.
			if (currentElement.getCurrencyList().size() > 0){
				resultList.add(currentElement);
			}
		}
		
		return resultList;
	}
	
	//Метод заполняет данными рекламного листка по кредитке простыми объектами
	public Vector<CreditCardSimpleObject> getSimpleList(){
		Vector<CreditCardSimpleObject> resultList = new Vector<CreditCardSimpleObject>();
		
		CreditCardBaseElement currentElement = null;
		int cabeListSize = cabeList.size();
		for(int i=0; i < cabeListSize; i++){
			currentElement = (CreditCardBaseElement)cabeList.get(i);
			if (currentElement.getCurrencyList().size() > 0){
				resultList.add(new CreditCardSimpleObject(currentElement.getUniqueID(), currentElement.getImage(), 
						currentElement.getName(), currentElement.getHelpString(), currentElement.getCurrencyList(), currentElement.isDefaultElement()));
			}			
		}
		
		return resultList;
	}
}
