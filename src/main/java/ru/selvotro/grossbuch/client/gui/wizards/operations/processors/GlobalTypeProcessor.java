/*
 * Dispatches a finished wizard model to the saver that matches its oper type. The five savers are
 * built once with the processor and reused on every call, and each one reads the model held here
 * at the moment of saving.
 */
package ru.selvotro.grossbuch.client.gui.wizards.operations.processors;

import ru.selvotro.grossbuch.client.gui.wizards.operations.models.Constants;
import ru.selvotro.grossbuch.client.gui.wizards.operations.models.MainOperationModel;

public class GlobalTypeProcessor {
	/**
	 * This is not final, so setModel can swap it, and the next process or processPlan call saves
	 * the new model.
	 */
	private MainOperationModel model;
	private final OperationCreator operCrator = new OperationCreator();
	private final OperationEditor operEditor = new OperationEditor();
	private final PlanCreator planCreator = new PlanCreator();
	private final PlanEditor planEditor = new PlanEditor();
	private final PlanProcessor planProcessor = new PlanProcessor();
	
	public GlobalTypeProcessor(MainOperationModel _model){
		setModel(_model);
	}
	/**
	 * Routes on oper type. Types 0, 4, 5 and 6 create operations, 1 and 7 create plans, 2 edits an
	 * operation and 3 edits a plan. Any other type saves nothing.
	 */
	public void process(){
		switch(getModel().getOperType()){
		case Constants.TYPE_OPERATION_CREATE:
		case Constants.TYPE_OPERATION_CREATE_ACCOUNT:
		case Constants.TYPE_OPERATION_CREATE_CATEGORY:
			operCrator.save(getModel());
			break;
		case Constants.TYPE_PLANNING_CREATE:
			planCreator.save(getModel());
			break;
		case Constants.TYPE_OPERATION_EDIT:
			operEditor.save(getModel());
			break;
		case Constants.TYPE_PLANNING_EDIT:
			planEditor.save(getModel());
			break;
		// A clone goes through the same creator as a new operation, so it is written as a fresh
		// record, not as an edit of its source.
		case Constants.TYPE_OPERATION_CLONE:
			operCrator.save(getModel());
			break;
		case Constants.TYPE_PLANING_CLONE:
			planCreator.save(getModel());
			break;
		default:break;
		}
	}
	/**
	 * Always goes to PlanProcessor, whatever the oper type.
	 */
	public void processPlan(){
		planProcessor.save(getModel());
	}
	public MainOperationModel getModel() {
		return model;
	}

	public void setModel(MainOperationModel model) {
		this.model = model;
	}
}
