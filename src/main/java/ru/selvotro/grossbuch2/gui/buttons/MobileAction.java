/*
 * Swing action for the mobile menu entry, with its icon and label taken from the resource manager.
 * On construction it listens to the main model's "selection" property. It stays enabled only while
 * the current selection state is STATE_NORMAL. Triggering it calls WizardFactory.getMobiletWizard.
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

public class MobileAction extends AbstractAction {
	private static final long serialVersionUID = 1L;
	public MobileAction(){
		putValue(AbstractAction.SMALL_ICON, ResourceManager.getInstance().getIcon("gb2.menu.mob.create"));
		putValue(AbstractAction.NAME, ResourceManager.getInstance().getTextString("menu.grossbuch.mobile"));
		MainModel.getInstance().addPropertyChangeListener("selection", new SelectionListener());
		// Sets the initial state, since the listener reacts only to later selection changes.
		updateEnablement();
	}
	private void updateEnablement(){
		StateSelection selection = MainModel.getInstance().getSelection();
		// Starting disabled means every state but STATE_NORMAL leaves the action off.
		setEnabled(false);
		if (selection.getCurrentState() == StateSelection.STATE_NORMAL){
			setEnabled(true);
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		WizardFactory.getMobiletWizard();

	}

	private class SelectionListener implements PropertyChangeListener{
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			// Recomputes only when precizeEquals reports the old and new selections differ.
			if ( ! ((StateSelection)evt.getOldValue()).precizeEquals((StateSelection)evt.getNewValue()) ){
				updateEnablement();
			}
		}
	}

}
