/*
 * Turns the budget wizard's BudgetCreationModel into a BudgetObject and hands it to
 * Processor_SimpleBudget. The model's current state decides between creating and updating. Both
 * paths call makeDataPersistent on the model before extracting the Bsm model, so the model must be
 * fully filled in by then.
 */
package ru.selvotro.grossbuch.client.gui.wizards.budgets.processors;

import ru.selvotro.grossbuch.client.database.objects.BudgetObject;
import ru.selvotro.grossbuch.client.gui.wizards.budgets.models.BudgetCreationModel;
import ru.selvotro.grossbuch2.gui.processor.Processor_SimpleBudget;

public class BudgetProcessor {

	private BudgetCreationModel model;

	public BudgetProcessor(BudgetCreationModel _model) {
		model = _model;
	}

	public BudgetCreationModel getModel() {
		return model;
	}

	public void setModel(BudgetCreationModel _model) {
		model = _model;
	}

	/**
	 * Only STATE_EDIT leads to an update; every other state creates a new budget.
	 */
	public void process() {
		switch (model.getCurrState()) {
		// state 3: editing an existing budget
		case BudgetCreationModel.STATE_EDIT: {
			budgetUpdate();
			break;
		}
		default: {
			budgetCreate();
			break;
		}
		}
	}

	private void budgetCreate() {
		model.makeDataPersistent();

		BudgetObject bo = new BudgetObject();
		bo.setPersistentModel(model.getBsm().extractModel());
		bo.setIdGB(model.getGrossBuch().getId());
		bo.setChanged(false);
		bo.setDelete(false);
		bo.setCreated(true);

		new Processor_SimpleBudget(bo).process();
	}

	/**
	 * Unlike creation, the update carries the existing budget id and creation date from the model,
	 * and it marks the object as changed rather than created.
	 */
	private void budgetUpdate() {
		model.makeDataPersistent();

		BudgetObject bo = new BudgetObject();
		bo.setPersistentModel(model.getBsm().extractModel());
		bo.setIdBudget(model.getIdBudget());
		bo.setBudgetCreationDate(model.getCreationDate());
		bo.setIdGB(model.getGrossBuch().getId());
		bo.setChanged(true);
		bo.setDelete(false);
		bo.setCreated(false);

		new Processor_SimpleBudget(bo).process();
	}

}
