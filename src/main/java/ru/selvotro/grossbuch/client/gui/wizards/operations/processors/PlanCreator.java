/*
 * Saves an operation as a plan rather than as database actions. Every field of the model is copied
 * into a new PlanObject, marked as newly created and neither changed nor deleted. The object is
 * then handed to Processor_SimpleActionPlan.
 */
package ru.selvotro.grossbuch.client.gui.wizards.operations.processors;

import ru.selvotro.grossbuch.client.database.objects.PlanObject;
import ru.selvotro.grossbuch.client.gui.wizards.operations.models.Constants;
import ru.selvotro.grossbuch.client.gui.wizards.operations.models.MainOperationModelBase;
import ru.selvotro.grossbuch2.gui.processor.Processor_SimpleActionPlan;

public class PlanCreator implements ISaver {
	public PlanCreator(){}
	/**
	 * Eight operation types share the one plan path. Withdraw, withdraw-with-balance, exchange and
	 * any unknown type are ignored.
	 */
	public void save(MainOperationModelBase model) {
		switch (model.getCurrentOperation()) {
		case Constants.OPERATION_TYPE_PAYMENT:
		case Constants.OPERATION_TYPE_INCOME:
		case Constants.OPERATION_TYPE_BALANCE:
		case Constants.OPERATION_TYPE_TRANSFER:
		case Constants.OPERATION_TYPE_LOANINTEREST:
		case Constants.OPERATION_TYPE_DEPOSITINTEREST:
		case Constants.OPERATION_TYPE_LOANPAYMENT:
		case Constants.OPERATION_TYPE_DEPOSITPAYMENT:
			createPayment(model);break;
		default: break;
		}		
	}
	/**
	 * Despite its name, this serves every operation type listed in save, copying both accounts,
	 * categories, currencies and sums whether or not that type uses them.
	 */
	private void createPayment(MainOperationModelBase model) {
		PlanObject po = new PlanObject();
		po.setAccount(model.getAccount());
		po.setAccount2(model.getAccount2());
		po.setBalance(model.getBalance());
		po.setCategory(model.getCategory());
		po.setCategory2(model.getCategory2());
		// The flags mark the object as a new plan: created true, changed and delete false.
		po.setChanged(false);
		po.setComment(model.getComment());
		po.setCreated(true);
		po.setCurrentOperation(model.getCurrentOperation());
		// getCurr() and getCurr2() are both dereferenced, so a model where either returns null
		// throws NullPointerException, even for one-account types like payment.
		po.setCurrID(model.getCurr().getId());
		po.setCurrID2(model.getCurr2().getId());
		po.setCurrName(model.getCurr().getName());
		po.setCurrName2(model.getCurr2().getName());
		po.setDelete(false);
		po.setExRate(model.getExRate());
		po.setExRateSet(model.isExRateSet());
		po.setGbUID(model.getGbUID());
		po.setIdGB(model.getIdGB());
		po.setOperDate(model.getOperDate());
		po.setReminderDays(model.getReminderDays());
		po.setSum(model.getSum());
		po.setSum2(model.getSum2());

		// The plan object goes through the same processor the action savers use, here given a
		// one-element PlanObject array.
		new Processor_SimpleActionPlan(new PlanObject[]{po}).process();		
	}
}
