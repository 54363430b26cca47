/*
 * Toolbar or menu action that opens WizardFactory's gb fix wizard. It listens to the main model's
 * "selection" property and is enabled only while the selection's current state is STATE_NORMAL.
 * Both placements use the same "menu.gb.finalize" text, as a tooltip on the toolbar and as the
 * item name in the menu.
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

public class FixingAction extends AbstractAction{
	private static final long serialVersionUID = 1L;

	public FixingAction(boolean isToolbar) {
		if(isToolbar){
			putValue(
					SMALL_ICON,
					ResourceManager.getInstance().getIcon("gb2.tool.fin"));
			putValue(
					SHORT_DESCRIPTION,
					ResourceManager.getInstance().getTextString("menu.gb.finalize"));	
		}
		else{
			putValue(
					SMALL_ICON,
					ResourceManager.getInstance().getIcon("gb2.menu.fin"));
			putValue(
					NAME,
					ResourceManager.getInstance().getTextString("menu.gb.finalize"));	
		}
		
		MainModel.getInstance().addPropertyChangeListener("selection", new SelectionListener());
		updateEnablement();
	}

	private void updateEnablement() {
		// The selection is read as a StateSelection; this check re-runs only when the listener
		// finds that precizeEquals reports a difference.
		StateSelection selection = MainModel.getInstance().getSelection();
		
		setEnabled(false);
		if(selection.getCurrentState() == StateSelection.STATE_NORMAL){
			setEnabled(true);
		}
	}

	@Override
	public void actionPerformed(ActionEvent arg0) {
		WizardFactory.getGbFixWizard();
	}

	private class SelectionListener implements PropertyChangeListener{
		@Override
		public void propertyChange(PropertyChangeEvent arg0) {
			StateSelection oldVal = (StateSelection)arg0.getOldValue();
			StateSelection newVal = (StateSelection)arg0.getNewValue();
			if(!oldVal.precizeEquals(newVal)){
				updateEnablement();
			}
		}
	}
}
