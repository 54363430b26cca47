/*
 * Toolbar or menu action that opens the category wizard in edit mode for the selected category.
 * Enablement follows the same rule as deletion: a selected ID other than -1 that resolves to a
 * category whose getSys() is false. The static editAction copies the category's ID, name, comment
 * and income flag into a CategoryHolder with create set to false. It sets both parent and
 * parentOld to the same parent item, sets nameOld to the current name and passes the category path
 * along. Because editAction is public and static, other code can start an edit by category ID
 * without this action.
 */
package ru.selvotro.grossbuch2.gui.buttons;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;

import ru.selvotro.common.DBConstants;
import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch.client.gui.wizards.WizardFactory;
import ru.selvotro.grossbuch.client.gui.wizards.categories.models.CategoryCreationModel;
import ru.selvotro.grossbuch.client.gui.wizards.categories.models.CategoryHolder;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.CategoryItem;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.GbItem;
import ru.selvotro.grossbuch2.gui.MainModel;
import ru.selvotro.grossbuch2.gui.bodys.categories.CategoryElement;

public class CatEditAction extends AbstractAction{
	private static final long serialVersionUID = 1L;

	public CatEditAction(boolean isToolbar) {
		if(isToolbar){
			putValue(
					SMALL_ICON,
					ResourceManager.getInstance().getIcon("gb2.tool.cat.edit"));
			putValue(
					SHORT_DESCRIPTION,
					ResourceManager.getInstance().getTextString("toolbar.hint.category.edit"));	
		}
		else{
			putValue(
					SMALL_ICON,
					ResourceManager.getInstance().getIcon("gb2.menu.cat.edit"));
			putValue(
					NAME,
					ResourceManager.getInstance().getTextString("menu.incsp.category.edit"));	
		}
		
		MainModel.getInstance().addPropertyChangeListener("catSelected", new SelectionListener());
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
		
		if(selection != -1){
			editAction(selection);
		}
	}
		
	public static void editAction(int selection){
		// Callers must pass an ID that resolves to a category, because the result is used without
		// a null check.
		CategoryElement cat = MainModel.getInstance()
		.getCatModel().getDataModel().findElementByID(selection);
		
		if(!cat.getSys()){
			GbItem gb = new GbItem(cat.getGbName(), cat.getGbID(), cat.getGbUID());
			
			CategoryHolder ch = new CategoryHolder();
			ch.setId(cat.getId());
			ch.setName(cat.getName());
			ch.setComment(cat.getComment());
			ch.setCreate(false);
			// category type 2 marks an income category
			boolean isIncome = (cat.getType() == DBConstants.CATEGORY_TYPE_INCOME);
			ch.setIncomeType(isIncome);
			
			CategoryCreationModel cc = new CategoryCreationModel(ch); 
			cc.setGb(gb);
		
			// The path's second-to-last element serves as the parent's name, so the path must hold
			// at least two elements; the parent ID comes from getParID.
			CategoryItem ca = new CategoryItem(cat.getParID(), 
											   cat.getPath()[cat.getPath().length-2],
											   getParentFullName(cat.getPath(), cat.getGbName()),
											   gb);
			cc.setParent(ca);
			cc.setParentOld(ca);
			cc.setNameOld(cat.getName());
			cc.setPath(cat.getPath());
			
			WizardFactory.getCategoryCreateWizard(cc);
		}
	}
	
	/**
	 * Builds the parent's display name from the nearest ancestor outward, ending with the gb name.
	 * For path {"A","B","C"} and gb name "Home", the loop covers only index 0 and gives "::A",
	 * then the last step yields "B::A::Home". A two-element path skips the loop and gives path[0]
	 * + "::" + gbName.
	 */
	private static String getParentFullName(String[] path, String gbName){
		String ret = "";
		for(int i=0; i<(path.length - 2); i++)
			ret = "::"+path[i] + ret;
		ret = path[path.length - 2] + ret + "::" + gbName;
		
		return ret;
	}
	
	private class SelectionListener implements PropertyChangeListener{
		@Override
		public void propertyChange(PropertyChangeEvent arg0) {
			updateEnablement();
		}
	}
}
