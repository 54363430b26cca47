package ru.selvotro.grossbuch2.gui.buttons;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch.gui.help.HelpEngine;

/**
 * Class of action for Help-FirstStart operation
 */
public class HelpFirstStartAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	public HelpFirstStartAction()
	{
			putValue(Action.NAME, ResourceManager.getInstance().getTextString("menu.help.start"));
			// Always enabled, independent of the selection state. No listener is registered here.
			setEnabled(true);
	}
    /**
     * this Action will start help First-Start
     *
     * @param ev
     */
	public void actionPerformed(ActionEvent ev) {
		// Passes false and two null arguments; other callers of showFirstStart may pass different
		// values.
		HelpEngine.getInstance().showFirstStart(false, null, null);
	}

}
