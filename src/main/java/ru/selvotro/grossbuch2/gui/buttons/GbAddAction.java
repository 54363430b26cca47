/*
 * Toolbar or menu action that opens WizardFactory's gb append wizard. It subscribes to "selection"
 * on the main model and is enabled only while the selection state is STATE_NORMAL. That state is
 * re-evaluated when a change event carries a selection that precizeEquals finds different. The
 * toolbar variant gets an icon and a tooltip, and the menu variant gets an icon and a name.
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

public class GbAddAction extends AbstractAction{
	private static final long serialVersionUID = 1L;

	public GbAddAction(boolean isToolbar) {
		if(isToolbar){
			putValue(
					SMALL_ICON,
					ResourceManager.getInstance().getIcon("gb2.tool.gb.include"));
			putValue(
					SHORT_DESCRIPTION,
					ResourceManager.getInstance().getTextString("toolbar.hint.gb.include"));	
		}
		else{
			putValue(
					SMALL_ICON,
					ResourceManager.getInstance().getIcon("gb2.menu.gb.add"));
			putValue(
					NAME,
					ResourceManager.getInstance().getTextString("menu.gb.include"));	
		}
		
		MainModel.getInstance().addPropertyChangeListener("selection", new SelectionListener());
		updateEnablement();
	}

	private void updateEnablement() {
		StateSelection selection = MainModel.getInstance().getSelection();
		
		setEnabled(false);
		if(selection.getCurrentState() == StateSelection.STATE_NORMAL){
			setEnabled(true);
		}
	}

	@Override
	public void actionPerformed(ActionEvent arg0) {
		WizardFactory.getGbAppendWizard();
	}
		
	private class SelectionListener implements PropertyChangeListener{
		@Override
		public void propertyChange(PropertyChangeEvent arg0) {
			StateSelection oldVal = (StateSelection)arg0.getOldValue();
			StateSelection newVal = (StateSelection)arg0.getNewValue();
			// Old and new selections that precizeEquals finds equal leave the enabled state as it
			// is.
			if(!oldVal.precizeEquals(newVal)){
				updateEnablement();
			}
		}
	}
}
