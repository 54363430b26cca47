/*
 * Holds the display labels for a two-account operation form and chooses which root account tree
 * each of its two account fields offers. Subclasses fill the label fields in their constructors,
 * and the getters hand them to the view. getRootAccounts reads the model kept by
 * OperationTransferData: its current operation type, whether a gb ID is set, and whether it is in
 * planning-create mode. From these it picks one RootAccountsManager instance and optionally scopes
 * the list to a gb item. For the second field in planning-create mode, the answer also depends on
 * the account already chosen in the first field.
 */
package ru.selvotro.grossbuch.client.gui.wizards.operations.models.form;

import ru.selvotro.grossbuch.client.gui.wizards.ComponentFactoryManager;
import ru.selvotro.grossbuch.client.gui.wizards.IComponentFactory;
import ru.selvotro.grossbuch.client.gui.wizards.common.factories.RootAccountsManager;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.AccountItem;
import ru.selvotro.grossbuch.client.gui.wizards.operations.models.Constants;
import ru.selvotro.grossbuch.client.gui.wizards.operations.models.MainOperationModel;

public class OperationTransferForm extends OperationTransferData {
	private static final long serialVersionUID = 1L;
	/**
	 * This class assigns none of the label fields, so each stays null until a subclass constructor
	 * sets it, and its getter returns null until then.
	 */
	protected String lebel_Date;
	protected String lebel_BankAccount;
	protected String lebel_CashAccount;
	protected String lebel_Withdraw;
	protected String lebel_Recieved;
	protected String lebel_Comment;
	protected String lebel_Exchange;
	protected String lebel_Balance;
	protected String lebel_ExchangeCheck;
	protected String lebel_ExchangeCheckType;
	
	/**
	 * Each of these four labels is set by the subclass from its own text key, like the labels
	 * above.
	 */
	protected String lebel_FieldAccFrom;
	protected String lebel_FieldAccTo;
	protected String lebel_FieldSumFrom;
	protected String lebel_Info;
	
	/**
	 * The model given to the superclass is the one getRootAccounts reads as model, so it must be
	 * set before any account list is asked for.
	 */
	public OperationTransferForm(MainOperationModel _model){
		super(_model);
	}
	
	/**
	 * @return the lebel_BankAccount
	 */
	public String getLebel_BankAccount() {
		return lebel_BankAccount;
	}
	/**
	 * @return the lebel_CashAccount
	 */
	public String getLebel_CashAccount() {
		return lebel_CashAccount;
	}
	/**
	 * @return the lebel_Comment
	 */
	public String getLebel_Comment() {
		return lebel_Comment;
	}
	/**
	 * @return the lebel_Date
	 */
	public String getLebel_Date() {
		return lebel_Date;
	}
	/**
	 * @return the lebel_Recieved
	 */
	public String getLebel_Recieved() {
		return lebel_Recieved;
	}
	/**
	 * @return the lebel_Withdraw
	 */
	public String getLebel_Withdraw() {
		return lebel_Withdraw;
	}
	/**
	 * @return the lebel_Exchange
	 */
	public String getLebel_Exchange() {
		return lebel_Exchange;
	}
	/**
	 * @return the lebel_Balance
	 */
	public String getLebel_Balance() {
		return lebel_Balance;
	}
	/**
	 * @return the lebel_FieldAccFrom
	 */
	public String getLebel_FieldAccFrom() {
		return lebel_FieldAccFrom;
	}
	/**
	 * @return the lebel_FieldAccTo
	 */
	public String getLebel_FieldAccTo() {
		return lebel_FieldAccTo;
	}
	/**
	 * @return the lebel_FieldSumFrom
	 */
	public String getLebel_FieldSumFrom() {
		return lebel_FieldSumFrom;
	}
	/**
	 * @return the lebel_ExchangeCheck
	 */
	public String getLebel_ExchangeCheck() {
		return lebel_ExchangeCheck;
	}
	/**
	 * @return the lebel_ExchangeCheckType
	 */
	public String getLebel_ExchangeCheckType() {
		return lebel_ExchangeCheckType;
	}
	/**
	 * @return the root accounts for the first or second account field of the current operation
	 */
	public AccountItem getRootAccounts(boolean isSecond) {
		// ret stays null for any operation type not tested below, such as payment or income, so
		// callers must handle a null tree.
		AccountItem ret=null;
		IComponentFactory icf = ComponentFactoryManager.getInstance();
		// Withdrawals, with or without a balance, take the first field from bank accounts and the
		// second from cash accounts.
		if(model.getCurrentOperation()==Constants.OPERATION_TYPE_WITHDRAW
				||
				model.getCurrentOperation()==Constants.OPERATION_TYPE_WITHDRAWBAL){
			// Without a gb ID the manager returns its unscoped list; once an ID is set, each list
			// is limited to the gb item the component factory returns for that ID.
			if(!model.isGbIDSet()){
				if(isSecond)	ret = RootAccountsManager.getInstanceCash().getRootAccounts();
				else ret = RootAccountsManager.getInstanceBank().getRootAccounts();
			}
			else{
				if(isSecond)	ret = RootAccountsManager.getInstanceCash().getRootAccounts(
						icf.getGbItem(model.getGbID()));
				else ret = RootAccountsManager.getInstanceBank().getRootAccounts(
						icf.getGbItem(model.getGbID()));
			}
		}
		else{
			// For an exchange both fields get the same cash tree, and isSecond is not consulted.
			if(model.getCurrentOperation()==Constants.OPERATION_TYPE_EXCHANGE){
				if(!model.isGbIDSet()){
					ret = RootAccountsManager.getInstanceCash().getRootAccounts();
				}
				else ret = RootAccountsManager.getInstanceCash().getRootAccounts(
						icf.getGbItem(model.getGbID()));
			}
			else{
				// For a transfer both fields draw from the simple accounts manager.
				if(model.getCurrentOperation()==Constants.OPERATION_TYPE_TRANSFER){
					if(!model.isGbIDSet()){
						if(!isSecond)	ret = RootAccountsManager.getInstanceSimple().getRootAccounts();
						else{
							// When creating a plan, the second list follows the first choice. If
							// accountFrom differs by equals from a freshly built AccountItem, the
							// list is scoped to that account's gb. If it still equals the blank
							// item, the result is null, so the second field offers nothing until a
							// first account is picked.
							if(model.getOperType()==Constants.TYPE_PLANNING_CREATE&&!getAccountFrom().equals(new AccountItem())){
								ret = RootAccountsManager.getInstanceSimple().getRootAccounts(getAccountFrom().getGb());
							}
							else if(model.getOperType()==Constants.TYPE_PLANNING_CREATE)ret=null;
							else ret = RootAccountsManager.getInstanceSimple().getRootAccounts();
						}
					}
					else{
						// With a gb ID set, both fields receive the identical scoped simple tree.
						if(!isSecond) ret = RootAccountsManager.getInstanceSimple().getRootAccounts(icf.getGbItem(model.getGbID()));
						else ret = RootAccountsManager.getInstanceSimple().getRootAccounts(icf.getGbItem(model.getGbID()));
					}
				}
				else if(model.getCurrentOperation()==Constants.OPERATION_TYPE_LOANPAYMENT){
					// Loan payments take the first field from credit accounts and the second from
					// simple accounts. The same planning-create rule as for transfers applies to
					// the second field.
					if(!model.isGbIDSet()){
						if(!isSecond)	ret = RootAccountsManager.getInstanceCredit().getRootAccounts();
						else{
							if(model.getOperType()==Constants.TYPE_PLANNING_CREATE&&!getAccountFrom().equals(new AccountItem())){
								ret = RootAccountsManager.getInstanceSimple().getRootAccounts(getAccountFrom().getGb());
							}
							else if(model.getOperType()==Constants.TYPE_PLANNING_CREATE)ret=null;
							else ret = RootAccountsManager.getInstanceSimple().getRootAccounts();
						}
					}
					else{
						if(!isSecond) ret = RootAccountsManager.getInstanceCredit().getRootAccounts(icf.getGbItem(model.getGbID()));
						else ret = RootAccountsManager.getInstanceSimple().getRootAccounts(icf.getGbItem(model.getGbID()));
					}
				}
				else if(model.getCurrentOperation()==Constants.OPERATION_TYPE_DEPOSITPAYMENT){
					// Deposit payments follow the loan-payment pattern, with deposit accounts in
					// place of credit accounts for the first field.
					if(!model.isGbIDSet()){
						if(!isSecond)	ret = RootAccountsManager.getInstanceDeposit().getRootAccounts();
						else{
							if(model.getOperType()==Constants.TYPE_PLANNING_CREATE&&!getAccountFrom().equals(new AccountItem())){
								ret = RootAccountsManager.getInstanceSimple().getRootAccounts(getAccountFrom().getGb());
							}
							else if(model.getOperType()==Constants.TYPE_PLANNING_CREATE)ret=null;
							else ret = RootAccountsManager.getInstanceSimple().getRootAccounts();
						}
					}
					else{
						if(!isSecond) ret = RootAccountsManager.getInstanceDeposit().getRootAccounts(icf.getGbItem(model.getGbID()));
						else ret = RootAccountsManager.getInstanceSimple().getRootAccounts(icf.getGbItem(model.getGbID()));
					}
				}
			}
		}
		// Exactly one branch assigns ret, or none, so the tree returned is the one picked for this
		// operation type and field.
		return ret;
	}
	/**
	 * @return the lebel_Info
	 */
	public String getLebel_Info() {
		return lebel_Info;
	}
}
