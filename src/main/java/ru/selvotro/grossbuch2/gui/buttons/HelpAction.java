package ru.selvotro.grossbuch2.gui.buttons;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch2.gui.MainModel;

/**
 * Class of action for help close operation
 */
public class HelpAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	public HelpAction()
	{
			// Only an icon is set, with no name or tooltip, so a button built from this action
			// shows just the icon.
			putValue(Action.SMALL_ICON, ResourceManager.getInstance().getIcon("tooltip.close"));
	}
    /**
     * this Action will change toolbar help value
     *
     * @param ev
     */
	public void actionPerformed(ActionEvent ev) {
		// Hides the help context by clearing its flag. Nothing in this class sets it back to true.
		MainModel.getInstance().setHelpContextShow(false);
	}

}
