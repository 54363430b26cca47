/*
 * Swing action that opens the budget template edit wizard for the budget id in the main model's
 * "budgetSelected" property, enabled while that id is 0 or more. processBudget is public static,
 * so other code can open the same wizard for a given id. It looks the budget up, wraps the
 * budget's persistent model in a BudgetSaveModelWrapper, and passes the wrapper, the id and the
 * creation date to WizardFactory.
 */
package ru.selvotro.grossbuch2.gui.buttons;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;

import ru.selvotro.grossbuch.client.database.objects.BudgetObject;
import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch.client.gui.wizards.WizardFactory;
import ru.selvotro.grossbuch2.gui.MainModel;
import ru.selvotro.grossbuch2.gui.bodys.budget.BudgetMainManagementModel;
import ru.selvotro.grossbuch2.gui.bodys.budget.BudgetSaveModelWrapper;

public class BudgetEditAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	public BudgetEditAction(boolean isToolbar) {
		if (isToolbar) {
			putValue(SMALL_ICON, ResourceManager.getInstance().getIcon("gb2.tool.budget.edit"));
			putValue(SHORT_DESCRIPTION, ResourceManager.getInstance().getTextString("toolbar.hint.budget.edit"));
		} else {
			putValue(SMALL_ICON, ResourceManager.getInstance().getIcon("gb2.menu.budget.edit"));
			putValue(NAME, ResourceManager.getInstance().getTextString("menu.planbudget.budget.edit"));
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
		// The id is read again at trigger time; -1 means no budget is selected, so nothing opens.
		int selection = MainModel.getInstance().getBudgetSelected();
		if (selection > -1) {
			processBudget(selection);
		}
	}

	/**
	 * An id that is not found in the budget model opens no wizard.
	 */
	public static void processBudget(int selection) {
		BudgetMainManagementModel bmm = MainModel.getInstance().getBudgetModel();
		BudgetObject bo = bmm.getBudgetModel().findElementById(selection);
		if (bo != null) {
			// The wizard receives the wrapper rather than the BudgetObject itself, together with
			// the budget's id and creation date.
			BudgetSaveModelWrapper bsw = new BudgetSaveModelWrapper(bo.getPersistentModel());
			WizardFactory.getBudgetTemplatesEditWizard(bsw, selection, bo.getBudgetCreationDate());
		}
	}
	
	private class SelectionListener implements PropertyChangeListener {
		public void propertyChange(PropertyChangeEvent evt) {
			updateEnablement();
		}
	}
}
