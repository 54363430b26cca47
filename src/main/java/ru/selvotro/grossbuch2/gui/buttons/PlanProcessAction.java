/*
 * Edit action for the plan picked in the main model, built as a toolbar button or menu item and
 * captioned under the plan "process" keys. Its enabled flag follows the model's planSelected id.
 * Triggering it, or calling the static processPlan with an id, finds the plan's PlanElement. It
 * then passes that element's model and getIdGB value to the plan-edit wizard factory.
 */
package ru.selvotro.grossbuch2.gui.buttons;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;

import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch.client.gui.wizards.WizardFactory;
import ru.selvotro.grossbuch2.gui.MainModel;
import ru.selvotro.grossbuch2.gui.bodys.plans.PlanElement;
import ru.selvotro.grossbuch2.gui.bodys.plans.PlanMainManagementModel;

public class PlanProcessAction extends AbstractAction 
{
	private static final long serialVersionUID = 1L;
	
	 public PlanProcessAction(boolean isToolbar)
	 {
		 if(isToolbar)
		 {
			 putValue(Action.SMALL_ICON, ResourceManager.getInstance().getIcon("gb2.tool.plan.process"));
			 putValue(Action.SHORT_DESCRIPTION, ResourceManager.getInstance().getTextString("toolbar.hint.plan.process"));
		 }
		 else
		 {
			 putValue(Action.SMALL_ICON, ResourceManager.getInstance().getIcon("gb2.menu.plan.process"));
			 putValue(Action.NAME, ResourceManager.getInstance().getTextString("menu.planbudget.plan.process"));
		 }
		 
		 //	create listeners
		 MainModel.getInstance().addPropertyChangeListener("planSelected", new PlanProcessAction.SelectionListener());

		 //	first enablement update
		 updateEnablement();
	 }
	 
	 /**
	  * Any planSelected value above -1 enables the action, so 0 counts as a picked plan while -1
	  * disables it.
	  */
	 private void updateEnablement()
	 {
		 int selection = MainModel.getInstance().getPlanSelected();
		 setEnabled(false);
		 if(selection > -1)
			 setEnabled(true);
	 }
	 
	 public void actionPerformed(ActionEvent ev) 
	 {
		 int selection = MainModel.getInstance().getPlanSelected();
		 if(selection > -1)
			 PlanProcessAction.processPlan(selection);
	 }
	 
	 /**
	  * Public and static, so a plan can be opened by id without going through the action. An
	  * unknown id finds no element and is ignored.
	  */
	 static public void processPlan(int id)
	 {
		 PlanMainManagementModel pmm = MainModel.getInstance().getPlanModel();
		 PlanElement pe = pmm.getPlanModel().findElementById(id);
		 if(pe != null)
		 {
			 WizardFactory.getPlanEditWizard(pe.getModel(), pe.getModel().getIdGB());
		 }
	 }
	 
	 private class SelectionListener implements PropertyChangeListener 
	 {
		 public void propertyChange(PropertyChangeEvent evt) 
		 {
			 updateEnablement();
		 }
	 }
}
