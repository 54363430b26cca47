/*
 * Singleton that lists the deposit advert entries loaded by AdvertElement for code 7. The
 * constructor, run during class initialization, stores getAdvertObjectList() in the static
 * cabeList. Both list methods cast every entry to DepositBaseElement and skip entries with an
 * empty currency list. getSimpleList also carries the generic flag and the payment plan into each
 * DepositSimpleObject.
 */
package ru.selvotro.grossbuch.advert.account.deposit;

import java.util.ArrayList;
import java.util.Vector;

import ru.selvotro.grossbuch.advert.common.AdvertElement;
import ru.selvotro.grossbuch.advert.common.CommonAdvertBaseElement;

public class DepositAdvert extends AdvertElement{

	/**
	 * Has no initializer and is declared before instance, so the value set by the constructor is
	 * kept after class initialization.
	 */
	private static ArrayList<CommonAdvertBaseElement> cabeList;
	private static DepositAdvert instance = new DepositAdvert();
	
	private DepositAdvert() {
		super(7);
		cabeList = getAdvertObjectList();
	}
	
	public static DepositAdvert getInstance(){
		return instance;
	}
	
	//Метод заполняет данными рекламного листка по депозиту
	public Vector<DepositBaseElement> getList(){
		Vector<DepositBaseElement> resultList = new Vector<DepositBaseElement>();
		
		DepositBaseElement currentElement = null;
		int cabeListSize = cabeList.size();
		for(int i=0; i < cabeListSize; i++){
			currentElement = (DepositBaseElement)cabeList.get(i);
			if (currentElement.getCurrencyList().size() > 0){
				resultList.add(currentElement);
			}
		}
		
		return resultList;
	}
	
	//Метод заполняет данными рекламного листка по депозиту простыми объектами
	public Vector<DepositSimpleObject> getSimpleList(){
		Vector<DepositSimpleObject> resultList = new Vector<DepositSimpleObject>();
		
		DepositBaseElement currentElement = null;
		int cabeListSize = cabeList.size();
		for(int i=0; i < cabeListSize; i++){
			currentElement = (DepositBaseElement)cabeList.get(i);
			if (currentElement.getCurrencyList().size() > 0){
				// The pay plan vector is passed as the same object, so the simple object and the
				// element share it.
				resultList.add(new DepositSimpleObject(currentElement.getUniqueID(), currentElement.getImage(), 
						currentElement.getName(), currentElement.getHelpString(), currentElement.getCurrencyList(), currentElement.isDefaultElement(), 
						currentElement.isGeneric(), currentElement.getPayPlanDescription()));
			}			
		}		
		return resultList;
	}
}
