/*
 * Settings toggle whose checked state is saved through EnvEngine.setHelpInDialogVisible each time
 * the menu item fires. The value comes from casting the event source to JCheckBoxMenuItem, whose
 * selected flag Swing has already flipped when the action runs, so this action works only when
 * attached to such an item. Enablement follows the "selection" property of MainModel and is on
 * only in STATE_NORMAL, so the option cannot be changed in other states.
 */
package ru.selvotro.grossbuch2.gui.buttons;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;

import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch2.gui.MainModel;
import ru.selvotro.grossbuch2.gui.selections.StateSelection;

/**
 * Параметр включения\выключения видимости подсказок
 * по созданию объектов и объектам внутри них
 * в панель настроек.
 *
 */

public class ViewHelpInDialogAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	/**
	 * Конструктор
	 */
	public ViewHelpInDialogAction() {
		// Установим текст кнопки.
		putValue(AbstractAction.NAME, ResourceManager.getInstance()
				.getTextString("menu.options.view.dialoghint")); //$NON-NLS-1$
		
        // Добавим слушателя изменения состояния
        MainModel.getInstance().addPropertyChangeListener("selection",
                new SelectionListener());
        // Initial enabled flag taken from the selection present at construction, since the
        // listener only reacts to later changes.
        updateEnablement();
	}

	/**
	 * Действие
	 * 
	 * @param inEvent
	 *            - событие
	 */
	public void actionPerformed(ActionEvent inEvent) {
		// Читаем состояние кнопки
		boolean currentState = ((JCheckBoxMenuItem)inEvent.getSource()).isSelected();
		// Сохраним его в настройках
		EnvEngine.getInstance().setHelpInDialogVisible(currentState);
	}

    private void updateEnablement()
    {
        StateSelection selection = MainModel.getInstance().getSelection();
        setEnabled(false);
        if (selection.getCurrentState() == StateSelection.STATE_NORMAL)
                setEnabled(true);
    }

	private class SelectionListener implements PropertyChangeListener
    {
        public void propertyChange(PropertyChangeEvent inEvent)
        {
            StateSelection oldVal = (StateSelection) inEvent.getOldValue();
            StateSelection newVal = (StateSelection) inEvent.getNewValue();
            // Changes that precizeEquals reports as equal are skipped, avoiding a needless
            // re-check of the state.
            if (!oldVal.precizeEquals(newVal)) {
                updateEnablement();
            }
        }
    }
}
