/*
 * Swing action that clones the budget whose id is held in the main model's "budgetSelected"
 * property, and it is enabled while that id is 0 or more. On trigger it looks up the BudgetObject
 * by id and marks it as created, not changed and not deleted. It then hands the object to
 * Processor_SimpleBudget for processing.
 */
package ru.selvotro.grossbuch2.gui.buttons;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;

import ru.selvotro.grossbuch.client.database.objects.BudgetObject;
import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch2.gui.MainModel;
import ru.selvotro.grossbuch2.gui.bodys.budget.BudgetMainManagementModel;
import ru.selvotro.grossbuch2.gui.processor.Processor_SimpleBudget;

public class BudgetCloneAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	public BudgetCloneAction(boolean isToolbar) {
		if (isToolbar) {
			putValue(SMALL_ICON, ResourceManager.getInstance().getIcon("gb2.tool.budget.clone"));
			putValue(SHORT_DESCRIPTION, ResourceManager.getInstance().getTextString("toolbar.hint.budget.clone"));
		} else {
			putValue(SMALL_ICON, ResourceManager.getInstance().getIcon("gb2.menu.budget.clone"));
			putValue(NAME, ResourceManager.getInstance().getTextString("menu.planbudget.budget.clone"));
		}

		MainModel.getInstance().addPropertyChangeListener("budgetSelected",
				new SelectionListener());
		updateEnablement();
	}

	private void updateEnablement() {
		int selection = MainModel.getInstance().getBudgetSelected();
		setEnabled(false);
		if (selection > -1) {
			setEnabled(true);
		}
	}

	public void actionPerformed(ActionEvent e) {
		// The id is read again at trigger time; -1 means no budget is selected.
		int selection = MainModel.getInstance().getBudgetSelected();
		if (selection > -1) {
			cloneBudget(selection);
		}
	}

	/**
	 * An id that is not found in the budget model leaves nothing to clone.
	 */
	private void cloneBudget(int budgetID) {
		BudgetMainManagementModel bmm = MainModel.getInstance().getBudgetModel();
		BudgetObject bo = bmm.getBudgetModel().findElementById(budgetID);
		if (bo != null) {
			// Of the three flags only created is set; BudgetRemoveAction uses the same processor
			// with only delete set.
			bo.setCreated(true);
			bo.setChanged(false);
			bo.setDelete(false);
			new Processor_SimpleBudget(bo).process();
		}
	}

	private class SelectionListener implements PropertyChangeListener {
		public void propertyChange(PropertyChangeEvent evt) {
			updateEnablement();
		}
	}
}
