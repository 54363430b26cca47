/*
 * Constants are grouped by domain: change-notification kinds, category and account type codes,
 * base currency, action types, fixed category IDs and collision modes.
 */
package ru.selvotro.common;

public interface DBConstants 
{
	public static final int INSERT_NTF = 0;
	public static final int DELETE_NTF = 1;
	public static final int UPDATE_NTF = 2;
	
	// category types
	
	public static final int CATEGORY_TYPE_BALANCE = 1;
	/**
	 * These category type codes equal the TYPE_ constants in CatEl (balance 1, income 2, expenses
	 * 3), so comparisons against CatEl.type hold only while both sets stay equal.
	 */
	public static final int CATEGORY_TYPE_INCOME = 2;
	public static final int CATEGORY_TYPE_EXPENCES = 3;
	
	// account types
	
	public static final int ACCOUNT_TYPE_CASH = 1;
	/**
	 * These account type codes equal AccEl's TYPE_ constants, with cash matching TYPE_NAL as 1.
	 */
	public static final int ACCOUNT_TYPE_BANK = 2;
	public static final int ACCOUNT_TYPE_CREDITCARD = 3;
	public static final int ACCOUNT_TYPE_CREDIT = 4;
	public static final int ACCOUNT_TYPE_DEPOSIT = 5;
	
	// currency
	
	public static final int CURRENCY_BASE = 1;
	public static final String CURRENCY_BASE_COUNTRY = "ru";
	
	// actionTypes
	
	public static final int ACTION_TYPE_NORMAL = 0;
	public static final int ACTION_TYPE_MOBILE = 1;
	
	// fixed objects
	
	public static final int CATEGORY_OUTGOING_TRANSFER_ID = 5;
	public static final int CATEGORY_INCOMING_TRANSFER_ID = 4;
	public static final int CATEGORY_EXPENSES_ID = 3;
	public static final int CATEGORY_INCOME_ID = 2;
	
	public static final int COLLISION_OPTIMISTIC = 0;
	public static final int COLLISION_PESSIMISTIC = 1;
	
}
