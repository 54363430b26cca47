package ru.selvotro.grossbuch2.gui.buttons;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch.gui.help.HelpEngine;

/**
 * Class of action for Help-Help panel operation
 */
public class HelpPanelAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	public HelpPanelAction()
	{
			putValue(Action.NAME, ResourceManager.getInstance().getTextString("menu.help.content"));
			// Always enabled, independent of the selection state. No listener is registered here.
			setEnabled(true);
	}
    /**
     * this Action will show the help contents
     *
     * @param ev
     */
	public void actionPerformed(ActionEvent ev) {
		// Delegates to the shared HelpEngine instance.
		HelpEngine.getInstance().showHelp();
	}
}
