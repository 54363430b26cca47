/*
 * Clone action for the plan currently picked in the main model, built either as a toolbar button
 * (icon and tooltip) or as a menu item (icon and caption). Enablement follows the model's
 * planSelected id rather than the general selection. Triggering it, or calling the static
 * processPlan with an id, looks the plan up in the plan management model. It then passes the
 * plan's model and getIdGB value to the plan-clone wizard factory.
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

public class PlanCloneAction extends AbstractAction 
{
	private static final long serialVersionUID = 1L;
	
	 public PlanCloneAction(boolean isToolbar)
	 {
		 if(isToolbar)
		 {
			 putValue(Action.SMALL_ICON, ResourceManager.getInstance().getIcon("gb2.tool.plan.clone"));
			 putValue(Action.SHORT_DESCRIPTION, ResourceManager.getInstance().getTextString("toolbar.hint.plan.clone"));
		 }
		 else
		 {
			 putValue(Action.SMALL_ICON, ResourceManager.getInstance().getIcon("gb2.menu.plan.clone"));
			 putValue(Action.NAME, ResourceManager.getInstance().getTextString("menu.planbudget.plan.clone"));
		 }
		 
		 //	create listeners
		 MainModel.getInstance().addPropertyChangeListener("planSelected", new PlanCloneAction.SelectionListener());

		 //	first enablement update
		 updateEnablement();
	 }
	 
	 /**
	  * Values above -1 count as a picked plan: 7 enables the action, while -1 or any other
	  * negative value disables it.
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
			 PlanCloneAction.processPlan(selection);
	 }
	 
	 /**
	  * Public and static, so a plan can be cloned by id without the action. An id with no matching
	  * PlanElement is ignored without any message.
	  */
	 static public void processPlan(int id)
	 {
		 PlanMainManagementModel pmm = MainModel.getInstance().getPlanModel();
		 PlanElement pe = pmm.getPlanModel().findElementById(id);
		 if(pe != null)
		 {
			 WizardFactory.getPlanCloneWizard(pe.getModel(), pe.getModel().getIdGB());
		 }
	 }
	 
	 private class SelectionListener implements PropertyChangeListener 
	 {
		 /**
		  * Re-evaluates on every planSelected event without comparing old and new values.
		  */
		 public void propertyChange(PropertyChangeEvent evt) 
		 {
			 updateEnablement();
		 }
	 }
}
