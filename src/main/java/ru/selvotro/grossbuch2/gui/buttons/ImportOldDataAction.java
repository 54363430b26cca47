package ru.selvotro.grossbuch2.gui.buttons;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;

import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch.client.gui.wizards.WizardFactory;
import ru.selvotro.grossbuch2.gui.MainModel;
import ru.selvotro.grossbuch2.gui.selections.StateSelection;

/**
 * Menu Action, wich started Import wizard
 */
public class ImportOldDataAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	/**
	 * class constructor
	 */
	public ImportOldDataAction()
	{
			// This is a menu-only action, so it gets a name but no icon or tooltip.
			putValue(Action.NAME, ResourceManager.getInstance().getTextString("menu.grossbuch.import.fromoldversion"));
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
     * all actions from Action.perform() methods
     *
     * @param ev
     */
	public void actionPerformed(ActionEvent ev) {
		WizardFactory.getGbImportWizard();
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
