/*
 * Swing action that opens the account creation wizard, shown either as a toolbar button (icon plus
 * tooltip) or as a menu item (icon plus label). Its enabled state follows the main model's
 * "selection" property. The constructor registers a listener for that property and then computes
 * the starting state, and every later change re-runs the same check.
 */
package ru.selvotro.grossbuch2.gui.buttons;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;

import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch.client.gui.wizards.WizardFactory;
import ru.selvotro.grossbuch2.gui.MainModel;
import ru.selvotro.grossbuch2.gui.selections.AccountSelection;
import ru.selvotro.grossbuch2.gui.selections.AccountsSelection;

public class AccountCreateAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	/**
	 * isToolbar picks the resource keys; the toolbar form gets a SHORT_DESCRIPTION tooltip but no
	 * NAME, so it shows only the icon.
	 */
	public AccountCreateAction(boolean isToolbar) {
		if (isToolbar) {
			putValue(SMALL_ICON, ResourceManager.getInstance().getIcon("gb2.tool.account.create"));
			putValue(SHORT_DESCRIPTION, ResourceManager.getInstance().getTextString("toolbar.hint.account.create"));
		} else {
			putValue(SMALL_ICON, ResourceManager.getInstance().getIcon("gb2.menu.account.create"));
			putValue(NAME, ResourceManager.getInstance().getTextString("menu.incsp.account.create"));
		}
		
		MainModel.getInstance().addPropertyChangeListener("selection",
				new SelectionListener());
		// The starting state is computed directly, since the listener only fires on later changes.
		updateEnablement();
	}

	private void updateEnablement() {
		Object selection = MainModel.getInstance().getSelection();
		// Disables first, then re-enables only for an accounts-list or single-account selection;
		// any other selection object, or null, leaves it disabled.
		setEnabled(false);
		if ((selection instanceof AccountsSelection) || (selection instanceof AccountSelection)) {
			setEnabled(true);
		}
	}

	public void actionPerformed(ActionEvent e) {
		// The factory's return value is not kept; the call is made only for its effect.
		WizardFactory.getAccountWizard();
	}

	private class SelectionListener implements PropertyChangeListener {
		public void propertyChange(PropertyChangeEvent evt) {
			updateEnablement();
		}
	}
}
