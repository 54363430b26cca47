/*
 * Holds one account's old id, name, type, own currency, allowed currencies and optional parent id,
 * and converts itself into a mobile AccEl. parID defaults to -1, which marks a top-level account,
 * and typeName defaults to an empty string.
 */
package ru.selvotro.grossbuch.client.mobile.records2;

import java.util.Vector;

import ru.pribero.mobile.elements.meta.AccEl;

public class Account {
	private String name;
	private int ID;
	private Vector currencies;
	private Currency accCur;
	private int type;
	private String typeName = "";
	private int parID = -1;

	/**
	 * accCur and currencies must be set before the call, and every element of currencies is cast
	 * to Currency. The AccEl's available list is cleared first, then each currency is copied into
	 * it as a new Curr in list order.
	 */
	public AccEl createAccEl() {
		AccEl ret = new AccEl();
		ret.id = ID;
		ret.name = name;
		ret.type = type;
		ret.curr = ret.createCurr(accCur.getId(), accCur.getName());
		ret.avaliableCurr.removeAllElements();
		for (int i = 0; i < currencies.size(); i++) {
			Currency tmp = (Currency) currencies.elementAt(i);
			AccEl.Curr tmp1 = ret.createCurr(tmp.getId(), tmp.getName());
			ret.avaliableCurr.addElement(tmp1);
		}
		return ret;
	}

	public Vector getCurrencies() {
		return currencies;
	}

	public void setCurrencies(Vector currencies) {
		this.currencies = currencies;
	}

	public int getID() {
		return ID;
	}

	public void setID(int id) {
		ID = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getParID() {
		return parID;
	}

	public void setParID(int parID) {
		this.parID = parID;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public Currency getAccCur() {
		return accCur;
	}

	public void setAccCur(Currency accCur) {
		this.accCur = accCur;
	}
}
