/*
 * Holds the editable state of one budget: a start and end time in epoch milliseconds, a sum, a
 * currency, a name, a gbUID, an all flag and an array of per-category sums. The Date accessors
 * getSDate/setSDate and getFDate/setFDate wrap the long millisecond fields, so both views read and
 * write the same two values.
 */
package ru.selvotro.grossbuch.client.database.objects.budget;

import java.util.Date;

import ru.selvotro.grossbuch.client.database.objects.CurrencyConfig;
import ru.selvotro.grossbuch.client.database.objects.CurrencyItem;

public class BudgetSaveModel {

	/**
	 * Both dates default to the moment the model is constructed, so a fresh model spans a
	 * zero-length period at that instant.
	 */
	private long startDate = new Date().getTime();
	
	private long endDate = new Date().getTime();
	
	private float sum = 0;
	
	/**
	 * The default is the base currency that the CurrencyConfig singleton reports when the model is
	 * constructed.
	 */
	private CurrencyItem currency = CurrencyConfig.getInstance().getBaseCurrencyItem();
	
	public Date getSDate(){
		return new Date(getStartDate());
	}
	
	public void setSDate(Date date){
		// The date is dereferenced, so passing null throws NullPointerException.
		setStartDate(date.getTime());
	}

	public Date getFDate(){
		return new Date(getEndDate());
	}
	
	public void setFDate(Date date){
		setEndDate(date.getTime());
	}

	public CurrencyItem getCurrency() {
		return currency;
	}

	public void setCurrency(CurrencyItem currency) {
		this.currency = currency;
	}

	public long getEndDate() {
		return endDate;
	}

	public void setEndDate(long endDate) {
		this.endDate = endDate;
	}

	public long getStartDate() {
		return startDate;
	}

	public void setStartDate(long startDate) {
		this.startDate = startDate;
	}

	public float getSum() {
		return sum;
	}

	public void setSum(float sum) {
		this.sum = sum;
	}
	
	private String gbUID;
	


	public String getGbUID() {
		return gbUID;
	}

	public void setGbUID(String gbUID) {
		this.gbUID = gbUID;
	}

	private boolean isAll;

	public boolean isAll() {
		return isAll;
	}

	public void setAll(boolean isAll) {
		this.isAll = isAll;
	}

	private String name = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Starts as an empty array rather than null, so a new model can be iterated without a null
	 * check.
	 */
	private CategoriesBean[] catHolder = new CategoriesBean[0];

	public CategoriesBean[] getCatHolder() {
		return catHolder;
	}

	public void setCatHolder(CategoriesBean[] catHolder) {
		this.catHolder = catHolder;
	}

	
}
