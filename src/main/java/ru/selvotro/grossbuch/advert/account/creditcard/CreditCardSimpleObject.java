/*
 * Holds the display data of one credit-card advert entry: icon, name, help text, allowed currency
 * ids, default flag and unique ID. CreditCardAdvert.getSimpleList fills it through the
 * six-argument constructor. The no-argument constructor yields an entry with no icon, empty texts,
 * ID "0" and the base currency as its single allowed currency. All fields can be replaced later
 * through setters.
 */
package ru.selvotro.grossbuch.advert.account.creditcard;

import java.util.ArrayList;

import javax.swing.ImageIcon;

import ru.selvotro.grossbuch.client.database.objects.CurrencyConfig;

//Простой объект с данными рекламного листка по кредитке
public class CreditCardSimpleObject {

	//Иконка адвертного объекта
	private ImageIcon image;
	//Наименование адвертного объекта, например: "Обычная", "Mastercard", "Visa" и т.п.
	private String name;
	//Текст хелп-подсказки
	private String helpString;
	//Список валют счета возможных для данной кредитки
	private ArrayList<Integer> currencyList;
	//Признак объекта по умолчанию
	private boolean defaultObject;
	//Уникальный идентификатор счета
	private String uniqueID;
	
	public ImageIcon getImage() {
		return image;
	}

	public void setImage(ImageIcon image) {
		this.image = image;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHelpString() {
		return helpString;
	}

	public void setHelpString(String helpString) {
		this.helpString = helpString;
	}
	
	/**
	 * Reads the base currency from the CurrencyConfig singleton, so that configuration must be
	 * available before this constructor runs.
	 */
	public CreditCardSimpleObject(){
		image = null;
		name = "";
		helpString = "";
		currencyList = new ArrayList<Integer>();
		// The resulting list holds exactly one id, that of the base currency.
		currencyList.add(CurrencyConfig.getInstance().getBaseCurrencyItem().getId());
		defaultObject = false;
		uniqueID = "0";
	}
	
	public CreditCardSimpleObject(String inUniqueID, ImageIcon image, String name, String helpString,
									ArrayList<Integer> currencyList, boolean inDefaultObject){
		uniqueID = inUniqueID;
		this.image = image;
		this.name = name;
		this.helpString = helpString;
		// The passed list is kept as the same object, not copied, so later changes made through
		// getCurrencyList are also seen by whoever supplied it.
		this.currencyList = currencyList;	
		defaultObject = inDefaultObject;		
	}

	public boolean isDefaultObject() {
		return defaultObject;
	}

	public void setDefaultObject(boolean defaultObject) {
		this.defaultObject = defaultObject;
	}
	
	public ArrayList<Integer> getCurrencyList() {
		return currencyList;
	}

	public void setCurrencyList(ArrayList<Integer> currencyList) {
		this.currencyList = currencyList;
	}

	public void setUniqueID(String uniqueID) {
		this.uniqueID = uniqueID;
	}

	public String getUniqueID() {
		return uniqueID;
	}
}
