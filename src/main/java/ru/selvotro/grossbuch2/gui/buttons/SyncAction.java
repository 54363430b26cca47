/*
 * Synchronize action built either for the toolbar or for a menu. When fired, it creates a new
 * CommandSync and calls its suncghronize method. Like the other actions here, it follows the
 * "selection" property of the shared MainModel and is enabled only while the current state is
 * STATE_NORMAL.
 */
package ru.selvotro.grossbuch2.gui.buttons;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;

import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch2.gui.MainModel;
import ru.selvotro.grossbuch2.gui.processor.CommandSync;
import ru.selvotro.grossbuch2.gui.selections.StateSelection;

/**
 * Действие - синхронизировать.
 *
 */

public class SyncAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	/**
	 * Конструктор
	 * 
	 * @param inIsToolbar
	 *             - панель инструментов это или меню
	 */
	public SyncAction(boolean inIsToolbar) {
		
		// Установим картинку и текст кнопки.
		if (inIsToolbar) {
			// Toolbar form: the text goes into SHORT_DESCRIPTION, which Swing shows as a tooltip,
			// so the button shows just the icon, and a separate toolbar icon key is used.
			putValue(AbstractAction.SMALL_ICON,
					ResourceManager.getInstance().getIcon("gb2.tool.sync")); //$NON-NLS-1$
			putValue(AbstractAction.SHORT_DESCRIPTION, ResourceManager
					.getInstance().getTextString("menu.gb.syncronize")); //$NON-NLS-1$
		} else {
			putValue(AbstractAction.SMALL_ICON,
					ResourceManager.getInstance().getIcon("gb2.menu.sync")); //$NON-NLS-1$
			// Menu form: the same text is set as NAME, so the menu item shows the text beside its
			// own menu icon.
			putValue(AbstractAction.NAME, ResourceManager
					.getInstance().getTextString("menu.gb.syncronize")); //$NON-NLS-1$
		}
		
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
		// A new CommandSync is created on each click rather than held in a field of the action.
		CommandSync cs = new CommandSync();
		cs.suncghronize();
	}

	private class SelectionListener implements PropertyChangeListener
    {
        public void propertyChange(PropertyChangeEvent inEvent)
        {
            StateSelection oldVal = (StateSelection) inEvent.getOldValue();
            StateSelection newVal = (StateSelection) inEvent.getNewValue();
            if (!oldVal.precizeEquals(newVal)) {
                updateEnablement();
            }
        }
    }
}
