/*
 * Menu action, captioned from "menu.grossbuch.password", that calls the password-change wizard
 * factory when triggered. Its enabled flag follows the main model's selection: the constructor
 * registers a listener on the MainModel singleton and sets the initial flag. The listener
 * re-evaluates it when the selection changes.
 */
package ru.selvotro.grossbuch2.gui.buttons;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;

import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch.client.gui.wizards.WizardFactory;
import ru.selvotro.grossbuch2.gui.MainModel;
import ru.selvotro.grossbuch2.gui.selections.StateSelection;

public class PasswordChangeAction extends AbstractAction 
{
	private static final long serialVersionUID = 1L;
	
	 public PasswordChangeAction()
	 {
		 putValue(Action.NAME, ResourceManager.getInstance().getTextString("menu.grossbuch.password"));
		 
		 //	create listeners
		 MainModel.getInstance().addPropertyChangeListener("selection", new PasswordChangeAction.SelectionListener());

		 //	first enablement update
		 updateEnablement();
	 }
	 
	 /**
	  * Enabled only while the current selection is in STATE_NORMAL; the selection must be non-null
	  * when this runs.
	  */
	 private void updateEnablement()
	 {
		 StateSelection selection = MainModel.getInstance().getSelection();
		 setEnabled(false);
		 if(selection.getCurrentState() == StateSelection.STATE_NORMAL)
			 setEnabled(true);
	 }
	 
	 public void actionPerformed(ActionEvent ev) 
	 {
		 // Everything about the wizard is left to WizardFactory; its return value is not kept.
		 WizardFactory.getPwChangeWizard();
	 }
	 
	 private class SelectionListener implements PropertyChangeListener 
	 {
		 public void propertyChange(PropertyChangeEvent evt) 
		 {
			StateSelection oldVal = (StateSelection)evt.getOldValue();
			StateSelection newVal = (StateSelection)evt.getNewValue();
			if(!oldVal.precizeEquals(newVal))
				updateEnablement();
		 }
	 }
}
