/*
 * Swing action that opens the account edit wizard for the account id held in the main model's
 * "accSelected" property. It is enabled for any id of 0 or more and disabled at -1. The public
 * static getSelectedAccountModel copies the matching AccountElement's fields into a new
 * AccountEditModel. Other code can therefore build the same edit model without going through the
 * action.
 */
package ru.selvotro.grossbuch2.gui.buttons;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;

import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch.client.gui.wizards.WizardFactory;
import ru.selvotro.grossbuch.client.gui.wizards.accounts.edit.models.AccountEditModel;
import ru.selvotro.grossbuch2.gui.MainModel;
import ru.selvotro.grossbuch2.gui.bodys.accouts.AccountElement;
import ru.selvotro.grossbuch2.gui.bodys.accouts.AccountMainManagementModel;

public class AccountEditAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	public AccountEditAction(boolean isToolbar) {
		if (isToolbar) {
			putValue(SMALL_ICON, ResourceManager.getInstance().getIcon("gb2.tool.account.edit"));
			putValue(SHORT_DESCRIPTION, ResourceManager.getInstance().getTextString("toolbar.hint.account.edit"));
		} else {
			putValue(SMALL_ICON, ResourceManager.getInstance().getIcon("gb2.menu.account.edit"));
			putValue(NAME, ResourceManager.getInstance().getTextString("menu.incsp.account.edit"));
		}

		MainModel.getInstance().addPropertyChangeListener("accSelected",
				new SelectionListener());
		updateEnablement();
	}

	private void updateEnablement() {
		int selection = MainModel.getInstance().getAccSelected();
		setEnabled(false);
		if (selection > -1) {
			setEnabled(true);
		}
	}

	public void actionPerformed(ActionEvent e) {
		// The id is read again at trigger time; -1 means no selection, so the wizard is not
		// opened.
		int selection = MainModel.getInstance().getAccSelected();
		if (selection > -1) {
			AccountEditModel model = getSelectedAccountModel(selection);
			WizardFactory.getEditAccountWizard(model);
		}
	}
	
	/**
	 * Always returns a new model. When the id is not found, the model is returned without any
	 * values copied from an account, and the caller still passes it on.
	 */
	public static AccountEditModel getSelectedAccountModel(int id) {

		AccountEditModel ret = new AccountEditModel();
		AccountMainManagementModel acmm = MainModel.getInstance().getAccModel();
		AccountElement ae = acmm.getDataModel().findElement(id);
		if (ae != null) {
			ret.setId(ae.getId());
			ret.setName(ae.getName());
			// Name and limit are each stored twice, as the current value and as the "old" value,
			// so the edit model keeps the starting value next to the edited one; the limit is also
			// copied into LdSum.
			ret.setOldName(ae.getName());
			ret.setCurrId(ae.getCurrency());
			ret.setLimit(ae.getLimit());
			ret.setOldLimit(ae.getLimit());
			ret.setLdSum(ae.getLimit());
			ret.setTypeID(ae.getAccType());
			ret.setTypeName(ae.getTypeName());
			ret.setGbName(ae.getGbName());
			ret.setGbID(ae.getGbID());
			ret.setGbUID(ae.getGbUID());
			
			// Parent id -1 marks a top-level account with a one-element path. Any other parent id
			// makes it a sub-account whose path is the parent name followed by its own name.
			if (ae.getParentID() != -1) {
				ret.setPath(new String[] {ae.getParentName(), ae.getName()});
				ret.setSubAccount(true);
			} else {
				ret.setPath(new String[] {ae.getName()});
				ret.setSubAccount(false);
			}

		}
		
		return ret;
	}
	
	

	private class SelectionListener implements PropertyChangeListener {
		public void propertyChange(PropertyChangeEvent evt) {
			updateEnablement();
		}
	}
}
