/*
 * Swing action that opens an operation-creation wizard, prefilled from whatever the user has
 * selected in the MainModel singleton. A SelectionListener watches the "selection" property and
 * recomputes enablement only when the old and new StateSelection differ by precizeEquals.
 * actionPerformed looks up the selected account or category in the matching data model and passes
 * its path, Gb id and Gb UID, plus the type for categories, to WizardFactory. Without a matching
 * selection the general wizard opens unfilled.
 */
package ru.selvotro.grossbuch2.gui.buttons;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;

import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch.client.gui.wizards.WizardFactory;
import ru.selvotro.grossbuch2.gui.MainModel;
import ru.selvotro.grossbuch2.gui.bodys.accouts.AccountElement;
import ru.selvotro.grossbuch2.gui.bodys.categories.CategoryElement;
import ru.selvotro.grossbuch2.gui.selections.AccountSelection;
import ru.selvotro.grossbuch2.gui.selections.CatSelection;
import ru.selvotro.grossbuch2.gui.selections.OperationsSelected;
import ru.selvotro.grossbuch2.gui.selections.StateSelection;
import ru.selvotro.grossbuch2.gui.selections.SubAccountSelection;

public class OperationCreateAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	/**
	 * isToolbar chooses between the toolbar keys (icon and tooltip) and the menu keys (icon and
	 * name).
	 */
	public OperationCreateAction(boolean isToolbar) {
		super();
		
		if (isToolbar)
		{
			putValue(SMALL_ICON, ResourceManager.getInstance().getIcon("gb2.tool.operation.create"));
			putValue(SHORT_DESCRIPTION, ResourceManager.getInstance().getTextString("toolbar.hint.operation.create"));
		}
		else
		{
			putValue(SMALL_ICON, ResourceManager.getInstance().getIcon("gb2.menu.operation.create"));
			putValue(NAME, ResourceManager.getInstance().getTextString("menu.incsp.operation.create"));
		}

		// Listener
		MainModel.getInstance().addPropertyChangeListener("selection", new SelectionListener());
		
		// Sets the starting state, because the listener only fires on later selection changes.
		updateEnablement();
	}
	
	/**
	 * Enabled only for AccountSelection, OperationsSelected or CatSelection instances. Any other
	 * type, or null, leaves the action disabled.
	 */
	private void updateEnablement()
	{
		Object selection = MainModel.getInstance().getSelection();
		// Default
		setEnabled(false);		
		// Check
		if (selection instanceof AccountSelection ||
			selection instanceof OperationsSelected ||
			selection instanceof CatSelection)
		{
			setEnabled(true);			
		}
		
	}

	public void actionPerformed(ActionEvent e) {
		Object selection = MainModel.getInstance().getSelection();
		// The element found by id is used without a null check, so the sub-account id must exist
		// in the accounts data model.
		if (selection instanceof SubAccountSelection)
		{
			int id = ((SubAccountSelection)selection).getSubAccID();
			AccountElement ael = MainModel.getInstance().getAccModel().getDataModel().findElement(id);
			WizardFactory.getOperationSubAccountTemplatesCreateWizard(ael.getPath(), 
					ael.getGbID(), ael.getGbUID());
		}
		else if (selection instanceof AccountSelection)
		{
			// Same lookup as the sub-account branch, but keyed by the account id of the selection.
			int id = ((AccountSelection)selection).getAccID();
			AccountElement ael = MainModel.getInstance().getAccModel().getDataModel().findElement(id);
			WizardFactory.getOperationAccountTemplatesCreateWizard(ael.getPath(), 
					ael.getGbID(), ael.getGbUID());
		}
		else if (selection instanceof CatSelection)
		{
			// Categories also pass their type, so the wizard knows which kind of category it is
			// creating under.
			int id = ((CatSelection)selection).getCatID();
			CategoryElement cat = MainModel.getInstance().getCatModel().getDataModel().findElementByID(id);
			WizardFactory.getOperationCategoryTemplatesCreateWizard(cat.getPath(),
					cat.getGbID(), cat.getGbUID(), cat.getType());
		}
		else
		{
			// MainSelection
			WizardFactory.getOperationTemplatesCreateWizard();
		}
	}
	
    private class SelectionListener implements PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent evt) {
        	// Both values are cast to StateSelection, and oldVal is dereferenced, so the property
        	// must never change from null.
        	StateSelection oldVal = (StateSelection)evt.getOldValue();
        	StateSelection newVal = (StateSelection)evt.getNewValue();
        	
        	if (!oldVal.precizeEquals(newVal))
        	{
        		updateEnablement();
        	}
        }
    }	
}
