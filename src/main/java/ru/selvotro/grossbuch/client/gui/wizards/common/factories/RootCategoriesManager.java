/*
 * Static registry of eight RootCategories slots, mirroring the account registry. Every slot is
 * null until its setter stores an implementation, and getters only return the stored reference.
 * Registration must happen before a wizard asks for a tree, or it gets null. The slots fall into
 * three groups: four general ones (simple, payment, income, balance), two Cat slots, and two
 * report slots. Because the fields are static, one assignment affects every caller.
 */
package ru.selvotro.grossbuch.client.gui.wizards.common.factories;

public class RootCategoriesManager {
	/**
	 * Null until setInstanceSimple is called; a caller reaching this slot first gets null.
	 */
	private static RootCategories instanceSimple	 = null;
	private static RootCategories instancePayment	 = null;
	private static RootCategories instanceIncome	 = null;
	private static RootCategories instanceBalance	 = null;
	
	
	/**
	 * Cat slots are separate from instancePayment and instanceIncome, so registering one group
	 * leaves the other unset.
	 */
	private static RootCategories instanceCatPayment = null;
	private static RootCategories instanceCatIncome  = null;
	
	/**
	 * Report slots, likewise independent of the payment and income slots above.
	 */
	private static RootCategories instanceCatReportExpences = null;
	private static RootCategories instanceCatReportIncome   = null;
	
	public static RootCategories getInstanceSimple() {
		return RootCategoriesManager.instanceSimple;
	}
	/**
	 * Last call wins; passing null clears the slot.
	 */
	public static void setInstanceSimple(RootCategories m_instance) {
		RootCategoriesManager.instanceSimple = m_instance;
	}
	
	
	public static RootCategories getInstanceBalance() {
		return RootCategoriesManager.instanceBalance;
	}
	public static void setInstanceBalance(RootCategories _instanceBalance) {
		instanceBalance = _instanceBalance;
	}
	public static RootCategories getInstanceIncome() {
		return RootCategoriesManager.instanceIncome;
	}
	public static void setInstanceIncome(RootCategories _instanceIncome) {
		instanceIncome = _instanceIncome;
	}
	public static RootCategories getInstancePayment() {
		return RootCategoriesManager.instancePayment;
	}
	public static void setInstancePayment(RootCategories _instancePayment) {
		instancePayment = _instancePayment;
	}
	
	
	public static RootCategories getInstanceCatIncome() {
		return RootCategoriesManager.instanceCatIncome;
	}
	public static void setInstanceCatIncome(RootCategories _instanceCatIncome) {
		instanceCatIncome = _instanceCatIncome;
	}
	public static RootCategories getInstanceCatPayment() {
		return RootCategoriesManager.instanceCatPayment;
	}
	public static void setInstanceCatPayment(RootCategories _instanceCatPayment) {
		instanceCatPayment = _instanceCatPayment;
	}
	/**
	 * Returns null unless setInstanceCatReportExpences ran earlier.
	 */
	public static RootCategories getInstanceCatReportExpences() {
		return instanceCatReportExpences;
	}
	public static void setInstanceCatReportExpences(RootCategories _instanceCatReportExpences) {
		instanceCatReportExpences = _instanceCatReportExpences;
	}
	public static RootCategories getInstanceCatReportIncome() {
		return instanceCatReportIncome;
	}
	public static void setInstanceCatReportIncome(RootCategories _instanceCatReportIncome) {
		instanceCatReportIncome = _instanceCatReportIncome;
	}
	
}
