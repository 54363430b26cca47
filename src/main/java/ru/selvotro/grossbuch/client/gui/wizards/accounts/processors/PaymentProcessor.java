/*
 * Turns the wizard's list of payment items into one PlanObject per item for a loan or deposit
 * account. Callers go through processCredit or processDeposit, which store the operation type
 * (and, for deposits, clear isCredit) before the shared process loop reads that state. Each entry
 * links the account named in AccountDetails with the item's target account. It converts the sum
 * with the exchange rates held by MainModel, and copies the date, reminder and Gb identifiers.
 */
package ru.selvotro.grossbuch.client.gui.wizards.accounts.processors;

import com.jgoodies.binding.list.ArrayListModel;

import ru.selvotro.grossbuch.client.database.objects.ExRateObject;
import ru.selvotro.grossbuch.client.database.objects.PlanObject;
import ru.selvotro.grossbuch.client.gui.wizards.accounts.models.AccountDetails;
import ru.selvotro.grossbuch.client.gui.wizards.accounts.models.PaymentItem;
import ru.selvotro.grossbuch.client.gui.wizards.operations.models.Constants;
import ru.selvotro.grossbuch2.gui.MainModel;

public class PaymentProcessor {

	private final AccountDetails accountDetailsModel ;

	private final ArrayListModel<PaymentItem> paymentsList;
	
	
	/**
	 * Operation type written into every PlanObject; it is set by the public entry points just
	 * before process runs.
	 */
	private int paymentType;
	
	/**
	 * Chooses the credit branch in process; it starts true and only processDeposit changes it, to
	 * false.
	 */
	private boolean isCredit = true;

	public PaymentProcessor(AccountDetails model, ArrayListModel<PaymentItem> payments) {
		this.accountDetailsModel = model;
		this.paymentsList = payments;
	}
	
	
	public PlanObject[] processCredit() {
		
		setPaymentType(Constants.OPERATION_TYPE_LOANPAYMENT);
		return process();
	}
	
	public PlanObject[] processDeposit() {
		
		setPaymentType(Constants.OPERATION_TYPE_DEPOSITPAYMENT);
		isCredit = false;
		return process();
	}
	
	
	/**
	 * Returns a zero-length array, not null, when the list is empty; otherwise entries line up by
	 * index with paymentsList.
	 */
	private PlanObject[] process() {
		PlanObject [] h = new PlanObject[0];
	    ExRateObject er = MainModel.getInstance().getErates();
		if (paymentsList.size() > 0) {
		h = new PlanObject[paymentsList.size()];
		for (int i = 0; i < paymentsList.size(); i++) {
			h[i] = new PlanObject();
			if (isCredit) { // movement from credit to normal account
				h[i].setAccount2(paymentsList.get(i).getPayment2Account().getMainPath());
				h[i].setAccount(new String[]{accountDetailsModel.getAccName()});
					h[i].setCurrID2(paymentsList.get(i).getPayment2Account().getCurr().getId());
					h[i].setCurrName2(paymentsList.get(i).getPayment2Account().getCurr().getName());
				h[i].setCurrID(accountDetailsModel.getCur().getId());
				h[i].setCurrName(accountDetailsModel.getCur().getName());
				// The credit sum is converted with getEr(account currency, target currency), e.g.
				// a payment of 100 at a rate of 2 gives 200; sum2 is left unset here.
				h[i].setSum(new Float(paymentsList.get(i).getPaymentSum() * er.getEr(h[i].getCurrID(),h[i].getCurrID2())));
				// Forces the balance to zero or below and writes it back into the PaymentItem
				// itself, so 500 becomes -500 in the list model, and a second run leaves -500
				// unchanged.
				if (paymentsList.get(i).getPaymentBalance() > 0)
				  paymentsList.get(i).setPaymentBalance(-paymentsList.get(i).getPaymentBalance());
				h[i].setBalance(new Float(paymentsList.get(i).getPaymentBalance()));
				
			} else {
				h[i].setAccount2(paymentsList.get(i).getPayment2Account().getMainPath());
				h[i].setAccount(new String[]{accountDetailsModel.getAccName()});
				h[i].setCurrID2(paymentsList.get(i).getPayment2Account().getCurr().getId());
				h[i].setCurrName2(paymentsList.get(i).getPayment2Account().getCurr().getName());
				h[i].setCurrID(accountDetailsModel.getCur().getId());
				h[i].setCurrName(accountDetailsModel.getCur().getName());
				// The account receives the payment sum, typed in its currency, as sum2; the deposit
				// gives it in its own currency as sum, as the plan wizard has them. The balance
				// keeps its sign.
				h[i].setSum(new Float(paymentsList.get(i).getPaymentSum() * er.getEr(h[i].getCurrID2(), h[i].getCurrID())));
				h[i].setSum2(new Float(paymentsList.get(i).getPaymentSum()));
				h[i].setBalance(new Float(paymentsList.get(i).getPaymentBalance()));
				
			}
			
			// Fields shared by both branches; the operation type comes from paymentType, so it
			// must already be set.
			h[i].setOperDate(paymentsList.get(i).getPaymentDate().getTime());
			h[i].setReminderDays(paymentsList.get(i).getPaymentReminder());
			h[i].setCurrentOperation(getPaymentType());
			h[i].setCreated(true);
			h[i].setGbUID(accountDetailsModel.getGb().getGuid());
			h[i].setIdGB(accountDetailsModel.getGb().getId());
			h[i].setComment("");
		}
		 return h;
			
		}
		return h;
	}

	public int getPaymentType() {
		return paymentType;
	}


	public void setPaymentType(int paymentType) {
		this.paymentType = paymentType;
	}
}
