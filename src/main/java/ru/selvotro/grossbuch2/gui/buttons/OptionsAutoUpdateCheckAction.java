/*
 * Check-box menu action that stores the item's checked state as the auto version-check setting in
 * EnvEngine. Enablement depends on MainModel's selection being in STATE_NORMAL and is recomputed
 * by a SelectionListener only when the old and new selections differ by precizeEquals.
 */
package ru.selvotro.grossbuch2.gui.buttons;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;

import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch2.gui.MainModel;
import ru.selvotro.grossbuch2.gui.selections.StateSelection;

public class OptionsAutoUpdateCheckAction extends AbstractAction {

	private static final long serialVersionUID = 1L;
	
	public OptionsAutoUpdateCheckAction() {
		super();
		
		putValue(NAME, ResourceManager.getInstance().getTextString("menu.options.autoupdatecheck"));
		// Listener
		MainModel.getInstance().addPropertyChangeListener("selection", new SelectionListener());
		updateEnablement();		
	}

	public void actionPerformed(ActionEvent e) {
		// The source must be a JCheckBoxMenuItem; its state after the click is passed on, so
		// checking turns the check on and unchecking turns it off.
		boolean currentState = ((JCheckBoxMenuItem)e.getSource()).isSelected();
		EnvEngine.getInstance().setAutoVersionCheck(currentState);
	}	
	
	/**
	 * The selection is dereferenced without a null check, so MainModel must hold a selection
	 * before this runs.
	 */
	private void updateEnablement()
	{
		StateSelection selection = MainModel.getInstance().getSelection();		
		// Default
		setEnabled(false);
		// Check
		if (selection.getCurrentState() == StateSelection.STATE_NORMAL)
			setEnabled(true);
	}
	
    private class SelectionListener implements PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent evt) {
        	// Both values are cast to StateSelection; an unchanged selection skips the
        	// recomputation.
        	StateSelection oldVal = (StateSelection)evt.getOldValue();
        	StateSelection newVal = (StateSelection)evt.getNewValue();
        	
        	if (!oldVal.precizeEquals(newVal))
        	{
        		updateEnablement();
        	}
        }
    }
}
