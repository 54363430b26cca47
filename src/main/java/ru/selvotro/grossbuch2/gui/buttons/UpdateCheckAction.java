/*
 * Help-menu action that runs a manual update check. Each click builds a CommandUpdatesCheck, marks
 * it as not automatic and calls checking. The label comes from "menu.help.update.check", and the
 * enabled flag follows the "selection" property of MainModel, true only in STATE_NORMAL.
 */
package ru.selvotro.grossbuch2.gui.buttons;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;

import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch2.gui.MainModel;
import ru.selvotro.grossbuch2.gui.processor.CommandUpdatesCheck;
import ru.selvotro.grossbuch2.gui.selections.StateSelection;

/**
 * Действие - проверить обновление.
 *
 */

public class UpdateCheckAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	/**
	 * Конструктор
	 */
	public UpdateCheckAction() {

		// Установим текст кнопки.
		putValue(AbstractAction.NAME, ResourceManager.getInstance()
				.getTextString("menu.help.update.check")); //$NON-NLS-1$
		
        // Добавим слушателя изменения состояния
        MainModel.getInstance().addPropertyChangeListener("selection",
                new SelectionListener());
        updateEnablement();
	}

	
    private void updateEnablement()
    {
        StateSelection selection = MainModel.getInstance().getSelection();
        setEnabled(false);
        if (selection.getCurrentState() == StateSelection.STATE_NORMAL)
                setEnabled(true);
    }

	/**
	 * Действие
	 * 
	 * @param inEvent
	 *            - событие
	 */
	public void actionPerformed(ActionEvent inEvent) {
		CommandUpdatesCheck cuc = new CommandUpdatesCheck();
		// Set before checking() so the command is already marked as not automatic when the check
		// starts.
		cuc.setAutomatic(false);
		cuc.checking();
	}

	
	private class SelectionListener implements PropertyChangeListener
    {
        public void propertyChange(PropertyChangeEvent inEvent)
        {
            StateSelection oldVal = (StateSelection) inEvent.getOldValue();
            StateSelection newVal = (StateSelection) inEvent.getNewValue();
            // Events whose old and new selections are precizeEquals are ignored, so enablement is
            // recomputed only on a real change of selection.
            if (!oldVal.precizeEquals(newVal)) {
                updateEnablement();
            }
        }
    }
}
