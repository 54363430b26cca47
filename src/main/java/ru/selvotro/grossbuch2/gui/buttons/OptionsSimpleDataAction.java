/*
 * Menu action that gives the data options entry its localized name and keeps its enabled state
 * tied to MainModel. It is enabled only while the selection reports STATE_NORMAL, and a
 * SelectionListener recomputes this when the selection really changes.
 */
package ru.selvotro.grossbuch2.gui.buttons;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;

import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch2.gui.MainModel;
import ru.selvotro.grossbuch2.gui.selections.StateSelection;

public class OptionsSimpleDataAction extends AbstractAction {

	private static final long serialVersionUID = 1L;
	
	public OptionsSimpleDataAction() {
		super();
		
		// Only a NAME is set and no icon, since this action is used as a menu entry.
		putValue(NAME, ResourceManager.getInstance().getTextString("menu.options.data"));
		// Listener
		MainModel.getInstance().addPropertyChangeListener("selection", new SelectionListener());
		
		updateEnablement();
	}
	
	/**
	 * Disabled by default and enabled only in STATE_NORMAL; the selection must be non-null.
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

	public void actionPerformed(ActionEvent e) {
	}
	
    private class SelectionListener implements PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent evt) {
        	// The update runs only when precizeEquals reports a difference; oldVal must be
        	// non-null.
        	StateSelection oldVal = (StateSelection)evt.getOldValue();
        	StateSelection newVal = (StateSelection)evt.getNewValue();
        	
        	if (!oldVal.precizeEquals(newVal))
        	{
        		updateEnablement();
        	}
        }
    }	
}
