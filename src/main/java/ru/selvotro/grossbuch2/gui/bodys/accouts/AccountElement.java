/*
 * Represents one account as a bindable bean for the account views. The setters for id, name,
 * accType, currency, gbName, balance, selfBalance, limit, rest and the sub-account names fire
 * property-change events under the PAR_* names, while the other setters only assign. Sub-accounts
 * are kept as id/name pairs and mirrored into a names-only array that is republished after each
 * change. getIcon and getPath combine the element's own data with its parent; getIcon fetches the
 * parent element from the shared MainModel account list.
 */
package ru.selvotro.grossbuch2.gui.bodys.accouts;

import com.jgoodies.binding.beans.Model;

import java.util.Objects;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;

import ru.selvotro.common.DBConstants;
import ru.selvotro.grossbuch.advert.common.AdvertGetter;
import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch2.gui.MainModel;

public class AccountElement extends Model {

	private static final long serialVersionUID = 1L;
	
	/**
	 * One logger per instance; getBalance writes a FINEST entry on each call, including the call
	 * that setBalance makes to read the old value.
	 */
	Logger log = Logger.getLogger(AccountElement.class.getName());
	private Integer id;
	private String name;
	private Integer accType;
	private String accTypeName;
	private Integer currency;
	private String currencyName;
	private String currencyCountry;
	private String gbName;
	private String gbUID;
	private int gbID;
	/**
	 * The amount fields start at zero, so their getters return a number before any setter has run.
	 */
	private Float balance = new Float(0);
	private Float limit = new Float(0);
	private Float rest = new Float(0);
	private Float selfBalance = new Float(0);
	private int parentID = -1;
	private String parentName = null;
	/**
	 * Names of the direct children, rebuilt by updateSA from subAccHolder after each change there.
	 */
	private String[] subAccounts = new String[0];
	/**
	 * The id/name pairs behind subAccounts and getSubAccountsIDs.
	 */
	private Vector<SubAccount> subAccHolder = new Vector<SubAccount>();
	private String accComment;
	
	public Float getBalance() {
		log.log(Level.FINEST,new Float(balance.floatValue()).toString());
		return balance;
	}
	public Integer getCurrency() {
		return currency;
	}
	public String getGbName() {
		return gbName;
	}
	public Integer getId() {
		return id;
	}
	public Float getLimit() {
		return limit;
	}
	public String getName() {
		return name;
	}
	
	public Float getRest() {
		return rest;
	}
	public String[] getSubAccounts() {
		return subAccounts;
	}
	
	
	public Integer getAccType() {
		return accType;
	}
	
	/**
	 * Picks the icon in this order: a nonblank comment is trimmed and looked up as a tree advert,
	 * falling back to the type icon when none is found; with no comment, a child takes its
	 * parent's icon, found in the shared MainModel list and resolved the same way; a top-level
	 * account uses the type icon.
	 */
	public Icon getIcon(){
		Icon ret = null;
		boolean showSystem = false;
		if(accComment != null && !accComment.trim().equalsIgnoreCase("")){
			ret = AdvertGetter.getInstance().getTreeAdvert(accComment.trim());
			if(ret == null){
				showSystem = true;
			}
		} else {
			if(parentID != -1){
				ret = MainModel.getInstance().getAccModel().getDataModel().findElement(getParentID()).getIcon();
			} else {
				showSystem = true;
			}
		}
		
		if(showSystem){
			String iconKey;
			// Types without an icon of their own, including any unknown value, get the cash icon.
			switch(getAccType()){
			case DBConstants.ACCOUNT_TYPE_CASH:
				iconKey = "gb2.tree.account.cash";
				break;
			case DBConstants.ACCOUNT_TYPE_BANK:
				iconKey = "gb2.tree.account.bank";
				break;
			case DBConstants.ACCOUNT_TYPE_CREDITCARD:
				iconKey = "gb2.tree.account.cc";
				break;
			case DBConstants.ACCOUNT_TYPE_CREDIT:
				iconKey = "gb2.tree.account.credit";
				break;
			case DBConstants.ACCOUNT_TYPE_DEPOSIT:
				iconKey = "gb2.tree.account.deposit";
				break;
			default:
				iconKey = "gb2.tree.account.cash";
				break;
			}
			ret = ResourceManager.getInstance().getIcon(iconKey);
		}
		return ret;
	}
	
	public String getTypeName(){
		String ret;
		// The bank type maps to the "account.type.debet" text key; cash and any type not listed
		// fall to the cash label.
		switch(getAccType()){
		case DBConstants.ACCOUNT_TYPE_BANK:
			ret = ResourceManager.getInstance().getTextString("account.type.debet");
			break;
		case DBConstants.ACCOUNT_TYPE_CREDITCARD:
			ret = ResourceManager.getInstance().getTextString("account.type.cc");
			break;
		case DBConstants.ACCOUNT_TYPE_CREDIT:
			ret = ResourceManager.getInstance().getTextString("account.type.credit");
			break;
		case DBConstants.ACCOUNT_TYPE_DEPOSIT:
			ret = ResourceManager.getInstance().getTextString("account.type.deposit");
			break;
		default:
			ret = ResourceManager.getInstance().getTextString("account.type.cash");
			break;
		}
		return ret;
	}
	
	/**
	 * Event property names; each matches a field name and its getter, so binding by property name
	 * reads the same value the event reports.
	 */
	public static final String PAR_ID = "id";
	public static final String PAR_GB = "gbName";
	public static final String PAR_NAME = "name";
	public static final String PAR_TYPEACCOUNT = "accType";
	
	public static final String PAR_CURR = "currency";
	public static final String PAR_CURRNAME= "currencyName";
	public static final String PAR_BALANCE = "balance";
	public static final String PAR_SELFBALANCE = "selfBalance";	
	public static final String PAR_LIMIT = "limit";
	public static final String PAR_REST = "rest";
	public static final String PAR_SUBACCOUNTS = "subAccounts";



	public void setBalance(Float balance) {
		Object oldValue = getBalance();
		this.balance = balance;
		firePropertyChange( PAR_BALANCE, oldValue, balance );
	}

	public void setCurrency(Integer currency) {
		Object oldValue = getCurrency();
		this.currency = currency;
		firePropertyChange( PAR_CURR, oldValue, currency );
	}

	public void setGbName(String gbName) {
		Object oldValue = getGbName();
		this.gbName = gbName;
		firePropertyChange( PAR_GB, oldValue, gbName );
	}

	public void setId(Integer id) {
		Object oldValue = getId();
		this.id = id;
		firePropertyChange( PAR_ID, oldValue, id );
	}

	public void setLimit(Float limit) {
		Object oldValue = getLimit();
		this.limit = limit;
		firePropertyChange( PAR_LIMIT, oldValue, limit );
	}

	public void setName(String name) {
		Object oldValue = getName();
		this.name = name;
		firePropertyChange( PAR_NAME, oldValue, name );
	}


	public void setRest(Float rest) {
		Object oldValue = getRest();
		this.rest = rest;
		firePropertyChange( PAR_REST, oldValue, rest );
	}

	/**
	 * updateSA passes a fresh array each time, so the old and new values here are never the same
	 * object.
	 */
	public void setSubAccounts(String[] subAccounts) {
		Object oldValue = getSubAccounts();
		this.subAccounts = subAccounts;
		firePropertyChange( PAR_SUBACCOUNTS, oldValue, subAccounts );
	}

	public void setAccType(Integer accType) {
		Object oldValue = getAccType();
		this.accType = accType;
		firePropertyChange( PAR_TYPEACCOUNT, oldValue, accType );
	}

	/**
	 * Equality and hashCode use only the id, so two elements with the same id, or both with a null
	 * id, are equal whatever their other fields; the list lookups by element rely on this.
	 */
	public boolean equals(Object obj) {
		boolean ret =false;
		if(obj instanceof AccountElement){
			AccountElement tmp = (AccountElement)obj;
			if(Objects.equals(tmp.getId(), getId())){
				ret = true;
			}
		}
		return ret;
	}

	public int hashCode() {
		return Objects.hashCode(getId());
	}

	/**
	 * Appends without checking for an existing id, then republishes the names array.
	 */
	public void addSubAccount(int id, String name){
		SubAccount sa = new SubAccount(id, name);
		subAccHolder.add(sa);
		updateSA();
	}

	/**
	 * Removes only the first pair with this id; an unknown id changes nothing and fires no event.
	 */
	public void removeSubAccount(int id){
		for(int i = 0; i< subAccHolder.size(); i++){
			SubAccount sa = subAccHolder.get(i);
			if(sa.getId() == id){
				subAccHolder.remove(i);
				updateSA();
				
				break;
			}
		}
		
	}

	/**
	 * Renames only the first pair with this id; an unknown id changes nothing and fires no event.
	 */
	public void updateSubAccount(int id, String newName){
		for(int i = 0; i< subAccHolder.size(); i++){
			SubAccount sa = subAccHolder.get(i);
			if(sa.getId() == id){
				sa.setName(newName);
				updateSA();
				
				break;
			}
		}
		
	}

	
	/**
	 * Index i here lines up with index i of getSubAccounts as long as that array was last set by
	 * updateSA, since both are read from subAccHolder in order.
	 */
	public int[] getSubAccountsIDs(){
		int[] ret = new int[subAccHolder.size()];
		for(int i = 0; i< subAccHolder.size(); i++){
			SubAccount sa = subAccHolder.get(i);
			ret[i] = sa.getId();
		}
		return ret;
	}

	
	/**
	 * Rebuilds the names array from subAccHolder and publishes it through setSubAccounts, so the
	 * subAccounts event fires.
	 */
	private void updateSA(){
		String[] tmp = new String[subAccHolder.size()];
		for(int i = 0; i< subAccHolder.size(); i++){
			SubAccount sa = subAccHolder.get(i);
			tmp[i] = sa.getName();
		}
		setSubAccounts(tmp);
	}

	
	/**
	 * Plain id/name holder; as an inner, non-static class, each instance also keeps a reference to
	 * its enclosing AccountElement.
	 */
	private class SubAccount{
		private int id;
		private String name;
		
		public SubAccount (int id, String name){
			setId(id);
			setName(name);
		}
		
		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
		
	}


	
	/*
	 * PARENT ID = -1 means that this account doesn't have a parent
	 */


	/**
	 * @return the accTypeName
	 */
	public String getAccTypeName() {
		return accTypeName;
	}


	/**
	 * @param accTypeName the accTypeName to set
	 */
	public void setAccTypeName(String accTypeName) {
		this.accTypeName = accTypeName;
	}


	/**
	 * @return the currencyName
	 */
	public String getCurrencyName() {
		return currencyName;
	}


	/**
	 * @param currencyName the currencyName to set
	 */
	public void setCurrencyName(String currencyName) {
		this.currencyName = currencyName;
	}


	/**
	 * @return the gbID
	 */
	public int getGbID() {
		return gbID;
	}


	/**
	 * @param gbID the gbID to set
	 */
	public void setGbID(int gbID) {
		this.gbID = gbID;
	}


	/**
	 * @return the gbUID
	 */
	public String getGbUID() {
		return gbUID;
	}


	/**
	 * @param gbUID the gbUID to set
	 */
	public void setGbUID(String gbUID) {
		this.gbUID = gbUID;
	}


	/**
	 * @return the parentID
	 */
	public int getParentID() {
		return parentID;
	}


	/**
	 * @param parentID the parentID to set
	 */
	public void setParentID(int parentID) {
		this.parentID = parentID;
	}


	/**
	 * @return the parentName
	 */
	public String getParentName() {
		return parentName;
	}


	/**
	 * @param parentName the parentName to set
	 */
	public void setParentName(String parentName) {
		this.parentName = parentName;
	}
	
	/**
	 * Builds the name path that findElementByPath compares: {name} for a top-level account,
	 * {parentName, name} for a child, e.g. {"Bank", "Card"}; deeper levels are not represented.
	 */
	public String[] getPath(){
		String[] ret; 
		if(getParentID() == -1){
			ret = new String[]{getName()};
		} else {
			ret = new String[]{getParentName(), getName()};
		}
		return ret;
		
	}


	/**
	 * @return the selfBalance
	 */
	public Float getSelfBalance() {
		return selfBalance;
	}


	/**
	 * @param selfBalance the selfBalance to set
	 */
	public void setSelfBalance(Float selfBalance) {
		Object oldValue = getSelfBalance();
		this.selfBalance = selfBalance;
		firePropertyChange( PAR_SELFBALANCE, oldValue, selfBalance );
	}


	/**
	 * @param currencyCountry the currencyCountry to set
	 */
	public void setCurrencyCountry(String currencyCountry) {
		this.currencyCountry = currencyCountry;
	}


	/**
	 * @return the currencyCountry
	 */
	public String getCurrencyCountry() {
		return currencyCountry;
	}


	/**
	 * @return the accComment
	 */
	public String getAccComment() {
		return accComment;
	}


	/**
	 * @param accComment the accComment to set
	 */
	public void setAccComment(String accComment) {
		this.accComment = accComment;
	}

	
}
