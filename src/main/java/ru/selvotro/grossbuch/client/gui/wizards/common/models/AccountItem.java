/*
 * Holds one account as a tree node with its id, names, account type, currency, book, path and
 * parent id. Each longer constructor first runs the shorter one, then adds the currency and
 * finally the book. Finding an account in a tree goes through getEqualItem, which relies on equals
 * matching by id alone. The two static helpers turn a path array into display text: one keeps the
 * first element and one drops it.
 */
package ru.selvotro.grossbuch.client.gui.wizards.common.models;

import ru.selvotro.common.DBConstants;
import ru.selvotro.grossbuch.client.database.objects.CurrencyItem;

public class AccountItem extends SimpleTreeItem {
	private static final long serialVersionUID = 1L;
	private int typeID = -1;
	private int currID = -1;
	/**
	 * These default to new empty objects, so getCurr and getGb return null only after a setter is
	 * passed null.
	 */
	private CurrencyItem curr = new CurrencyItem();
	private GbItem gb = new GbItem();
	private String path[];
	private int parID;
	
	private boolean choosed = false;

	public AccountItem() {

	}

	/**
	 * Currency and book keep their empty defaults in this form.
	 */
	public AccountItem(String name, String fullName, int id, int typeID, int curID) {
		this();
		setName(name);
		setId(id);
		setFullname(fullName);
		setTypeID(typeID);
		setCurrID(curID);
	}

	public AccountItem(String name, String fullName, int id, int typeID, int curID, CurrencyItem curr) {
		this(name, fullName, id, typeID, curID);
		setCurr(curr);
	}

	public AccountItem(String name, String fullName, int id, int typeID, int curID, CurrencyItem curr, GbItem gb) {
		this(name, fullName, id, typeID, curID, curr);
		setGb(gb);
	}
	
	/**
	 * Runs the inherited depth-first search from this node and casts the match, or null, to
	 * AccountItem.
	 */
	public AccountItem getEqualItem(AccountItem el) {
		return (AccountItem) super.getEqualItem(el);
	}

	public int getCurrID() {
		return currID;
	}

	public void setCurrID(int currID) {
		this.currID = currID;
	}

	public int getTypeID() {
		return typeID;
	}

	public void setTypeID(int typeID) {
		this.typeID = typeID;
	}

	/**
	 * Only id counts. Type, currency and gb are ignored, and a CategoryItem with the same id is
	 * never equal.
	 */
	public boolean equals(Object obj) {
		boolean ret = false;
		if (obj instanceof AccountItem) {
			AccountItem tmp = (AccountItem) obj;
			if (getId() == tmp.getId()) {
				ret = true;
			}
		}
		return ret;
	}

	public CurrencyItem getCurr() {
		return curr;
	}

	public void setCurr(CurrencyItem curr) {
		this.curr = curr;
	}

	public GbItem getGb() {
		return gb;
	}

	public void setGb(GbItem gb) {
		this.gb = gb;
	}
	
	/**
	 * Type 1 is the only type treated as cash.
	 */
	public boolean isCash() {
		if (typeID == DBConstants.ACCOUNT_TYPE_CASH)
			return true;
		return false;
	}
	
	public String[] getMainPath() {
		return path;
	}
	
	public void setMainPath(String path[]) {
		this.path = path;
	}
	
	/**
	 * Joins every element with "::". {"A","B","C"} gives "A::B::C", and an empty array gives "".
	 */
	public static String createMainPath(String path[]) {
		String ret = "";
		for (int i = 0; i < path.length; i++) {
			if (i < (path.length - 1)) {
				ret += path[i] + "::";
			} else {
				ret += path[i];
			}
		}
		return ret;		
	}	
	
	/**
	 * Skips path[0]. {"A","B","C"} gives "B::C", and a one-element path gives that element. An
	 * empty array throws ArrayIndexOutOfBoundsException.
	 */
	public static String createFullName(String path[]) {
		// For two elements the loop body never runs, so {"A","B"} gives "B".
		String ret = path[path.length - 1];
		for (int i = path.length - 2; i > 0; i--) {
			ret = path[i] + "::" + ret;
		}
		return ret;
	}
	
	public int getParID() {
		return parID;
	}
	
	public void setParID(int parID) {
		this.parID = parID;
	}

	public boolean isChoosed() {
		return choosed;
	}

	public void setChoosed(boolean choosed) {
		this.choosed = choosed;
	}
	
}
