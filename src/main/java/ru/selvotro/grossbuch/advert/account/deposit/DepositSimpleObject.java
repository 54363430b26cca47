/*
 * Holds the display data of one deposit advert entry: icon, name, help text, allowed currency ids,
 * default flag, generic flag, payment plan and unique ID. DepositAdvert.getSimpleList builds these
 * through the eight-argument constructor, passing the element's own currency list and plan vector.
 * The no-argument constructor instead gives a generic entry with ID "0" and the base currency as
 * its only currency.
 */
package ru.selvotro.grossbuch.advert.account.deposit;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.ImageIcon;

import ru.selvotro.grossbuch.advert.account.credit.formula.PaymentDescriptionItem;
import ru.selvotro.grossbuch.client.database.objects.CurrencyConfig;

//Простой объект с данными рекламного листка по депозиту
public class DepositSimpleObject {

	//Иконка адвертного объекта
	private ImageIcon image;
	//Наименование адвертного объекта, например: "Обычный", "Гарантированный", "Простой", "Аннуитетный" и т.п.
	private String name;
	//Текст хелп-подсказки
	private String helpString;
	//Список валют счета возможных для данного депозита
	private ArrayList<Integer> currencyList;
	//Признак объекта по умолчанию
	private boolean defaultObject;
	//Признак, указывающий какой счет перед нами - Общий или типовой
	private boolean generic;
	//Вектор плана платежей и их описание
	private Vector<PaymentDescriptionItem> payPlanDescription;
	//Уникальный идентификатор счета
	private String uniqueID;
	
	public DepositSimpleObject(String inUniqueID, ImageIcon image, String name, String helpString, ArrayList<Integer> currencyList, 
							boolean inDefaultObject, boolean inGeneric, Vector<PaymentDescriptionItem> inPayPlanDescription){
		
		// Sets the ID through the public setter, so the field value is the same as with a direct
		// assignment.
		setUniqueID(inUniqueID);
		this.image = image;
		this.name = name;
		this.helpString = helpString;
		this.currencyList = currencyList;	
		defaultObject = inDefaultObject;
		generic = inGeneric;
		// The vector is stored as given, so items added to or removed from it elsewhere show up
		// here. When it comes from DepositBaseElement, it is sorted by index and is empty for
		// generic elements.
		payPlanDescription = inPayPlanDescription;
	}
	
	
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
	 * Leaves payPlanDescription unset, so getPayPlanDescription returns null for objects made this
	 * way, not an empty vector.
	 */
	public DepositSimpleObject(){
		image = null;
		name = "";
		helpString = "";
		currencyList = new ArrayList<Integer>();
		// Needs the CurrencyConfig singleton to supply a base currency when this runs.
		currencyList.add(CurrencyConfig.getInstance().getBaseCurrencyItem().getId());
		defaultObject = false;
		// Marks the entry as generic, matching the case where DepositBaseElement reads no payment
		// plan.
		generic = true;
		uniqueID = "0";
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

	public boolean isGeneric() {
		return generic;
	}

	public void setGeneric(boolean generic) {
		this.generic = generic;
	}

	/**
	 * Returns the held vector itself, so callers that change it also change this object's plan.
	 */
	public Vector<PaymentDescriptionItem> getPayPlanDescription() {
		return payPlanDescription;
	}

	public void setPayPlanDescription(Vector<PaymentDescriptionItem> payPlanDescription) {
		this.payPlanDescription = payPlanDescription;
	}

	public void setUniqueID(String uniqueID) {
		this.uniqueID = uniqueID;
	}

	public String getUniqueID() {
		return uniqueID;
	}
}
