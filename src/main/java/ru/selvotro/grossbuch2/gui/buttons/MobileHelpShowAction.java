package ru.selvotro.grossbuch2.gui.buttons;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;

import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch.gui.help.HelpEngine;
import ru.selvotro.grossbuch2.gui.MainModel;

/**
 * Class of action for mobile show help
 */
public class MobileHelpShowAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	public MobileHelpShowAction()
	{
			// Icon and tooltip but no name, so a toolbar button built from it shows only the icon.
			putValue(Action.SMALL_ICON, ResourceManager.getInstance().getIcon("gb2.tool.mobile.help"));
			putValue(SHORT_DESCRIPTION, ResourceManager.getInstance().getTextString("toolbar.hint.mobile.app"));
			MainModel.getInstance().addPropertyChangeListener("selection",new SelectionListener());
			updateEnablement();
	}
	/**
	 * Checks if the button is enabled and set that up
	 */
	private void updateEnablement() {
		// Enables unconditionally, because the selection state is never consulted here.
		setEnabled(true);
	}
	

    /**
     * all actions from Action.perform() methods
     *
     * @param ev
     */
	public void actionPerformed(ActionEvent ev) {
		HelpEngine.getInstance().showMobileHelp();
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
				// Runs on every selection event without comparing the old and new values, so the
				// action stays enabled.
				updateEnablement();
			}
	}
}
