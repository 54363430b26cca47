/*
 * Turns a planned operation into a real one. Each create method builds the operation data with the
 * matching superclass *Prc method. It passes that data, together with a one-element array marking
 * the plan for deletion, to a single Processor_SimpleActionPlan run. The plan id from the model is
 * the only link between the two arrays.
 */
package ru.selvotro.grossbuch.client.gui.wizards.operations.processors;

import ru.selvotro.grossbuch.client.database.objects.PlanObject;
import ru.selvotro.grossbuch.client.gui.wizards.operations.models.MainOperationModelBase;
import ru.selvotro.grossbuch2.gui.processor.Processor_SimpleActionPlan;

public class PlanProcessor extends OperationCreator
{
	protected void createPayment(MainOperationModelBase model)
	{
		new Processor_SimpleActionPlan(super.createPaymentPrc(model), deletePlan(model)).process();
	}

	protected void createBalance(MainOperationModelBase model)
	{
		new Processor_SimpleActionPlan(super.createBalancePrc(model), deletePlan(model)).process();
	}

	protected void createIncome(MainOperationModelBase model)
	{
		new Processor_SimpleActionPlan(super.createIncomePrc(model), deletePlan(model)).process();
	}
	
	protected void createTransfer(MainOperationModelBase model)
	{
		new Processor_SimpleActionPlan(super.createTransferPrc(model), deletePlan(model)).process();
	}

	protected void createDepositPayment(MainOperationModelBase model)
	{
		new Processor_SimpleActionPlan(super.createDepositPaymentPrc(model), deletePlan(model)).process();
	}
	
	protected void createLoanPayment(MainOperationModelBase model)
	{
		new Processor_SimpleActionPlan(super.createLoanPaymentPrc(model), deletePlan(model)).process();
	}
	
	private PlanObject[] deletePlan(MainOperationModelBase model)
	{
		// Only the delete flag and the plan id are set; every other field keeps the PlanObject
		// defaults.
		PlanObject po = new PlanObject();
		po.setDelete(true);
		po.setIdPaln(model.getPlanID());
		return new PlanObject[]{po};
	}
}
