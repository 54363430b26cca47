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
 * GB Creating Action
 */
public class GbCreateAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	/**
	 * initialized an object
	 *
	 * @param isToolbar -- who will use that actioni
	 */
	public GbCreateAction(boolean isToolbar)
	{
			// Toolbar buttons get an icon and a tooltip but no name, so they show only the icon;
			// menu items get an icon and a name.
			if (isToolbar) {
				putValue(Action.SMALL_ICON, ResourceManager.getInstance().getIcon("gb2.tool.gb.create"));
				putValue(SHORT_DESCRIPTION, ResourceManager.getInstance().getTextString("toolbar.hint.gb.create"));
			}
			else {
				putValue(Action.SMALL_ICON,ResourceManager.getInstance().getIcon("gb2.menu.gb.create"));
				putValue(Action.NAME, ResourceManager.getInstance().getTextString("menu.gb.create"));
			}
			// Enablement follows the model's "selection" property. The call below sets the
			// starting value from the current selection.
			MainModel.getInstance().addPropertyChangeListener("selection",new SelectionListener());
			updateEnablement();
	}
	/**
	 * Checks if the button is enabled and set that up
	 */
	private void updateEnablement() {
		StateSelection sel = MainModel.getInstance().getSelection();
		// Starts disabled and turns on only when the current state is exactly 1. Every other state
		// value leaves it off.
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
		WizardFactory.getGbCreateWizard();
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
				// when precizeEquals reports a difference.
				if (!oldVal.precizeEquals(newVal))
					updateEnablement();
			}
	}
}
