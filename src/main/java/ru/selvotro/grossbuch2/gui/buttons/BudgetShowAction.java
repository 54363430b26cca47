/*
 * Swing action enabled only while the main model's selection is a PlanSelection. Its toolbar and
 * menu forms use different icon and text keys. Like BudgetCreateAction, its listener re-checks
 * enablement only when the old and new StateSelection values differ by precizeEquals.
 */
package ru.selvotro.grossbuch2.gui.buttons;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;

import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch2.gui.MainModel;
import ru.selvotro.grossbuch2.gui.selections.PlanSelection;
import ru.selvotro.grossbuch2.gui.selections.StateSelection;

public class BudgetShowAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	public BudgetShowAction(boolean isToolbar) {
		if (isToolbar) {
			// The toolbar form takes the plan.create icon and hint keys, while the menu form takes
			// the budget.show keys.
			putValue(SMALL_ICON, ResourceManager.getInstance().getIcon("gb2.tool.plan.create"));
			putValue(SHORT_DESCRIPTION, ResourceManager.getInstance().getTextString("toolbar.hint.plan.create"));
		} else {
			putValue(SMALL_ICON, ResourceManager.getInstance().getIcon("gb2.menu.budget.show"));
			putValue(NAME, ResourceManager.getInstance().getTextString("menu.planbudget.budget.show"));
		}
		
		MainModel.getInstance().addPropertyChangeListener("selection",
				new SelectionListener());
		updateEnablement();
	}

	private void updateEnablement() {
		Object selection = MainModel.getInstance().getSelection();
		setEnabled(false);
		// Any other selection type, or null, leaves the action disabled.
		if (selection instanceof PlanSelection) {
			setEnabled(true);
		}
	}

	public void actionPerformed(ActionEvent e) {

	}
	
	private class SelectionListener implements PropertyChangeListener {
		public void propertyChange(PropertyChangeEvent evt) {
			// Both event values are cast to StateSelection, so the "selection" property must carry
			// that type.
			StateSelection oldVal = (StateSelection)evt.getOldValue();
			StateSelection newVal = (StateSelection)evt.getNewValue();
			if (!oldVal.precizeEquals(newVal))
				updateEnablement();
		}
	}


}
