/*
 * Builds fixed sample data for the wizard screens: lists of ledger items and currencies, a blank
 * cash account detail, a one-entry payment list, and trees of accounts and categories. Each method
 * is static, keeps no state and creates new objects on every call, so callers may change what they
 * get back without affecting later calls. The tree builders nest nodes with add calls up to two
 * levels below a placeholder root. The variants that take a GbItem return null for a missing or
 * default item and otherwise tag every label with that item's id.
 */
package ru.selvotro.grossbuch.client.gui.wizards.components;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ru.selvotro.grossbuch.client.gui.wizards.accounts.models.AccountDetails;
import ru.selvotro.grossbuch.client.gui.wizards.accounts.models.PaymentItem;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.AccountItem;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.CategoryItem;
import ru.selvotro.grossbuch.client.database.objects.CurrencyItem;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.GbItem;

public class ComponentFactory 
{
	/**
	 * Return GbItems for example
	 */
	public static List<GbItem> getGbList()
	{
		// The three items get ids 1 to 3 in insertion order, and each id is paired with the
		// matching code, such as 2 with "c002".
		List<GbItem> list = new ArrayList<GbItem>();
		list.add(new GbItem("тетрадь1", 1, "c001"));
		// Only this item uses the four-argument constructor with false. The other two use the
		// three-argument form.
		list.add(new GbItem("тетрадь2", 2, "c002", false));
		list.add(new GbItem("тетрадь3", 3, "c003"));
		
		return list;
	}
	
	/**
	 * Return CurrencyItems for example
	 */
	public static List<CurrencyItem> getCuurencyList()
	{
		List<CurrencyItem> list = new ArrayList<CurrencyItem>();
		// The numeric ids run from 1 to 6 in list order. The other methods reuse the pairs RUB/1,
		// USD/2 and EUR/3, so those pairs should stay in step with this list.
		list.add(new CurrencyItem("RUB", 1));
		list.add(new CurrencyItem("USD", 2));
		list.add(new CurrencyItem("EUR", 3));
		list.add(new CurrencyItem("GBP", 4));
		list.add(new CurrencyItem("BYR", 5));
		list.add(new CurrencyItem("UAH", 6));
		
		return list;
	}
	
	/**
	 * For new Account details
	 */
	public static AccountDetails getAccDetailsCash()
	{
		// The first argument is an empty string and the amount is zero. The ledger item and
		// currency repeat the first entries of getGbList and getCuurencyList.
		AccountDetails details = 
			new AccountDetails("", new GbItem("тетрадь1", 1, "c001"),
					new CurrencyItem("RUB", 1), new Double(0.00));
		
		return details;
	}
	
	/**
	 * Return fake account payments
	 */
	public static List<PaymentItem> getExamplePayments()
	{
		ArrayList<PaymentItem> paymentList = new ArrayList<PaymentItem>();
		
		PaymentItem payment = new PaymentItem();
		// The numeric arguments 3, 0 and 1 and the label "наличныеRUB::счет22" are the same as the
		// third node built in getRootAccounts.
		AccountItem account2Transfer = 
			new AccountItem("счет22","наличныеRUB::счет22", 3, 0, 1, new CurrencyItem("RUB", 1));
		
		// The date is taken when the method is called, so each call returns a different timestamp.
		payment.setPaymentDate(new Date());
		payment.setPaymentBalance(new Double(1258.33));
		payment.setPaymentSum(new Double(258.55));
		payment.setPaymentReminder(3);
		payment.setPayment2Account(account2Transfer);
				
		paymentList.add(payment);
		
		return paymentList;
	}
	
	/**
	 * Возвращет тестовое дерево счетов
	 */
	public static AccountItem getRootAccounts()
	{
		// The root uses the five-argument constructor with -1 values. Four top-level nodes are
		// added to it, and two of them get their own children.
		AccountItem root = new AccountItem("", "", -1, -1, -1);
		
		AccountItem itemnraRUB = 
			new AccountItem("наличныеRUB", "наличныеRUB", 1, 0, 1, 
					new CurrencyItem("RUB", 1), new GbItem("тетрадь1", 1, "c001"));
		root.add(itemnraRUB);
		
		AccountItem itemnraRUBOnl = 
			new AccountItem("наличныеRUB", "наличныеRUB::он", 2, 0, 1, 
					new CurrencyItem("RUB", 1), new GbItem("тетрадь1", 1, "c001"));
		itemnraRUB.add(itemnraRUBOnl);
		
		AccountItem itemnraRUBc22 = 
			new AccountItem("наличныеRUB", "наличныеRUB::счет22", 3, 0, 1, 
					new CurrencyItem("RUB", 1), new GbItem("тетрадь1", 1, "c001"));
		itemnraRUB.add(itemnraRUBc22);
		
		AccountItem itemnraRUBona = 
			new AccountItem("наличныеRUB", "наличныеRUB::она", 4, 0, 1, 
					new CurrencyItem("RUB", 1), new GbItem("тетрадь1", 1, "c001"));
		itemnraRUB.add(itemnraRUBona);
		
		AccountItem itemMCBank = 
			new AccountItem("МоскваКредитБанк", "МоскваКредитБанк", 5, 1, 2, 
					new CurrencyItem("USD", 2), new GbItem("тетрадь2", 2, "c002"));
		root.add(itemMCBank);
		
		AccountItem itemMCBankOn = 
			new AccountItem("МоскваКредитБанк", "МоскваКредитБанк::он", 6, 1, 2, 
					new CurrencyItem("USD", 2), new GbItem("тетрадь2", 2, "c002"));
		itemMCBank.add(itemMCBankOn);
		
		AccountItem itemMCBankOna = 
			new AccountItem("МоскваКредитБанк", "МоскваКредитБанк::она", 7, 1, 2, 
					new CurrencyItem("USD", 2), new GbItem("тетрадь2", 2, "c002"));
		itemMCBank.add(itemMCBankOna);
		
		AccountItem itemGSCredit = 
			new AccountItem("GSCreditCard", "GSCreditCard", 8, 2, 3, 
					new CurrencyItem("EUR", 3), new GbItem("тетрадь1", 1, "c001"));
		root.add(itemGSCredit);
		
		AccountItem itemEURCash = 
			new AccountItem("наличныеEUR", "наличныеEUR", 9, 0, 3, 
					new CurrencyItem("EUR", 3), new GbItem("тетрадь1", 1, "c001"));
		root.add(itemEURCash);
		
		AccountItem itemEURCashOn = 
			new AccountItem("наличныеEUR", "наличныеEUR::он", 10, 0, 3, 
					new CurrencyItem("EUR", 3), new GbItem("тетрадь1", 1, "c001"));
		itemEURCash.add(itemEURCashOn);
		
		AccountItem itemEURCashOna = 
			new AccountItem("наличныеEUR", "наличныеEUR::она", 11, 0, 3, 
					new CurrencyItem("EUR", 3), new GbItem("тетрадь1", 1, "c001"));
		itemEURCash.add(itemEURCashOna);

		return root;
	}	
	
	/**
	 * Возвращет тестовое дерево счетов
	 */
	public static AccountItem getRootAccounts(GbItem gbItem)
	{
		// Input that is null or equal to a default-constructed GbItem gives null instead of a
		// tree. Callers must check for null before walking the result.
		if ((gbItem == null) || (gbItem.equals(new GbItem()))) { return null; }
		// The id is appended to every label below. For example, id 2 turns "наличныеEUR" into
		// "наличныеEUR2", so trees for different ledger items show different text.
		int i = gbItem.getId();
		// The numeric arguments match the no-argument overload node for node, and only the labels
		// change. Unlike that overload, the child nodes here get no GbItem.
		AccountItem root = new AccountItem("", "", -1, -1, -1);
		
		AccountItem itemnraRUB = 
			new AccountItem("наличныеRUB"+i, "наличныеRUB"+i, 1, 0, 1, 
					new CurrencyItem("RUB", 1));
		root.add(itemnraRUB);
		
		AccountItem itemnraRUBOnl = 
			new AccountItem("наличныеRUB"+i, "наличныеRUB::он"+i, 2, 0, 1, 
					new CurrencyItem("RUB", 1));
		itemnraRUB.add(itemnraRUBOnl);
		
		AccountItem itemnraRUBc22 = 
			new AccountItem("наличныеRUB"+i, "наличныеRUB::счет22"+i, 3, 0, 1, 
					new CurrencyItem("RUB", 1));
		itemnraRUB.add(itemnraRUBc22);
		
		AccountItem itemnraRUBona = 
			new AccountItem("наличныеRUB"+i, "наличныеRUB::она"+i, 4, 0, 1, 
					new CurrencyItem("RUB", 1));
		itemnraRUB.add(itemnraRUBona);
		
		AccountItem itemMCBank = 
			new AccountItem("МоскваКредитБанк"+i, "МоскваКредитБанк"+i, 5, 1, 2, 
					new CurrencyItem("USD", 2));
		root.add(itemMCBank);
		
		AccountItem itemMCBankOn = 
			new AccountItem("МоскваКредитБанк"+i, "МоскваКредитБанк::он"+i, 6, 1, 2, 
					new CurrencyItem("USD", 2));
		itemMCBank.add(itemMCBankOn);
		
		AccountItem itemMCBankOna = 
			new AccountItem("МоскваКредитБанк"+i, "МоскваКредитБанк::она"+i, 7, 1, 2, 
					new CurrencyItem("USD", 2));
		itemMCBank.add(itemMCBankOna);
		
		AccountItem itemGSCredit = 
			new AccountItem("GSCreditCard"+i, "GSCreditCard"+i, 8, 2, 3, 
					new CurrencyItem("EUR", 3));
		root.add(itemGSCredit);
		
		AccountItem itemEURCash = 
			new AccountItem("наличныеEUR"+i, "наличныеEUR"+i, 9, 0, 3, 
					new CurrencyItem("EUR", 3));
		root.add(itemEURCash);
		
		AccountItem itemEURCashOn = 
			new AccountItem("наличныеEUR"+i, "наличныеEUR::он"+i, 10, 0, 3, 
					new CurrencyItem("EUR", 3));
		itemEURCash.add(itemEURCashOn);
		
		AccountItem itemEURCashOna = 
			new AccountItem("наличныеEUR"+i, "наличныеEUR::она"+i, 11, 0, 3, 
					new CurrencyItem("EUR", 3));
		itemEURCash.add(itemEURCashOna);

		return root;
	}		
	
	/**
	 * Возвращет тестовое дерево категорий
	 */
	public static CategoryItem getRootCategory(GbItem gbItem)
	{
		// This uses the same null and default-item guard as getRootAccounts(GbItem), so a null
		// result means no usable ledger item.
		if ((gbItem == null) || (gbItem.equals(new GbItem()))) { return null; }
		int i = gbItem.getId();
		// setAsRoot takes the ledger item instead of using constructor arguments. The categories
		// below also receive gbItem, so the whole tree belongs to that one item.
		CategoryItem root = new CategoryItem();
		root.setAsRoot(gbItem);
		
		// Category ids run from 1 to 8 in the order the nodes are created. Children repeat their
		// parent's second argument and extend the third with "::", for example "Расходы::Еда"
		// followed by the id.
		CategoryItem expenses = 
			new CategoryItem(1, "Расходы"+i, "Расходы"+i, gbItem);
		root.add(expenses);
		
		CategoryItem exp1 = 
			new CategoryItem(2, "Расходы"+i, "Расходы::Автомобиль"+i, gbItem);
		expenses.add(exp1);		
		
		CategoryItem exp2 = 
			new CategoryItem(3, "Расходы"+i, "Расходы::Еда"+i, gbItem);
		expenses.add(exp2);
		
		CategoryItem exp3 = 
			new CategoryItem(4, "Расходы"+i, "Расходы::Транспорт"+i, gbItem);
		expenses.add(exp3);
		
		CategoryItem exp4 = 
			new CategoryItem(5, "Расходы"+i, "Расходы::Спорт"+i, gbItem);
		expenses.add(exp4);
		
		CategoryItem income = 
			new CategoryItem(6, "Доходы"+i, "Доходы"+i, gbItem);
		root.add(income);
		
		CategoryItem salary = 
			new CategoryItem(7, "Доходы"+i, "Доходы::Зарплата"+i, gbItem);
		income.add(salary);		
		
		// This top-level node is added to the root with no children, unlike the two branches
		// above.
		CategoryItem balance = 
			new CategoryItem(8, "Баланс"+i, "Баланс"+i, gbItem);
		root.add(balance);
		

		return root;
	}		
}
