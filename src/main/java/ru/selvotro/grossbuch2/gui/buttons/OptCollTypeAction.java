/*
 * Check-box menu action that switches the collision mode. The menu item's selected state is turned
 * into a DBConstants collision constant and handed to a CommandCollision. It is enabled only while
 * the MainModel selection is in STATE_NORMAL, and a SelectionListener recomputes this when
 * precizeEquals reports a real change.
 */
package ru.selvotro.grossbuch2.gui.buttons;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;

import ru.selvotro.common.DBConstants;
import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch2.gui.MainModel;
import ru.selvotro.grossbuch2.gui.processor.CommandCollision;
import ru.selvotro.grossbuch2.gui.selections.StateSelection;

public class OptCollTypeAction extends AbstractAction {

	private static final long serialVersionUID = 1L;
	
	public OptCollTypeAction() {
		super();

		putValue(NAME, ResourceManager.getInstance().getTextString("menu.options.data.coll"));
		// Listener
		MainModel.getInstance().addPropertyChangeListener("selection", new SelectionListener());		
		updateEnablement();
	}

	/**
	 * getCurrentState is called on the selection without a null check, so MainModel must always
	 * hold a selection.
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
		// The event source is cast to JCheckBoxMenuItem, so this action must only be attached to
		// such an item.
		JCheckBoxMenuItem jchm = (JCheckBoxMenuItem)e.getSource();
		// Checked item selects collision type 0, unchecked type 1
		int type = DBConstants.COLLISION_PESSIMISTIC;
		if (jchm.isSelected())
		{
			type = DBConstants.COLLISION_OPTIMISTIC;
		}
		// Обрабатываем
		new CommandCollision(type).process();
	}
	
    private class SelectionListener implements PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent evt) {
        	// oldVal is dereferenced, so the first "selection" event must carry a non-null old
        	// value.
        	StateSelection oldVal = (StateSelection)evt.getOldValue();
        	StateSelection newVal = (StateSelection)evt.getNewValue();
        	
        	if (!oldVal.precizeEquals(newVal))
        	{
        		updateEnablement();
        	}
        }
    }	
}
