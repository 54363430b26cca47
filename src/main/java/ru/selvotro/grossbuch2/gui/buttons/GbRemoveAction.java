package ru.selvotro.grossbuch2.gui.buttons;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;

import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch.client.gui.wizards.WizardFactory;
import ru.selvotro.grossbuch.gui.Application;
import ru.selvotro.grossbuch2.gui.MainModel;
import ru.selvotro.grossbuch2.gui.selections.StateSelection;

/**
 * This is class starts controller for the GB removing wizard
 */
public class GbRemoveAction extends AbstractAction {
	private static final long serialVersionUID = 1L;
	
	/** Class constructor.
	 *
	 * @param isToolbar - true - toolbar icon, false - menu icon
	 */
	public GbRemoveAction(boolean isToolbar)
	{
			// The toolbar uses the "exclude" icon and hint keys while the menu uses the "delete"
			// keys. Toolbar buttons get no name, so they show only the icon with a tooltip.
			if (isToolbar) {
				putValue(Action.SMALL_ICON, ResourceManager.getInstance().getIcon("gb2.tool.gb.exclude"));
				putValue(SHORT_DESCRIPTION, ResourceManager.getInstance().getTextString("toolbar.hint.gb.exclude"));
			}
			else {
				putValue(Action.SMALL_ICON,ResourceManager.getInstance().getIcon("gb2.menu.gb.delete"));
				putValue(Action.NAME, ResourceManager.getInstance().getTextString("menu.gb.delete"));
			}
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
     * Asks for confirmation and starts the removing wizard
     *
     * @param ev
     */
	public void actionPerformed(ActionEvent ev) {
		boolean ret;
		// Application.getInstance() is cast to Application to reach showConfirmDLG. The message
		// and header are taken from the text resources.
		ret = ((Application)Application.getInstance()).showConfirmDLG(ResourceManager.getInstance().getTextString("gb2.grossbuch.delete.dlg.mess"), 
				ResourceManager.getInstance().getTextString("gb2.grossbuch.delete.dlg.header"));
		// The delete wizard starts only on confirmation. Any other answer makes the action do
		// nothing.
		if (ret == true) {
			WizardFactory.getGbDeleteWizard();			
		}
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
				// on a precizeEquals difference.
				if (!oldVal.precizeEquals(newVal))
					updateEnablement();
			}
	}

}
