/*
 * Menu action whose label comes from the resource text and which, when fired, shows the shared
 * About dialog.
 */
package ru.selvotro.grossbuch2.gui.buttons;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch.client.gui.dialogs.about.AboutDialog;

/**
 * Class of action for Help-About operation
 */
public class HelpAboutAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	public HelpAboutAction()
	{
			putValue(Action.NAME, ResourceManager.getInstance().getTextString("menu.help.about"));
			// No selection listener is registered, so the action stays enabled whatever state the
			// main model's selection is in.
			setEnabled(true);
	}
    /**
     * this Action will start AboutDialog
     *
     * @param ev
     */
	public void actionPerformed(ActionEvent ev) {
		AboutDialog.getInstance().showMeDialog();
	}

}
