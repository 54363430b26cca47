/*
 * Holds one operation as a bindable bean: the main setters fire property changes under the PARAM_
 * names so that editors can follow edits. Besides the current account and category path, it keeps
 * the values loaded from the database, so code can tell what the user changed. Identity rests on
 * the id alone, for both equals and hashCode. updateSelf refreshes the linked data from a database
 * object. The helper methods derive icons and an account-currency sum from MainModel,
 * ResourceManager and the stored exchange rates.
 */
package ru.selvotro.grossbuch2.gui.bodys.operations;

import com.jgoodies.binding.beans.Model;

import java.sql.Timestamp;

import javax.swing.Icon;

import ru.selvotro.common.DBConstants;
import ru.selvotro.grossbuch.client.database.objects.CurrencyItem;
import ru.selvotro.grossbuch.client.database.objects.ExRateObject;
import ru.selvotro.grossbuch.client.database.objects.OperationObject;
import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.AccountItem;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.CategoryItem;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.GbItem;
import ru.selvotro.grossbuch2.gui.MainModel;

/**
 * Модель данных об операции
 * 
 */
public class OperationElement extends Model {
	private int id;
	private Timestamp date;
	private Float sum;
	private String comment;
	private CurrencyItem operCurrency;
	private AccountItem operAccount;
	private CategoryItem operCategory;
	private ExRateObject exchRates;
	/** В данном флаге находится информация о том что данная операция имеет сохраненные курсы валют */
	private boolean erSet;
	
	//Данные для обрабоки ошибок пользователя
	/** Содержит счет который был изначально в операции */
	private AccountItem oldAccount;
	/** Данные для определения категории если пользователь не менял ее */
	private int[] catPathID;
	/** Данные для нахождения категории которая была в операции в начале */
	private int[] oldCatPathID;
	
	/**
	 * These names are passed to firePropertyChange and match the field names, which bean-binding
	 * adapters look up by name.
	 */
	public static final String PARAM_DATE = "date";
	public static final String PARAM_SUM = "sum";
	public static final String PARAM_COMMENT = "comment";
	public static final String PARAM_CURR = "operCurrency";
	public static final String PARAM_ACCOUNT = "operAccount";
	public static final String PARAM_CATEGORY = "operCategory";
	public static final String PARAM_EXCHRATE = "exchRates";
		
	public String getComment() {
		return comment;
	}
	public Timestamp getDate() {
		return date;
	}
	public int getId() {
		return id;
	}
	public AccountItem getOperAccount() {
		return operAccount;
	}
	public CategoryItem getOperCategory() {
		return operCategory;
	}
	public CurrencyItem getOperCurrency() {
		return operCurrency;
	}
	public Float getSum() {
		return sum;
	}
	public ExRateObject getExchRates(){
		return exchRates;
	}
	public void setComment(String comment) {
		Object oldValue = getComment();
		this.comment = comment;
		this.firePropertyChange(PARAM_COMMENT, oldValue, comment);
	}
	public void setDate(Timestamp date) {
		Object oldValue = getDate();
		this.date = date;
		this.firePropertyChange(PARAM_DATE, oldValue, date);
	}
	/**
	 * setId, setOldAccount, setCatPathID, setOldCatPathID and setErSet fire no property change, so
	 * bound views aren't told of these updates.
	 */
	public void setId(int id) {
		this.id = id;
	}
	public void setOperAccount(AccountItem operAccount) {
		Object oldValue = getOperAccount();
		this.operAccount = operAccount;
		this.firePropertyChange(PARAM_ACCOUNT, oldValue, operAccount);
	}
	public void setOperCategory(CategoryItem operCategory) {
		Object oldValue = getOperCategory();
		this.operCategory = operCategory;
		this.firePropertyChange(PARAM_CATEGORY, oldValue, operCategory);
	}
	public void setOperCurrency(CurrencyItem operCurrency) {
		Object oldValue = getOperCurrency();
		this.operCurrency = operCurrency;
		this.firePropertyChange(PARAM_CURR, oldValue, operCurrency);
	}
	public void setSum(Float sum) {
		Object oldValue = getSum();
		this.sum = sum;
		this.firePropertyChange(PARAM_SUM, oldValue, sum);
	}
	public void setExchRates(ExRateObject exchRates){
		Object oldValue = getExchRates();
		this.exchRates = exchRates;
		this.firePropertyChange(PARAM_EXCHRATE, oldValue, exchRates);
	}
	
	@Override
	public boolean equals(Object obj) {
		// Two elements are equal when their ids match, whatever their other fields hold.
		// findElementIndex and removeOperation in OperationDataModel depend on this.
		boolean ret = false;
		if(obj instanceof OperationElement){
			OperationElement tmp = (OperationElement)obj;
			if(tmp.getId()==this.getId()){
				ret = true;
			}
		}
		return ret;
	}
	@Override
	public int hashCode() {
		// Returns the id, which keeps hashCode consistent with equals.
		return this.getId();
	}
	/**
	 * Получить изначальный счет
	 * @return - счет на который описывается операция;
	 */
	public AccountItem getOldAccount() {
		return oldAccount;
	}
	/**
	 * Установить старый счет - счет на который описывается данная операция
	 * @param oldAccount
	 */
	public void setOldAccount(AccountItem oldAccount) {
		this.oldAccount = oldAccount;
	}
	
	/**
	 * Обновит объект на основе объекта пришедшего от базы данных
	 * @param el - пришедший объект от базы данных
	 */
	public void updateSelf(OperationObject el){
		// Replaces the exchange rates, the rate flag, the account and the category from el. It
		// also resets the old account and old category path to the same new values. Id, date, sum,
		// comment and operation currency are left unchanged.
		this.setExchRates(el.getEr());
		this.setErSet(el.isErSet());
		GbItem gb = new GbItem(el.getGbName(), el.getGbID(), el.getGbUID());
		CurrencyItem accCurr = new CurrencyItem(el.getAccCurrName(), el.getAccCurrId()); 
		AccountItem acc = new AccountItem(el.getAccName(), AccountItem.createFullName(el.getAccPath()), el.getAccID(), el.getAccType(), el.getAccCurrId(), accCurr, gb);
		acc.setParID(el.getAccParID());
		acc.setMainPath(el.getAccPath());
		CategoryItem cat = new CategoryItem(el.getCatID(), el.getCatName(), CategoryItem.createFullName(el.getCatPath()), gb,el.getCatPath(), el.getCatType(), el.isCatSys());
		cat.setParID(el.getCatparID());
		this.setOldAccount(acc);
		this.setOperAccount(acc);
		this.setOperCategory(cat);
		this.setCatPathID(el.getCatPathId());
		this.setOldCatPathID(el.getCatPathId());
	}
	
	/**
	 * Получить иконку счета
	 * @return - иконка указывающая на тип счета
	 */
	public Icon getAccountIcon(){
		Icon ret = null;
		// Looks up the current account by id in MainModel's account data model and returns that
		// element's icon.
		ret = MainModel.getInstance().getAccModel().getDataModel().findElement(this.getOperAccount().getId()).getIcon();
		return ret;
	}
	
	/**
	 * Получить иконку категории 
	 * @return - иконка указывающая на тип категории
	 */
	public Icon getCategoryIcon(){
		Icon ret = null;
		ResourceManager rm = ResourceManager.getInstance();
		// Picks a system or normal icon for each category type; any other type leaves the result
		// null.
		switch(this.getOperCategory().getType()){
			case DBConstants.CATEGORY_TYPE_BALANCE:
				ret = this.getOperCategory().isSystem()?rm.getIcon("gb2.tree.category.balance.sys"):rm.getIcon("gb2.tree.category.balance");//balance
				break;
			case DBConstants.CATEGORY_TYPE_INCOME:
				ret = this.getOperCategory().isSystem()?rm.getIcon("gb2.tree.category.income.sys"):rm.getIcon("gb2.tree.category.income");//income
				break;
			case DBConstants.CATEGORY_TYPE_EXPENCES:
				ret = this.getOperCategory().isSystem()?rm.getIcon("gb2.tree.category.expences.sys"):rm.getIcon("gb2.tree.category.expences");//expences
				break;
			default:
				break;
		}
		return ret;
	}
	
	/**
	 * Получить сумму в валюте счета
	 * @return - вернется сумма в валюте счета если курс есть и этого есть операция, в ином случае вернется валюта операции
	 */
	public float getSummInAccountCurrency(){
		// Starts from the operation sum and converts only when the stored rates contain both the
		// operation currency and the account currency. For example, a sum of 100 with getEr giving
		// 0.5 returns 50; otherwise 100 is returned unchanged.
		float ret = getSum();
		int operCurr = getOperCurrency().getId();
		int accCurr = getOperAccount().getCurrID();
		ExRateObject exR = getExchRates();
		if(exR.hasCurr(operCurr)&&exR.hasCurr(accCurr)){
			ret = ret*exR.getEr(operCurr, accCurr);
		}
		return ret;
	}
	public int[] getCatPathID() {
		return catPathID;
	}
	public void setCatPathID(int[] catPathID) {
		this.catPathID = catPathID;
	}
	public int[] getOldCatPathID() {
		return oldCatPathID;
	}
	public void setOldCatPathID(int[] oldCatPathID) {
		this.oldCatPathID = oldCatPathID;
	}
	public boolean isErSet() {
		return erSet;
	}
	public void setErSet(boolean erSet) {
		this.erSet = erSet;
	}
}
