package ru.selvotro.grossbuch2.gui.buttons;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch.utils.WebHelper;

/**
 * Class of action for Help-support page operation
 */
public class HelpSupportAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	public HelpSupportAction()
	{
			putValue(Action.NAME, ResourceManager.getInstance().getTextString("menu.help.support"));
			// Always enabled, independent of the selection state.
			setEnabled(true);
	}
    /**
     * this Action will start Support page
     *
     * @param ev
     */
	public void actionPerformed(ActionEvent ev) {
		// The target address is read from the text resources, so it can be changed there without
		// editing this class.
		WebHelper.gotoRemoteLocation(ResourceManager.getInstance().getTextString("support.page.url"));
	}
}
