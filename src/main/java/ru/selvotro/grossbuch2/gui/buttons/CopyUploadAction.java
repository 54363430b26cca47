/*
 * Menu action that restores from a backup by calling load() on a BackUpHelper built in its upload
 * mode. It registers for "selection" changes, but updateEnablement sets the action enabled in
 * every case, so the action stays enabled whatever the selection state.
 */
package ru.selvotro.grossbuch2.gui.buttons;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;

import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch2.gui.MainModel;
import ru.selvotro.grossbuch2.gui.selections.StateSelection;
import ru.selvotro.grossbuch2.gui.utils.BackUpHelper;

public class CopyUploadAction extends AbstractAction{
	private static final long serialVersionUID = 1L;

	public CopyUploadAction() {
		putValue(
				NAME,
				ResourceManager.getInstance().getTextString("menu.incsp.backup.load"));		
		MainModel.getInstance().addPropertyChangeListener("selection", new SelectionListener());
		updateEnablement();
	}

	private void updateEnablement() {
		setEnabled(true);
	}
	
	@Override
	public void actionPerformed(ActionEvent arg0) {
		BackUpHelper jh = new BackUpHelper(BackUpHelper.TYPE_UPLOAD);
		jh.load();
	}
	
	private class SelectionListener implements PropertyChangeListener{
		@Override
		public void propertyChange(PropertyChangeEvent arg0) {
			// Both values are cast to StateSelection, so the "selection" property must carry
			// StateSelection objects; enablement is re-evaluated only when precizeEquals reports a
			// difference.
			StateSelection oldVal = (StateSelection)arg0.getOldValue();
			StateSelection newVal = (StateSelection)arg0.getNewValue();
			if(!oldVal.precizeEquals(newVal)){
				updateEnablement();
			}
		}
	}
}
