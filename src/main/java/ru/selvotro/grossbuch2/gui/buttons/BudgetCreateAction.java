/*
 * Swing action that opens the budget template creation wizard, enabled only while the main model's
 * selection is a BudgetSelection. Its listener compares the old and new StateSelection values with
 * precizeEquals and recomputes enablement only when they differ.
 */
package ru.selvotro.grossbuch2.gui.buttons;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;

import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch.client.gui.wizards.WizardFactory;
import ru.selvotro.grossbuch2.gui.MainModel;
import ru.selvotro.grossbuch2.gui.selections.BudgetSelection;
import ru.selvotro.grossbuch2.gui.selections.StateSelection;

public class BudgetCreateAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	public BudgetCreateAction(boolean isToolbar) {
		if (isToolbar) {
			putValue(SMALL_ICON, ResourceManager.getInstance().getIcon("gb2.tool.budget.create"));
			putValue(SHORT_DESCRIPTION, ResourceManager.getInstance().getTextString("toolbar.hint.budget.create"));
		} else {
			putValue(SMALL_ICON, ResourceManager.getInstance().getIcon("gb2.menu.budget.create"));
			putValue(NAME, ResourceManager.getInstance().getTextString("menu.planbudget.budget.create"));
		}
		
		MainModel.getInstance().addPropertyChangeListener("selection",
				new SelectionListener());
		updateEnablement();
	}

	private void updateEnablement() {
		Object selection = MainModel.getInstance().getSelection();
		setEnabled(false);
		// Any other selection type, or null, leaves the action disabled.
		if (selection instanceof BudgetSelection) {
			setEnabled(true);
		}
	}

	public void actionPerformed(ActionEvent e) {
		// The factory's return value is not kept; the call is made only for its effect.
		WizardFactory.getBudgetTemplatesCreationWizard();
	}
	
	private class SelectionListener implements PropertyChangeListener {
		public void propertyChange(PropertyChangeEvent evt) {
			// Both values of the "selection" event are cast to StateSelection, so the property
			// must carry that type; a change that precizeEquals reports as equal is skipped.
			StateSelection oldVal = (StateSelection)evt.getOldValue();
			StateSelection newVal = (StateSelection)evt.getNewValue();
			if (!oldVal.precizeEquals(newVal))
				updateEnablement();
		}
	}


}
