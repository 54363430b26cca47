/*
 * Registers one production factory for each account and category tree kind through the static
 * setters of RootAccountsManager and RootCategoriesManager. All the work is in the static
 * initializer, so registration runs once, when this class is first initialized, and the managers
 * hold these factories only after that has happened.
 */
package ru.selvotro.grossbuch.client.gui.wizards.common.factories.prod;

import ru.selvotro.grossbuch.client.gui.wizards.common.factories.RootAccountsManager;
import ru.selvotro.grossbuch.client.gui.wizards.common.factories.RootCategoriesManager;

/**
 * Инициализатор классов фабрик для формирования деревьев
 * 
 */
public class FactoryBuilder {
	static {
		// Аккаутны
		RootAccountsManager.setInstanceOnlyParent(new AccountOnlyParentFactory());
		RootAccountsManager.setInstanceSimple(new AccountSimpleFactory());
		RootAccountsManager.setInstanceBank(new AccountBankFactory());
		RootAccountsManager.setInstanceCash(new AccountCashFactory());

		RootAccountsManager.setInstanceCredit(new AccountCreditFactory());
		RootAccountsManager.setInstanceDeposit(new AccountDepositFactory());
		RootAccountsManager.setInstanceReport(new AccountReportFactory());

		// Категории
		RootCategoriesManager.setInstanceSimple(new CategoriesSimpleFactory());

		RootCategoriesManager.setInstancePayment(new CategoriesExpensesFactory());
		RootCategoriesManager.setInstanceIncome(new CategoriesIncomeFactory());
		RootCategoriesManager.setInstanceBalance(new CategoriesBalanceFactory());
		
		// The CatIncome factory builds a tree only for a given GbItem and returns null from its
		// no-argument form.
		RootCategoriesManager.setInstanceCatIncome(new CategoriesCatIncomeFactory());
		RootCategoriesManager.setInstanceCatPayment(new CategoriesCatExpenseFactory());
		
		RootCategoriesManager.setInstanceCatReportExpences(new CategoriesReportExpencesFactory());
		RootCategoriesManager.setInstanceCatReportIncome(new CategoriesReportIncomeFactories());
	}
}
