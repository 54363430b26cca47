/*
 * Turns a completed operation model into database actions and runs them. save branches on the
 * current operation type to a create method. Most create methods delegate to a matching Prc method
 * that only builds a SingleAction array, then pass that array to Processor_SimpleActionPlan.
 * Two-leg operations write a "from" action at operDate and a "to" action at operDate + 500.
 * Variants that also record a balance add a third action at operDate + 1000, so for operDate 1000
 * the actions sit at 1000, 1500 and 2000.
 */
package ru.selvotro.grossbuch.client.gui.wizards.operations.processors;

import ru.selvotro.grossbuch.client.bottompart.database.actions.ActionFactory;
import ru.selvotro.grossbuch.client.bottompart.database.actions.SingleAction;
import ru.selvotro.grossbuch.client.gui.wizards.operations.models.Constants;
import ru.selvotro.grossbuch.client.gui.wizards.operations.models.MainOperationModelBase;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;
import ru.selvotro.grossbuch2.gui.processor.Processor_SimpleActionPlan;

public class OperationCreator implements ISaver {

	public OperationCreator() {
	}

	/**
	 * An operation type with no case here falls to default, and nothing is written.
	 */
	public void save(MainOperationModelBase model) {
		switch (model.getCurrentOperation()) {
		case Constants.OPERATION_TYPE_PAYMENT:
			createPayment(model);break;
		case Constants.OPERATION_TYPE_INCOME:
			createIncome(model);break;
		case Constants.OPERATION_TYPE_BALANCE:
			createBalance(model);break;
		case Constants.OPERATION_TYPE_WITHDRAW:
			createWithdraw(model);break;
		case Constants.OPERATION_TYPE_WITHDRAWBAL:
			createWithdrawBalance(model);break;
		case Constants.OPERATION_TYPE_EXCHANGE:
			createExchange(model);break;
		case Constants.OPERATION_TYPE_TRANSFER:
			createTransfer(model);break;
		case Constants.OPERATION_TYPE_LOANINTEREST:
			createLoanInterest(model);break;
		case Constants.OPERATION_TYPE_DEPOSITINTEREST:
			createDepositInterest(model);break;
		case Constants.OPERATION_TYPE_LOANPAYMENT:
			createLoanPayment(model);break;
		case Constants.OPERATION_TYPE_DEPOSITPAYMENT:
			createDepositPayment(model);break;
		default: break;
		}
	}
	/**
	 * createBalancePrc only builds the action array, and this method runs it.
	 */
	protected void createBalance(MainOperationModelBase model){
		new Processor_SimpleActionPlan(createBalancePrc(model)).process();
	}
	protected SingleAction[] createBalancePrc(MainOperationModelBase model){
		SingleAction sa;
		// With an exchange rate set, the rate goes to the WEr creator as an extra last argument;
		// otherwise the WoEr creator is used without it.
		if (model.isExRateSet()) {
			sa = ActionFactory.getBalanceWErCreator(
					model.getAccount(), model.getGbUID(), model.getOperDate(),
					model.getCurr().getId(), model.getComment(), model
							.getSum(), model.getExRate());
		} else {
			sa = ActionFactory.getBalanceWoErCreator(
					model.getAccount(), model.getGbUID(), model.getOperDate(),
					model.getCurr().getId(), model.getComment(), model.getSum());
		}
		return new SingleAction[]{sa};		
	}
	protected void createTransfer(MainOperationModelBase model){
		new Processor_SimpleActionPlan(createTransferPrc(model)).process();
	}
	/**
	 * The first leg uses account, curr and sum, and the second uses account2, curr2 and sum2, so
	 * the two amounts may differ. Both share one gbUID and differ only by the +500 date offset.
	 */
	protected SingleAction[] createTransferPrc(MainOperationModelBase model){
		SingleAction sa[] = new SingleAction[2];
		// An empty comment is replaced by the localized default transfer text. Both comments are
		// computed the same way, and a null comment throws NullPointerException at equals.
		String comment1 = model.getComment().equals("")?Helper.getOperationsTextStringByKey("comment.transfer"):model.getComment(),
			comment2 = model.getComment().equals("")?Helper.getOperationsTextStringByKey("comment.transfer"):model.getComment();
		sa[0] = ActionFactory.getTransferFromWoErCreator(
				model.getAccount(), model.getGbUID(), model.getOperDate(),
				model.getCurr().getId(), comment1, model
						.getSum());
		sa[1] = ActionFactory.getTransferToWoErCreator(
				model.getAccount2(), model.getGbUID(), model.getOperDate() + 500,
				model.getCurr2().getId(), comment2,
				model.getSum2());
		return sa;
	}
	/**
	 * Unlike a transfer, both withdraw legs use curr2 and sum2, so the same currency and amount
	 * leave account and reach account2. This method builds and runs its array inline, with no Prc
	 * method.
	 */
	protected void createWithdraw(MainOperationModelBase model){
		SingleAction sa[] = new SingleAction[2];
		String comment1 = model.getComment().equals("")?Helper.getOperationsTextStringByKey("comment.withdraw"):model.getComment(),
			comment2 = model.getComment().equals("")?Helper.getOperationsTextStringByKey("comment.withdraw"):model.getComment();
		sa[0] = ActionFactory.getTransferFromWoErCreator(
				model.getAccount(), model.getGbUID(), model.getOperDate(),
				model.getCurr2().getId(), comment1, model
						.getSum2());
		sa[1] = ActionFactory.getTransferToWoErCreator(
				model.getAccount2(), model.getGbUID(),model.getOperDate() + 500,
				model.getCurr2().getId(),comment2, model.getSum2());
		new Processor_SimpleActionPlan(sa).process();
	}
	/**
	 * Same two legs as createWithdraw, plus a balance action on the source account at operDate +
	 * 1000. That action uses curr and the model's balance value, and it reuses comment1.
	 */
	protected void createWithdrawBalance(MainOperationModelBase model){
		SingleAction sa[] = new SingleAction[3];
		String comment1 = model.getComment().equals("")?Helper.getOperationsTextStringByKey("comment.withdraw"):model.getComment(),
			comment2 = model.getComment().equals("")?Helper.getOperationsTextStringByKey("comment.withdraw"):model.getComment();
		sa[0] = ActionFactory.getTransferFromWoErCreator(
				model.getAccount(), model.getGbUID(), model.getOperDate(),
				model.getCurr2().getId(), comment1, model
						.getSum2());
		sa[1] = ActionFactory.getTransferToWoErCreator(
				model.getAccount2(), model.getGbUID(), model.getOperDate() + 500,
				model.getCurr2().getId(), comment2,
				model.getSum2());
		sa[2] = ActionFactory.getBalanceWoErCreator(
				model.getAccount(), model.getGbUID(), model.getOperDate() + 1000,
				model.getCurr().getId(), comment1, model
				.getBalance());
		new Processor_SimpleActionPlan(sa).process();
	}
	/**
	 * Same shape as a transfer, with sum in curr leaving account and sum2 in curr2 reaching
	 * account2; only the default comment key differs.
	 */
	protected void createExchange(MainOperationModelBase model){
		SingleAction sa[] = new SingleAction[2];
		String comment1 = model.getComment().equals("")?Helper.getOperationsTextStringByKey("comment.er"):model.getComment(),
			comment2 = model.getComment().equals("")?Helper.getOperationsTextStringByKey("comment.er"):model.getComment();
		sa[0] = ActionFactory.getTransferFromWoErCreator(
				model.getAccount(), model.getGbUID(), model.getOperDate(),
				model.getCurr().getId(), comment1, model
						.getSum());
		sa[1] = ActionFactory.getTransferToWoErCreator(
				model.getAccount2(), model.getGbUID(), model.getOperDate() + 500,
				model.getCurr2().getId(), comment2,
				model.getSum2());
		new Processor_SimpleActionPlan(sa).process();
	}
	protected void createIncome(MainOperationModelBase model){
		new Processor_SimpleActionPlan(createIncomePrc(model)).process();
	}
	/**
	 * Income and payment build identical single actions, with the category passed along with the
	 * account.
	 */
	protected SingleAction[] createIncomePrc(MainOperationModelBase model){
		SingleAction sa;
		if (model.isExRateSet()) {
			sa = ActionFactory.getOperationWErCreator(
					model.getAccount(), model.getCategory(),
					model.getGbUID(), model.getOperDate(),
					model.getCurr().getId(), model.getComment(), model
							.getSum(), model.getExRate());
		} else {
			sa = ActionFactory.getOperationWoErCreator(
					model.getAccount(), model.getCategory(),
					model.getGbUID(), model.getOperDate(),
					model.getCurr().getId(), model.getComment(), model
							.getSum());
		}
		return new SingleAction[]{sa};
	}
	protected void createPayment(MainOperationModelBase model){
		new Processor_SimpleActionPlan(createPaymentPrc(model)).process();
	}
	protected SingleAction[] createPaymentPrc(MainOperationModelBase model){
		SingleAction sa;
		// Same rule as income: the exchange-rate flag alone chooses between the WEr and WoEr
		// creators.
		if (model.isExRateSet()) {
			sa = ActionFactory.getOperationWErCreator(
					model.getAccount(), model.getCategory(),
					model.getGbUID(), model.getOperDate(),
					model.getCurr().getId(), model.getComment(), model
							.getSum(), model.getExRate());
		} else {
			sa = ActionFactory.getOperationWoErCreator(
					model.getAccount(), model.getCategory(),
					model.getGbUID(), model.getOperDate(),
					model.getCurr().getId(), model.getComment(), model
							.getSum());
		}
		return new SingleAction[]{sa};		
	}
	protected void createLoanPayment(MainOperationModelBase model){
		new Processor_SimpleActionPlan(createLoanPaymentPrc(model)).process();
	}
	/**
	 * The direction is reversed from a transfer: the first action is a "to" on account at
	 * operDate, and the second is a "from" on account2 at operDate + 500. A balance action on
	 * account in curr follows at operDate + 1000.
	 */
	protected SingleAction[] createLoanPaymentPrc(MainOperationModelBase model){
		SingleAction sa[] = new SingleAction[3];
		String comment1 = model.getComment().equals("")?Helper.getOperationsTextStringByKey("comment.credit"):model.getComment(),
			comment2 = model.getComment().equals("")?Helper.getOperationsTextStringByKey("comment.credit"):model.getComment();
		sa[0] = ActionFactory.getTransferToWoErCreator(model.getAccount(), model.getGbUID(), model.getOperDate(), model.getCurr()
				.getId(), comment1, model.getSum());
		sa[1] = ActionFactory.getTransferFromWoErCreator(model.getAccount2(), model.getGbUID(), model.getOperDate() + 500, model
				.getCurr2().getId(), comment2, model
				.getSum2());
		sa[2] = ActionFactory.getBalanceWoErCreator(model.getAccount(), model.getGbUID(), model.getOperDate() + 1000, model.getCurr()
				.getId(), comment1, model.getBalance());
		return sa;
	}
	protected void createLoanInterest(MainOperationModelBase model){
		
	}
	protected void createDepositPayment(MainOperationModelBase model){
		new Processor_SimpleActionPlan(createDepositPaymentPrc(model)).process();
	}
	/**
	 * Deposit payments keep the transfer direction, from account to account2, and add a balance
	 * action on account at operDate + 1000. The empty-comment default uses the "comment.credit"
	 * key.
	 */
	protected SingleAction[] createDepositPaymentPrc(MainOperationModelBase model){
		SingleAction sa[] = new SingleAction[3];
		String comment1 = model.getComment().equals("")?Helper.getOperationsTextStringByKey("comment.credit"):model.getComment(),
			comment2 = model.getComment().equals("")?Helper.getOperationsTextStringByKey("comment.credit"):model.getComment();
		sa[0] = ActionFactory.getTransferFromWoErCreator(
				model.getAccount(), model.getGbUID(), model.getOperDate(),
				model.getCurr().getId(), comment1, model
						.getSum());
		sa[1] = ActionFactory.getTransferToWoErCreator(
				model.getAccount2(), model.getGbUID(), model.getOperDate() + 500,
				model.getCurr2().getId(), comment2,				
				model.getSum2());
		sa[2] = ActionFactory.getBalanceWoErCreator(
				model.getAccount(), model.getGbUID(), model.getOperDate() + 1000,
				model.getCurr().getId(), comment1, model
				.getBalance());
		return sa;
	}
	protected void createDepositInterest(MainOperationModelBase model){
		
	}
	
}
