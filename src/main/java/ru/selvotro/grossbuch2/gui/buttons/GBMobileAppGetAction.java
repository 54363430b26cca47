/*
 * Always-enabled action that takes its caption from the help text key "label.computer.link" and
 * opens, through WebHelper, the remote location stored under "label.computer.link.real"; it
 * registers no selection listener.
 */
package ru.selvotro.grossbuch2.gui.buttons;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;
import ru.selvotro.grossbuch.utils.WebHelper;

public class GBMobileAppGetAction extends AbstractAction{
	private static final long serialVersionUID = 1L;

	public GBMobileAppGetAction() {
		putValue(NAME, Helper.getMHelpTextStringByKey("label.computer.link"));
		setEnabled(true);
	}

	@Override
	public void actionPerformed(ActionEvent arg0) {
		WebHelper.gotoRemoteLocation(Helper.getMHelpTextStringByKey("label.computer.link.real"));
	}
}
