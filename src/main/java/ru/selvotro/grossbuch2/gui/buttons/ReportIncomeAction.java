/*
 * Menu action that asks ReportFactory for the income report when fired, labelled from the resource
 * text "menu.report.income". It listens to the "selection" property of the shared MainModel and
 * stays enabled only while the selection is in STATE_NORMAL.
 */
package ru.selvotro.grossbuch2.gui.buttons;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;

import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch2.gui.MainModel;
import ru.selvotro.grossbuch2.gui.selections.StateSelection;
import ru.selvotro.grossbuch2.reports.ReportFactory;

/**
 * Действие - показать отчет о доходах.
 *
 */

public class ReportIncomeAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	/**
	 * Конструктор
	 */
	public ReportIncomeAction() {

		// Установим текст кнопки.
		putValue(AbstractAction.NAME, ResourceManager.getInstance()
				.getTextString("menu.report.income")); //$NON-NLS-1$
		
        // Добавим слушателя изменения состояния
        MainModel.getInstance().addPropertyChangeListener("selection",
                new SelectionListener());
        // Called once after the listener is registered, so the initial enabled flag matches the
        // selection the model already holds, before any change event arrives.
        updateEnablement();
	}

	
    private void updateEnablement()
    {
        StateSelection selection = MainModel.getInstance().getSelection();
        // Cleared first, so every state other than STATE_NORMAL leaves the action disabled.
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
		ReportFactory.getIncomReport();
	}

	
    private class SelectionListener implements PropertyChangeListener
    {
        public void propertyChange(PropertyChangeEvent inEvent)
        {
            StateSelection oldVal = (StateSelection) inEvent.getOldValue();
            StateSelection newVal = (StateSelection) inEvent.getNewValue();
            // Only a change that precizeEquals does not treat as equal triggers a new enablement
            // check.
            if (!oldVal.precizeEquals(newVal)) {
                updateEnablement();
            }
        }
    }
}
