/*
 * Toolbar or menu action that deletes the selected category after the user confirms. It tracks the
 * main model's "catSelected" property, where -1 means no category is selected. It stays enabled
 * only when the selected ID resolves to a category in the category data model whose getSys() flag
 * is false. On confirmation it builds one delete action from the category's path and gb UID and
 * runs it through Processor_SimpleActionPlan as a one-element plan.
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
import ru.selvotro.grossbuch2.gui.bodys.categories.CategoryElement;
import ru.selvotro.grossbuch2.gui.processor.Processor_SimpleActionPlan;

public class CatDeleteAction extends AbstractAction{
	private static final long serialVersionUID = 1L;

	public CatDeleteAction(boolean isToolbar) {
		if(isToolbar){
			putValue(
					SMALL_ICON,
					ResourceManager.getInstance().getIcon("gb2.tool.cat.delete"));
			putValue(
					SHORT_DESCRIPTION,
					ResourceManager.getInstance().getTextString("toolbar.hint.category.delete"));	
		}
		else{
			putValue(
					SMALL_ICON,
					ResourceManager.getInstance().getIcon("gb2.menu.cat.delete"));
			putValue(
					NAME,
					ResourceManager.getInstance().getTextString("menu.incsp.category.delete"));	
		}
		
		MainModel.getInstance().addPropertyChangeListener("catSelected", new SelectionListener());
		// Sets the initial state, since the listener fires only on later "catSelected" changes.
		updateEnablement();
	}

	private void updateEnablement() {
		int selection = MainModel.getInstance().getCatSelected();
		
		setEnabled(false);
		if(selection != -1){
			CategoryElement cat = MainModel.getInstance().getCatModel().getDataModel().findElementByID(selection);
			if(cat != null && !cat.getSys()){
				setEnabled(true);
			}
		}
	}

	@Override
	public void actionPerformed(ActionEvent arg0) {
		int selection = MainModel.getInstance().getCatSelected();
		// Stays false unless the user accepts the confirmation dialog; the first argument is the
		// message text and the second the header.
		boolean needToDelete = false;
		
		if(selection != -1){
			CategoryElement cat = MainModel.getInstance().getCatModel().getDataModel().findElementByID(selection);
			if(!cat.getSys()){
				needToDelete = ((Application)Application.getInstance()).showConfirmDLG(
						ResourceManager.getInstance().getTextString("gb2.category.delete.dlg.mess"), 
						ResourceManager.getInstance().getTextString("gb2.category.delete.dlg.header"));
				
				if(needToDelete){
					SingleAction sa = ActionFactory.getSimpleDeleteCategory(cat.getPath(), cat.getGbUID());
					// The processor takes an array, so the single delete action is wrapped in a
					// one-element array before process() runs it.
					new Processor_SimpleActionPlan(new SingleAction[]{sa}).process();
				}
			}
		}
	}
	
	private class SelectionListener implements PropertyChangeListener{
		@Override
		public void propertyChange(PropertyChangeEvent arg0) {
			updateEnablement();
		}
	}
}
