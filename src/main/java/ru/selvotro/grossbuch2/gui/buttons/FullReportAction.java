/*
 * Ties the action to MainModel's "selection" property: the constructor sets the caption,
 * subscribes a listener and computes initial enablement, and each later StateSelection change
 * reruns that same check.
 */
package ru.selvotro.grossbuch2.gui.buttons;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;

import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch.client.gui.wizards.WizardFactory;
import ru.selvotro.grossbuch2.gui.MainModel;
import ru.selvotro.grossbuch2.gui.selections.StateSelection;

/**
 * Menu-only action that opens the full report wizard.
 */
public class FullReportAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	public FullReportAction() {
		putValue(
				NAME,
				ResourceManager.getInstance().getTextString("menu.report.export"));		
		MainModel.getInstance().addPropertyChangeListener("selection", new SelectionListener());
		// The listener reacts only to later changes, so without this call the action would keep
		// AbstractAction's default enabled state until the first selection event.
		updateEnablement();
	}

	private void updateEnablement() {
		StateSelection selection = MainModel.getInstance().getSelection();
		
		// Clearing first means a move from state 1 to any other state turns the action off again.
		setEnabled(false);
		// Enabled only while the current state is 1.
		if(selection.getCurrentState() == StateSelection.STATE_NORMAL){
			setEnabled(true);
		}
	}
	
	@Override
	public void actionPerformed(ActionEvent arg0) {
		WizardFactory.getFullReportWizard();
	}
	
	private class SelectionListener implements PropertyChangeListener{
		@Override
		public void propertyChange(PropertyChangeEvent arg0) {
			// Both values are cast to StateSelection; an unchanged selection by precizeEquals
			// skips the update.
			StateSelection oldVal = (StateSelection)arg0.getOldValue();
			StateSelection newVal = (StateSelection)arg0.getNewValue();
			if(!oldVal.precizeEquals(newVal)){
				updateEnablement();
			}
		}
	}
}
