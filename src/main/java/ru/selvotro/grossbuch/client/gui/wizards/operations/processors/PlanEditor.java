/*
 * Turns the current wizard model into one plan record and hands it to the plan processor. save
 * picks the operation kind and, for the eight payment-like kinds, calls createPayment.
 * createPayment copies every model field into a fresh PlanObject, flags it as changed, neither
 * created nor deleted, and processes it on its own.
 */
package ru.selvotro.grossbuch.client.gui.wizards.operations.processors;

import ru.selvotro.grossbuch.client.database.objects.PlanObject;
import ru.selvotro.grossbuch.client.gui.wizards.operations.models.Constants;
import ru.selvotro.grossbuch.client.gui.wizards.operations.models.MainOperationModelBase;
import ru.selvotro.grossbuch2.gui.processor.Processor_SimpleActionPlan;

public class PlanEditor implements ISaver
{
	public void save(MainOperationModelBase model)
	{
		// Any operation kind not listed falls to default and is ignored, so nothing is saved for
		// it.
		switch(model.getCurrentOperation())
		{
			case Constants.OPERATION_TYPE_PAYMENT:
			case Constants.OPERATION_TYPE_INCOME:
			case Constants.OPERATION_TYPE_BALANCE:
			case Constants.OPERATION_TYPE_TRANSFER:
			case Constants.OPERATION_TYPE_LOANINTEREST:
			case Constants.OPERATION_TYPE_DEPOSITINTEREST:
			case Constants.OPERATION_TYPE_LOANPAYMENT:
			case Constants.OPERATION_TYPE_DEPOSITPAYMENT:
				createPayment(model);
				break;
			default:
				break;
		}
	}
	
	private void createPayment(MainOperationModelBase model)
	{
		PlanObject po = new PlanObject();;
		po.setAccount(model.getAccount());
		po.setAccount2(model.getAccount2());
		po.setBalance(model.getBalance());
		po.setCategory(model.getCategory());
		po.setCategory2(model.getCategory2());
		// These flags mark the record as changed, not new and not to be deleted; PlanProcessor's
		// delete marker sets the opposite delete flag.
		po.setChanged(true);
		po.setCreated(false);
		po.setDelete(false);
		po.setComment(model.getComment());
		po.setCurrentOperation(model.getCurrentOperation());
		// getCurr() and getCurr2() must both be non-null here, even for kinds that use one
		// currency, or this throws NullPointerException.
		po.setCurrID(model.getCurr().getId());
		po.setCurrID2(model.getCurr2().getId());
		po.setCurrName(model.getCurr().getName());
		po.setCurrName2(model.getCurr2().getName());
		po.setExRate(model.getExRate());
		po.setExRateSet(model.isExRateSet());
		po.setGbUID(model.getGbUID());
		po.setIdGB(model.getIdGB());
		po.setOperDate(model.getOperDate());
		po.setReminderDays(model.getReminderDays());
		po.setSum(model.getSum());
		po.setSum2(model.getSum2());
		po.setIdPaln(model.getPlanID());
		
		// The record goes to the processor as a one-element array, so each save handles exactly
		// one plan.
		new Processor_SimpleActionPlan(new PlanObject[]{po}).process();
	}
}
