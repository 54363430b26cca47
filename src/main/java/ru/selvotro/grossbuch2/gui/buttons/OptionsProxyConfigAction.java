/*
 * Menu action that opens the proxy configuration wizard from WizardFactory. It is enabled only
 * while MainModel's selection reports STATE_NORMAL, and a SelectionListener re-evaluates this when
 * the selection changes by precizeEquals.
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

public class OptionsProxyConfigAction extends AbstractAction {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Sets only a NAME, so the action looks the same in a menu and on a toolbar.
	 */
	public OptionsProxyConfigAction(boolean isToolbar) {
		super();
		
		putValue(NAME, ResourceManager.getInstance().getTextString("menu.options.net.proxy"));
		// Listener
		MainModel.getInstance().addPropertyChangeListener("selection", new SelectionListener());
		
		updateEnablement();
	}
	
	/**
	 * Disabled by default and enabled only when the current state equals STATE_NORMAL; the
	 * selection must not be null.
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
		WizardFactory.getProxyWizard();
	}
	
    private class SelectionListener implements PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent evt) {
        	// Casts both values to StateSelection; oldVal must be non-null for precizeEquals.
        	StateSelection oldVal = (StateSelection)evt.getOldValue();
        	StateSelection newVal = (StateSelection)evt.getNewValue();
        	
        	if (!oldVal.precizeEquals(newVal))
        	{
        		updateEnablement();
        	}
        }
    }	
}
