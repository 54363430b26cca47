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
 * Параметр включения\выключения видимости панели подсказок
 * на основном окне
 * в панель настроек.
 *
 */

public class ViewHelpPanelAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	/**
	 * Конструктор
	 */
	public ViewHelpPanelAction() {
		// Установим текст кнопки.
		putValue(AbstractAction.NAME, ResourceManager.getInstance()
				.getTextString("menu.options.view.bodyhint")); //$NON-NLS-1$
		
        // Добавим слушателя изменения состояния
        MainModel.getInstance().addPropertyChangeListener("selection",
                new SelectionListener());
        // The selected state is read from a JCheckBoxMenuItem event source, so this action must be
        // attached only to such an item.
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
		// Видимость подсказок по контексту и по теме
		// меняется вместе с панелью подсказок
		MainModel mainModel = MainModel.getInstance();
		// Both hint kinds take the same flag, so hiding the panel also hides context and topic
		// hints. The model is updated before the setting is saved.
		mainModel.setHelpContextShow(new Boolean(currentState));
		mainModel.setHelpTopicShow(new Boolean(currentState));
		// Сохраним его в настройках
		EnvEngine.getInstance().setHelpPanelVisible(currentState);
	}

    private void updateEnablement()
    {
        StateSelection selection = MainModel.getInstance().getSelection();
        setEnabled(false);
        // Enabled only while the current state is 1; any other state disables it.
        if (selection.getCurrentState() == StateSelection.STATE_NORMAL)
                setEnabled(true);
    }

	private class SelectionListener implements PropertyChangeListener
    {
        public void propertyChange(PropertyChangeEvent inEvent)
        {
            StateSelection oldVal = (StateSelection) inEvent.getOldValue();
            StateSelection newVal = (StateSelection) inEvent.getNewValue();
            // Recomputes only when precizeEquals reports that the selection changed.
            if (!oldVal.precizeEquals(newVal)) {
                updateEnablement();
            }
        }
    }
}
