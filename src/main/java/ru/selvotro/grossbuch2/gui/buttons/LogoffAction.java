package ru.selvotro.grossbuch2.gui.buttons;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;

import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch2.gui.MainModel;
import ru.selvotro.grossbuch2.gui.processor.CommandUserLogoff;
import ru.selvotro.grossbuch2.gui.selections.StateSelection;

/**
 * Class of action for logoff Action
 */
public class LogoffAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	public LogoffAction()
	{
			putValue(Action.NAME, ResourceManager.getInstance().getTextString("menu.grossbuch.halt"));
			// Enablement follows the model's "selection" property. The call below sets the
			// starting value.
			MainModel.getInstance().addPropertyChangeListener("selection",new SelectionListener());
			updateEnablement();
	}
    /**
     * Checks if the button is enabled and set that up
     */
	private void updateEnablement() {
		StateSelection sel = MainModel.getInstance().getSelection();
		// Disabled unless the current state is exactly 1.
		setEnabled(false);
		if (sel.getCurrentState() == StateSelection.STATE_NORMAL)
			setEnabled(true);
	}

    /**
     * this Action will log the user off
     *
     * @param ev
     */
	public void actionPerformed(ActionEvent ev) {
		// A new command object is created on every invocation, and none is kept between calls.
		CommandUserLogoff cul = new CommandUserLogoff();
		cul.logoff();
	}


	/**
	 * Listener to State Selection
	 */
	private class SelectionListener implements PropertyChangeListener {
			/**
		     * This method gets called when a bound property is changed.
		     *
		     * @param evt A PropertyChangeEvent object describing the event source
		     *          and the property that has changed.
		     */
			public void propertyChange(PropertyChangeEvent evt) {
				StateSelection oldVal = (StateSelection)evt.getOldValue();
				StateSelection newVal = (StateSelection)evt.getNewValue();
				// The old value must be a non-null StateSelection. Enablement is recomputed only
				// when precizeEquals reports a change.
				if (!oldVal.precizeEquals(newVal))
					updateEnablement();
			}
	}

}
