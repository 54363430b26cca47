/*
 * Carries the display data of one credit type: a BankSimpleObject's fields plus the generic flag
 * and the pay plan. CreditAdvert.getSimpleList fills it from a CreditBaseElement, and the
 * no-argument constructor builds a placeholder. It is a plain holder with getters and setters and
 * no checks.
 */
package ru.selvotro.grossbuch.advert.account.credit;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.ImageIcon;

import ru.selvotro.grossbuch.advert.account.credit.formula.PaymentDescriptionItem;
import ru.selvotro.grossbuch.client.database.objects.CurrencyConfig;

public class CreditSimpleObject {
	private ImageIcon image;
	private String name;
	private String helpString;
	private ArrayList<Integer> currencyList;
	private boolean defaultObject;
	private boolean generic;
	private Vector<PaymentDescriptionItem> payPlanDescription;
	private String uniqueID;

	
	/**
	 * Both lists are stored as given, so they stay shared with the source element and changes
	 * through either object show in both.
	 */
	public CreditSimpleObject(
			String inUniqueID, 
			ImageIcon image, 
			String name, 
			String helpString, 
			ArrayList<Integer> currencyList, 
			boolean inDefaultObject,
			boolean inGeneric,
			Vector<PaymentDescriptionItem> inPayPlanDescription) {
		
		this.uniqueID = inUniqueID;
		this.image = image;
		this.name = name;
		this.helpString = helpString;
		this.currencyList = currencyList;
		this.defaultObject = inDefaultObject;
		this.generic = inGeneric;
		this.payPlanDescription = inPayPlanDescription;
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
	 * Placeholder: ID "0", empty texts, not default, generic true, and only the base currency from
	 * CurrencyConfig.
	 */
	public CreditSimpleObject() {
		this.image = null;
		this.name = "";
		this.helpString = "";

		this.currencyList = new ArrayList<Integer>();
		this.currencyList.add(Integer.valueOf(CurrencyConfig.getInstance().getBaseCurrencyItem().getId()));
		this.defaultObject = false;
		// payPlanDescription is not set here and stays null, so callers must check for null before
		// reading it from a placeholder.
		this.generic = true;
		
		// пустой объект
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
	 * Items come in ascending index order when copied from a non-generic CreditBaseElement.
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
