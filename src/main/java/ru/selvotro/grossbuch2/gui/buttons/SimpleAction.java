package ru.selvotro.grossbuch2.gui.buttons;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;

import ru.selvotro.grossbuch2.gui.MainModel;
import ru.selvotro.grossbuch2.gui.selections.StateSelection;

/**
 * Пустое (тестовое) действие
 *
 */

public class SimpleAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	/**
	 * Конструктор
	 */
	public SimpleAction(String inText) {

		// Установим текст кнопки.
		putValue(AbstractAction.NAME, inText);
		
        // Добавим слушателя изменения состояния
        MainModel.getInstance().addPropertyChangeListener("selection",
                new SelectionListener());
        updateEnablement();
	}

	
    private void updateEnablement()
    {
        StateSelection selection = MainModel.getInstance().getSelection();
        setEnabled(false);
        // Enabled only while the current state is 1; every other state disables it.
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
		// Здесь ничего не делаем, 
		// потому что моделируем ответ на событие
		// Надо переопределить этот метод
	}

	
    private class SelectionListener implements PropertyChangeListener
    {
        public void propertyChange(PropertyChangeEvent inEvent)
        {
        	// Unlike the other actions, this one recomputes on every "selection" event without
        	// comparing the old and new values.
        	updateEnablement();
        }
    }
}
