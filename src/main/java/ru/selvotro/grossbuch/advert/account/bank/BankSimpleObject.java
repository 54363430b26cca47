/*
 * Carries the display data of one bank account type: either copied from a BankBaseElement by
 * BankAdvert.getSimpleList, or filled with defaults by the no-argument constructor. It is a plain
 * holder with getters and setters and no checks.
 */
package ru.selvotro.grossbuch.advert.account.bank;

import java.util.ArrayList;

import javax.swing.ImageIcon;

import ru.selvotro.grossbuch.client.database.objects.CurrencyConfig;

public class BankSimpleObject {
	private ImageIcon image;
	private String name;
	private String helpString;
	private ArrayList<Integer> currencyList;
	private boolean defaultObject;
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
	 * Builds an empty placeholder: no image, empty texts, not default, ID "0", and only the base
	 * currency from CurrencyConfig, so its currency list starts with exactly one entry.
	 */
	public BankSimpleObject() {
		this.image = null;
		this.name = "";
		this.helpString = "";

		this.currencyList = new ArrayList<Integer>();
		this.currencyList.add(Integer.valueOf(CurrencyConfig.getInstance().getBaseCurrencyItem().getId()));
		this.defaultObject = false;
		
		// пустой объект
		uniqueID = "0";
	}

	public BankSimpleObject(String inUniqueID, ImageIcon image, String name, String helpString, ArrayList<Integer> currencyList, boolean inDefaultObject) {
		this.uniqueID = inUniqueID;
		this.image = image;
		this.name = name;
		this.helpString = helpString;
		// The list is stored as given, so it stays shared with the source element and changes
		// through either object show in both.
		this.currencyList = currencyList;
		this.defaultObject = inDefaultObject;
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
