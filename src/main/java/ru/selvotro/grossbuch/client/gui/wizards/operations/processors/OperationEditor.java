/*
 * Replaces a stored operation with one built from the model. The old entry is deleted by the
 * model's gbUID and its old operation date, and the new one is created from the current fields.
 * Both actions run together in one Processor_SimpleActionPlan. Only payment, income and balance
 * are handled.
 */
package ru.selvotro.grossbuch.client.gui.wizards.operations.processors;

import ru.selvotro.grossbuch.client.bottompart.database.actions.ActionFactory;
import ru.selvotro.grossbuch.client.bottompart.database.actions.SingleAction;
import ru.selvotro.grossbuch.client.gui.wizards.operations.models.Constants;
import ru.selvotro.grossbuch.client.gui.wizards.operations.models.MainOperationModelBase;
import ru.selvotro.grossbuch2.gui.processor.Processor_SimpleActionPlan;

public class OperationEditor implements ISaver {
	public OperationEditor(){}
	/**
	 * Types other than payment, income and balance fall to default, and nothing is changed.
	 */
	public void save(MainOperationModelBase model) {
		switch (model.getCurrentOperation()) {
		case Constants.OPERATION_TYPE_PAYMENT:
			editPayment(model);break;
		case Constants.OPERATION_TYPE_INCOME:
			editIncome(model);break;
		case Constants.OPERATION_TYPE_BALANCE:
			editBalance(model);break;
		default: break;
		}		
	}
	/**
	 * Unlike OperationCreator.createBalancePrc, the replacement here is built with the operation
	 * creators and includes the model's category.
	 */
	protected void editBalance(MainOperationModelBase model) {
		SingleAction sa[] = new SingleAction[2];
		// The old entry is located by getOperOldDate, not the new date, so an edit that moves the
		// date still removes the original.
		sa[0] = ActionFactory.getActionDeleter(model.getGbUID(), model
				.getOperOldDate());
		// The exchange-rate flag picks the creator variant, as in OperationCreator.
		if (model.isExRateSet()) {
			sa[1] = ActionFactory.getOperationWErCreator(model
					.getAccount(), model.getCategory(), model.getGbUID(),
					model.getOperDate(), model.getCurr().getId(), model
							.getComment(), model.getSum(), model.getExRate());
		} else {
			sa[1] = ActionFactory.getOperationWoErCreator(model
					.getAccount(), model.getCategory(), model.getGbUID(),
					model.getOperDate(), model.getCurr().getId(), model
							.getComment(), model.getSum());
		}
		new Processor_SimpleActionPlan(sa).process();
	}
	/**
	 * Same delete-then-create pair as editBalance; the three edit methods have identical bodies.
	 */
	protected void editIncome(MainOperationModelBase model) {
		SingleAction sa[] = new SingleAction[2];
		sa[0] = ActionFactory.getActionDeleter(model.getGbUID(), model
				.getOperOldDate());
		if (model.isExRateSet()) {
			sa[1] = ActionFactory.getOperationWErCreator(model
					.getAccount(), model.getCategory(), model.getGbUID(),
					model.getOperDate(), model.getCurr().getId(), model
							.getComment(), model.getSum(), model.getExRate());
		} else {
			sa[1] = ActionFactory.getOperationWoErCreator(model
					.getAccount(), model.getCategory(), model.getGbUID(),
					model.getOperDate(), model.getCurr().getId(), model
							.getComment(), model.getSum());
		}
		new Processor_SimpleActionPlan(sa).process();
	}
	/**
	 * Same delete-then-create pair as editIncome.
	 */
	protected void editPayment(MainOperationModelBase model) {
		SingleAction sa[] = new SingleAction[2];
		sa[0] = ActionFactory.getActionDeleter(model.getGbUID(), model
				.getOperOldDate());
		if (model.isExRateSet()) {
			sa[1] = ActionFactory.getOperationWErCreator(model
					.getAccount(), model.getCategory(), model.getGbUID(),
					model.getOperDate(), model.getCurr().getId(), model
							.getComment(), model.getSum(), model.getExRate());
		} else {
			sa[1] = ActionFactory.getOperationWoErCreator(model
					.getAccount(), model.getCategory(), model.getGbUID(),
					model.getOperDate(), model.getCurr().getId(), model
							.getComment(), model.getSum());
		}
		new Processor_SimpleActionPlan(sa).process();
	}
}
