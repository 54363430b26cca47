/*
 * Toolbar or menu action that starts the category-creation wizard for the gb ID of the current
 * selection. The constructor picks an icon and text by placement, subscribes to the main model's
 * "selection" property and computes the initial enabled state, and each later selection change
 * re-runs that check. The action is enabled only while the selection is a CatSelection or a
 * GBCatSelection. actionPerformed reads the gb ID from whichever of the two it is, wraps it in a
 * CategoryHolder flagged for creation and hands the resulting model to WizardFactory.
 */
package ru.selvotro.grossbuch2.gui.buttons;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;

import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch.client.gui.wizards.WizardFactory;
import ru.selvotro.grossbuch.client.gui.wizards.categories.models.CategoryCreationModel;
import ru.selvotro.grossbuch.client.gui.wizards.categories.models.CategoryHolder;
import ru.selvotro.grossbuch2.gui.MainModel;
import ru.selvotro.grossbuch2.gui.selections.CatSelection;
import ru.selvotro.grossbuch2.gui.selections.GBCatSelection;

public class CatCreateAction extends AbstractAction{
	private static final long serialVersionUID = 1L;

	public CatCreateAction(boolean isToolbar) {
		// The toolbar variant gets a tooltip (SHORT_DESCRIPTION) and no NAME, while the menu
		// variant gets a NAME so the item shows text.
		if(isToolbar){
			putValue(
					SMALL_ICON,
					ResourceManager.getInstance().getIcon("gb2.tool.cat.create"));
			putValue(
					SHORT_DESCRIPTION,
					ResourceManager.getInstance().getTextString("toolbar.hint.category.create"));	
		}
		else{
			putValue(
					SMALL_ICON,
					ResourceManager.getInstance().getIcon("gb2.menu.cat.create"));
			putValue(
					NAME,
					ResourceManager.getInstance().getTextString("menu.incsp.category.create"));	
		}
		
		MainModel.getInstance().addPropertyChangeListener("selection", new SelectionListener());
		// Runs once here because the listener reacts only to later changes; without this call the
		// action would keep AbstractAction's default enabled state until the first selection
		// event.
		updateEnablement();
	}

	private void updateEnablement() {
		Object selection = MainModel.getInstance().getSelection();
		
		setEnabled(false);
		if(selection instanceof CatSelection || selection instanceof GBCatSelection){
			setEnabled(true);
		}
	}

	@Override
	public void actionPerformed(ActionEvent arg0) {
		Object selection = MainModel.getInstance().getSelection();
		
		// Stays -1 when the selection is neither of the two types; the enablement check keeps the
		// action disabled in that case.
		int gbID = -1;
		
		if(selection instanceof CatSelection){
			CatSelection tmp = (CatSelection)selection;
			gbID = tmp.getGbID(); 
		}
		else if(selection instanceof GBCatSelection){
			GBCatSelection tmp = (GBCatSelection)selection;
			gbID = tmp.getGbID();
		}
		
		CategoryHolder ch = new CategoryHolder();
		ch.setGbID(gbID);
		ch.setCreate(true);		
		CategoryCreationModel cc = new CategoryCreationModel(ch); 
		
		WizardFactory.getCategoryCreateWizard(cc);
	}
	
	private class SelectionListener implements PropertyChangeListener{
		@Override
		public void propertyChange(PropertyChangeEvent arg0) {
			updateEnablement();
		}
	}
}
