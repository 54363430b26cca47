/*
 * Swing action that copies the selected operation into a new MainOperationModelBase and opens a
 * clone wizard with it. The MainModel singleton is shared state: its "operSelected" value drives
 * enablement, and its current selection object chooses the wizard variant. A SelectionListener
 * recomputes enablement whenever "operSelected" changes. actionPerformed passes the selected id to
 * the static cloneOperation, which other code can also call directly with any operation id.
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

public class OperationCloneAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	/**
	 * isToolbar picks the resource keys: toolbar mode gets an icon and a tooltip
	 * (SHORT_DESCRIPTION), menu mode gets an icon and a visible NAME.
	 */
	public OperationCloneAction(boolean isToolbar) {
		super();
		
		if (isToolbar)
		{
			putValue(SMALL_ICON, ResourceManager.getInstance().getIcon("gb2.tool.operation.clone"));
			putValue(SHORT_DESCRIPTION, ResourceManager.getInstance().getTextString("toolbar.hint.operation.clone"));
		}
		else
		{
			putValue(SMALL_ICON, ResourceManager.getInstance().getIcon("gb2.menu.operation.clone"));
			putValue(NAME, ResourceManager.getInstance().getTextString("menu.incsp.operation.clone"));
		}

		// Listener
		MainModel.getInstance().addPropertyChangeListener("operSelected", new SelectionListener());
		
		// Sets the starting state here, because the listener only reacts to changes made after
		// registration.
		updateEnablement();
	}
	
	/**
	 * Disables first, then enables only when the value is 0 or more, so -1 or any other negative
	 * value leaves the action disabled.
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
		// Disables itself before cloning. Its state is restored from the model once cloning
		// returns.
		setEnabled(false);
		// actionPerformed can be called directly, not only through an enabled control, so a
		// negative value is checked again here and then no wizard opens.
		if (selection > -1)
		{
			cloneOperation(selection);
		}
		updateEnablement();
	}
	
	/**
	 * An id that the operations data model does not know gives null, and the method then does
	 * nothing. Otherwise date, account path, category path, currency, sum, comment and rate
	 * settings are copied into a new wizard model, so the copy starts with the same values.
	 */
	public static void cloneOperation(int id)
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
			// The rate is looked up from the operation's currency id to its account's currency id,
			// for example from the currency of the sum to the account currency.
			model.setExRate(oel.getExchRates().getEr(oel.getOperCurrency().getId(), oel.getOperAccount().getCurrID()));
			model.setGbUID(oel.getOperAccount().getGb().getGuid());
			Object selection = MainModel.getInstance().getSelection();
			// The sub-account and account branches call the same account clone wizard. A category
			// selection uses the category wizard, and any other value, including null, falls
			// through to the general wizard.
			if (selection instanceof SubAccountSelection)
			{
				WizardFactory.getOperationTemplatesCloneAccountWizard(model, gbID, type);
			}
			else if (selection instanceof AccountSelection)
			{
				WizardFactory.getOperationTemplatesCloneAccountWizard(model, gbID, type);
			}
			else if (selection instanceof CatSelection)
			{
				WizardFactory.getOperationTemplatesCloneCategoryWizard(model, gbID, type);
			}
			else
			{
				// MainSelection
				WizardFactory.getOperationTemplatesCloneWizard(model, gbID, type);				
			}
		}		
	}
	
    /**
     * Recomputes on every "operSelected" event without comparing the old and new values.
     */
    private class SelectionListener implements PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent evt) {
        	updateEnablement();
        }
    }	
}
