/*
 * Settings toggle whose checked state is saved as the auto-finalize option of EnvEngine each time
 * it fires. The value is read by casting the event source to JCheckBoxMenuItem, whose selected
 * flag Swing has already flipped when the action runs. The action therefore works only when
 * attached to such an item and throws ClassCastException from any other source. Enablement tracks
 * the "selection" property of MainModel and is on only in STATE_NORMAL.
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
 * Параметр включения\выключения автоматичесого внесения
 * отчета об исполнении плана периодических платежей
 * в панель настроек.
 *
 */

public class ViewAutoFinalizeAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	/**
	 * Конструктор
	 */
	public ViewAutoFinalizeAction() {
		// Установим текст кнопки.
		putValue(AbstractAction.NAME, ResourceManager.getInstance()
				.getTextString("menu.options.data.opt")); //$NON-NLS-1$
		
        // Добавим слушателя изменения состояния
        MainModel.getInstance().addPropertyChangeListener("selection",
                new SelectionListener());
        // Sets the initial enabled flag from the selection the model holds at construction; later
        // changes arrive through SelectionListener.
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
		EnvEngine.getInstance().setAutoFinalize(currentState);
	}

    private void updateEnablement()
    {
        StateSelection selection = MainModel.getInstance().getSelection();
        // Disabled by default; only STATE_NORMAL switches it back on, so a menu item bound to this
        // action cannot be toggled in any other state.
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
            if (!oldVal.precizeEquals(newVal)) {
                updateEnablement();
            }
        }
    }
}
