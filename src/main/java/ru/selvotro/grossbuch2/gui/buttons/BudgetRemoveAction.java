/*
 * Swing action that deletes the budget whose id is held in the main model's "budgetSelected"
 * property, after the user confirms. It is enabled while that id is 0 or more. On confirmation the
 * BudgetObject is looked up, flagged for deletion and handed to Processor_SimpleBudget.
 * BudgetCloneAction goes through the same processor with the opposite flags.
 */
package ru.selvotro.grossbuch2.gui.buttons;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;

import ru.selvotro.grossbuch.client.database.objects.BudgetObject;
import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch.gui.Application;
import ru.selvotro.grossbuch2.gui.MainModel;
import ru.selvotro.grossbuch2.gui.bodys.budget.BudgetMainManagementModel;
import ru.selvotro.grossbuch2.gui.processor.Processor_SimpleBudget;

public class BudgetRemoveAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	public BudgetRemoveAction(boolean isToolbar) {
		if (isToolbar) {
			putValue(SMALL_ICON, ResourceManager.getInstance().getIcon("gb2.tool.budget.delete"));
			putValue(SHORT_DESCRIPTION, ResourceManager.getInstance().getTextString("toolbar.hint.budget.delete"));
		} else {
			putValue(SMALL_ICON, ResourceManager.getInstance().getIcon("gb2.menu.budget.delete"));
			putValue(NAME, ResourceManager.getInstance().getTextString("menu.planbudget.budget.delete"));
		}

		MainModel.getInstance().addPropertyChangeListener("budgetSelected", new SelectionListener());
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
		// The id is read again at trigger time; -1 skips both the dialog and the delete.
		int selection = MainModel.getInstance().getBudgetSelected();
		boolean needToDelete = false;
		if (selection > -1) {
			// Any answer other than confirmation leaves the budget untouched.
			needToDelete = ((Application) Application.getInstance()).showConfirmDLG(
					ResourceManager.getInstance().getTextString("gb2.budget.delete.dlg.mess"),
					ResourceManager.getInstance().getTextString("gb2.budget.delete.dlg.header"));
			if (needToDelete) {
				removeBudget(selection);
			}
		}
	}

	/**
	 * An id that is not found in the budget model leaves nothing to remove.
	 */
	private void removeBudget(int budgetID) {
		BudgetMainManagementModel bmm = MainModel.getInstance().getBudgetModel();
		BudgetObject bo = bmm.getBudgetModel().findElementById(budgetID);
		if (bo != null) {
			// Of the three flags only delete is set, the reverse of the clone action, which sets
			// only created.
			bo.setCreated(false);
			bo.setChanged(false);
			bo.setDelete(true);
			new Processor_SimpleBudget(bo).process();
		}
	}

	private class SelectionListener implements PropertyChangeListener {
		public void propertyChange(PropertyChangeEvent evt) {
			updateEnablement();
		}
	}

}
