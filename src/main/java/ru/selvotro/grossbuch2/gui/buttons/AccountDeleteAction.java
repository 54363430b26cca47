/*
 * Swing action that deletes the account whose id is held in the main model's "accSelected"
 * property, after the user confirms in a dialog. It is enabled while that id is 0 or more. On
 * trigger it reads the id again, asks for confirmation, looks up the matching AccountElement in
 * the account data model, builds one delete action from the account's path and gbUID, and runs it
 * through Processor_SimpleActionPlan.
 */
package ru.selvotro.grossbuch2.gui.buttons;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;

import ru.selvotro.grossbuch.client.bottompart.database.actions.ActionFactory;
import ru.selvotro.grossbuch.client.bottompart.database.actions.SingleAction;
import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch.gui.Application;
import ru.selvotro.grossbuch2.gui.MainModel;
import ru.selvotro.grossbuch2.gui.bodys.accouts.AccountElement;
import ru.selvotro.grossbuch2.gui.bodys.accouts.AccountMainManagementModel;
import ru.selvotro.grossbuch2.gui.processor.Processor_SimpleActionPlan;

public class AccountDeleteAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	public AccountDeleteAction(boolean isToolbar) {
		if (isToolbar) {
			putValue(SMALL_ICON, ResourceManager.getInstance().getIcon("gb2.tool.account.delete"));
			putValue(SHORT_DESCRIPTION, ResourceManager.getInstance().getTextString("toolbar.hint.account.delete"));
		} else {
			putValue(SMALL_ICON, ResourceManager.getInstance().getIcon("gb2.menu.account.delete"));
			putValue(NAME, ResourceManager.getInstance().getTextString("menu.incsp.account.delete"));
		}

		// Listens to "accSelected" rather than the general "selection" property, so it reacts
		// whenever the concrete account id changes.
		MainModel.getInstance().addPropertyChangeListener("accSelected", new SelectionListener());
		updateEnablement();
	}

	private void updateEnablement() {
		int selection = MainModel.getInstance().getAccSelected();
		setEnabled(false);
		// -1 means no account is selected; for example, id 5 enables the action and -1 disables
		// it.
		if (selection > -1) {
			setEnabled(true);
		}
	}

	public void actionPerformed(ActionEvent e) {
		// The id is read again here instead of relying on the enabled flag, so a trigger with no
		// selection does nothing.
		int selection = MainModel.getInstance().getAccSelected();
		boolean needToDelete = false;
		if (selection > -1) {
			// showConfirmDLG returns true only when the user confirms; on any other answer nothing
			// is deleted.
			needToDelete = ((Application) Application.getInstance()).showConfirmDLG(
					ResourceManager.getInstance().getTextString("gb2.account.delete.dlg.mess"),
					ResourceManager.getInstance().getTextString("gb2.account.delete.dlg.header"));
			if (needToDelete) {
				deleteAccaunt(selection);
			}
		}
	}
	
	/**
	 * An id that is not found in the data model leaves nothing to delete, and the method returns
	 * without doing anything.
	 */
	private void deleteAccaunt(int id) {
		AccountMainManagementModel acmm = MainModel.getInstance().getAccModel();
		AccountElement ae = acmm.getDataModel().findElement(id);
		if (ae != null) {
			SingleAction sa;
			// A sub-account (parent id 0 or more) is addressed as parent name then its own name,
			// and a top-level account by its name alone; for example, parent "Bank" with child
			// "Card" gives {"Bank", "Card"}.
			if (ae.getParentID() > -1) {
				sa = ActionFactory.getSimpleAccountDelete(new String[] {ae.getParentName(), ae.getName()}, ae.getGbUID());
			} else {
				sa = ActionFactory.getSimpleAccountDelete(new String[] {ae.getName()}, ae.getGbUID());
			}
			// The single delete action is wrapped in a one-element plan and processed straight
			// away.
			new Processor_SimpleActionPlan(new SingleAction[] { sa }).process();
		}
	}

	private class SelectionListener implements PropertyChangeListener {
		public void propertyChange(PropertyChangeEvent evt) {
			updateEnablement();
		}
	}
}
