/*
 * Swing action that loads the selected operation into a MainOperationModelBase and opens an edit
 * wizard for it. The MainModel singleton supplies the "operSelected" id, which drives enablement
 * through a SelectionListener, and the current selection object, which picks the wizard variant.
 * editOperation is static, so other code can open the edit wizard for any operation id without
 * going through the action. Unlike the clone and delete actions, actionPerformed leaves the
 * enabled state untouched.
 */
package ru.selvotro.grossbuch2.gui.buttons;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;

import ru.selvotro.grossbuch.client.database.objects.CurrencyItem;
import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch.client.gui.wizards.WizardFactory;
import ru.selvotro.grossbuch.client.gui.wizards.operations.models.MainOperationModelBase;
import ru.selvotro.grossbuch2.gui.MainModel;
import ru.selvotro.grossbuch2.gui.bodys.operations.OperationElement;
import ru.selvotro.grossbuch2.gui.bodys.operations.OperationMainManagementModel;
import ru.selvotro.grossbuch2.gui.selections.AccountSelection;
import ru.selvotro.grossbuch2.gui.selections.CatSelection;
import ru.selvotro.grossbuch2.gui.selections.SubAccountSelection;

public class OperationEditAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	/**
	 * isToolbar selects toolbar resources (icon and tooltip) or menu resources (icon and name).
	 */
	public OperationEditAction(boolean isToolbar) {
		super();
		
		if (isToolbar)
		{
			putValue(SMALL_ICON, ResourceManager.getInstance().getIcon("gb2.tool.operation.edit"));
			putValue(SHORT_DESCRIPTION, ResourceManager.getInstance().getTextString("toolbar.hint.operation.edit"));
		}
		else
		{
			putValue(SMALL_ICON, ResourceManager.getInstance().getIcon("gb2.menu.operation.edit"));
			putValue(NAME, ResourceManager.getInstance().getTextString("menu.incsp.operation.edit"));
		}

		// Listener
		MainModel.getInstance().addPropertyChangeListener("operSelected", new SelectionListener());
		
		// Sets the starting state, because the listener only reacts to later "operSelected"
		// changes.
		updateEnablement();
	}
	
	/**
	 * Enabled exactly when the selected index is 0 or greater; -1 disables the action.
	 */
	private void updateEnablement()
	{
		int selection = MainModel.getInstance().getOperSelected();
		// Default
		setEnabled(false);
		// Check
		if (selection > -1)
			setEnabled(true);
	}

	public void actionPerformed(ActionEvent e) {
		int selection = MainModel.getInstance().getOperSelected();
		// Checked again because actionPerformed may be invoked while disabled; a negative value
		// opens nothing.
		if (selection > -1)
		{
			editOperation(selection);
		}
	}
	
	/**
	 * An id missing from the operations data model gives null, and no wizard opens. All editable
	 * fields, including the Gb UID, are copied so that the wizard shows the current values of the
	 * operation.
	 */
	public static void editOperation(int id)
	{
		OperationMainManagementModel omm = MainModel.getInstance().getOperModel();
		OperationElement oel = omm.getDataModel().finadElementbyID(id);
		if (oel != null)
		{
			MainOperationModelBase model = new MainOperationModelBase();
			int gbID = oel.getOperAccount().getGb().getId();
			int type = oel.getOperCategory().getType();
			// Информация об операции
			model.setOperDate(oel.getDate().getTime());
			model.setAccount(oel.getOperAccount().getMainPath());
			model.setCategory(oel.getOperCategory().getMainPath());
			model.setCurr(new CurrencyItem(oel.getOperCurrency().getName(), oel.getOperCurrency().getId()));
			model.setSum(oel.getSum());
			model.setComment(oel.getComment());
			// Exchange Rates
			model.setExRateSet(oel.isErSet());
			// The rate is taken from the exchange rates between the operation's currency id and
			// its account's currency id.
			model.setExRate(oel.getExchRates().getEr(oel.getOperCurrency().getId(), oel.getOperAccount().getCurrID()));
			model.setGbUID(oel.getOperAccount().getGb().getGuid());			

			Object selection = MainModel.getInstance().getSelection();
			// Sub-account and account selections both open the account edit wizard. Categories get
			// the category wizard, and anything else, including null, gets the general one.
			if (selection instanceof SubAccountSelection)
			{				
				WizardFactory.getOperationTemplatesEditAccountWizard(model, gbID, type);				
			}
			else if (selection instanceof AccountSelection)
			{
				WizardFactory.getOperationTemplatesEditAccountWizard(model, gbID, type);
			}
			else if (selection instanceof CatSelection)
			{
				WizardFactory.getOperationTemplatesEditCategoryWizard(model, gbID, type);
			}
			else
			{
				// MainSelection
				WizardFactory.getOperationTemplatesEditWizard(model, gbID, type);
			}
		}
	}
	
    /**
     * Recomputes on every "operSelected" event, without checking whether the value really changed.
     */
    private class SelectionListener implements PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent evt) {
        	updateEnablement();
        }
    }	
}
