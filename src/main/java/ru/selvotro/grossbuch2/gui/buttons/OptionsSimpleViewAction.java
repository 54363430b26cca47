/*
 * Menu action captioned from the "menu.options.view" resource, whose enabled flag follows the main
 * model's selection state. The constructor registers a selection listener on the MainModel
 * singleton and then sets the initial flag. After that, the listener re-evaluates the flag
 * whenever the selection changes.
 */
package ru.selvotro.grossbuch2.gui.buttons;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;

import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch2.gui.MainModel;
import ru.selvotro.grossbuch2.gui.selections.StateSelection;

public class OptionsSimpleViewAction extends AbstractAction 
{
	private static final long serialVersionUID = 1L;
	
	 public OptionsSimpleViewAction()
	 {
		 putValue(Action.NAME, ResourceManager.getInstance().getTextString("menu.options.view"));
		 
		 //	create listeners
		 MainModel.getInstance().addPropertyChangeListener("selection", new OptionsSimpleViewAction.SelectionListener());

		 //	first enablement update
		 updateEnablement();
	 }
	 
	 /**
	  * Enabled exactly when the current selection reports STATE_NORMAL. The model must already
	  * hold a selection, since getCurrentState is called on it without a null check.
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
