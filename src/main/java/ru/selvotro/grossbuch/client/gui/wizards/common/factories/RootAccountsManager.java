/*
 * Static registry of seven RootAccounts slots, one per tree variant wizards may ask for. Each slot
 * starts null and holds whatever its setter last stored; the getters never create a factory.
 * Startup code must therefore register implementations before any wizard calls a getter, or that
 * wizard receives null. All slots are static, so one registration is shared by every caller in the
 * process.
 */
package ru.selvotro.grossbuch.client.gui.wizards.common.factories;

public class RootAccountsManager {
	/**
	 * Every slot defaults to null until its setter runs.
	 */
	private static RootAccounts instanceSimple	 = null;
	private static RootAccounts instanceCash	 = null;
	private static RootAccounts instanceBank	 = null;
	private static RootAccounts instanceCredit	 = null;
	private static RootAccounts instanceDeposit	 = null;
	private static RootAccounts instanceReport	 = null;
	/**
	 * Slot meant for a factory whose tree has top-level accounts without sub-accounts, though any
	 * RootAccounts may be stored.
	 */
	private static RootAccounts instanceOnlyParent = null;
	
	public static RootAccounts getInstanceSimple() {
		return RootAccountsManager.instanceSimple;
	}
	/**
	 * Replaces any previously registered factory; passing null empties the slot again.
	 */
	public static void setInstanceSimple(RootAccounts m_instance) {
		RootAccountsManager.instanceSimple = m_instance;
	}
	
	
	public static RootAccounts getInstanceOnlyParent() {
		return RootAccountsManager.instanceOnlyParent;
	}
	public static void setInstanceOnlyParent(RootAccounts m_instance) {
		RootAccountsManager.instanceOnlyParent = m_instance;
	}
	
	
	public static RootAccounts getInstanceBank() {
		return RootAccountsManager.instanceBank;
	}
	/**
	 * Same contract as the other setters: last call wins, null clears.
	 */
	public static void setInstanceBank(RootAccounts _instanceBank) {
		instanceBank = _instanceBank;
	}
	public static RootAccounts getInstanceCash() {
		return RootAccountsManager.instanceCash;
	}
	public static void setInstanceCash(RootAccounts _instanceCash) {
		instanceCash = _instanceCash;
	}
	public static RootAccounts getInstanceCredit() {
		return RootAccountsManager.instanceCredit;
	}
	public static void setInstanceCredit(RootAccounts _instanceCredit) {
		instanceCredit = _instanceCredit;
	}
	public static RootAccounts getInstanceDeposit() {
		return RootAccountsManager.instanceDeposit;
	}
	public static void setInstanceDeposit(RootAccounts _instanceDeposit) {
		instanceDeposit = _instanceDeposit;
	}
	/**
	 * Returns null unless setInstanceReport was called earlier.
	 */
	public static RootAccounts getInstanceReport() {
		return RootAccountsManager.instanceReport;
	}
	public static void setInstanceReport(RootAccounts _instanceReport) {
		instanceReport = _instanceReport;
	}
}
