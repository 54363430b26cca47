/*
 * Delete action for the plan picked in the main model, built as a toolbar button or a menu item.
 * Its enabled flag tracks the model's planSelected id. Triggering it asks for confirmation, and
 * only on approval calls the static deletePlan. That method turns the matching PlanElement into a
 * PlanObject marked for deletion and hands it to Processor_SimpleActionPlan.
 */
package ru.selvotro.grossbuch2.gui.buttons;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;

import ru.selvotro.grossbuch.client.database.objects.PlanObject;
import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch.gui.Application;
import ru.selvotro.grossbuch2.gui.MainModel;
import ru.selvotro.grossbuch2.gui.bodys.plans.PlanElement;
import ru.selvotro.grossbuch2.gui.bodys.plans.PlanMainManagementModel;
import ru.selvotro.grossbuch2.gui.processor.Processor_SimpleActionPlan;

public class PlanDeleteAction extends AbstractAction 
{
	private static final long serialVersionUID = 1L;
	
	 public PlanDeleteAction(boolean isToolbar)
	 {
		 if(isToolbar)
		 {
			 putValue(Action.SMALL_ICON, ResourceManager.getInstance().getIcon("gb2.tool.plan.delete"));
			 putValue(Action.SHORT_DESCRIPTION, ResourceManager.getInstance().getTextString("toolbar.hint.plan.delete"));
		 }
		 else
		 {
			 putValue(Action.SMALL_ICON, ResourceManager.getInstance().getIcon("gb2.menu.plan.delete"));
			 putValue(Action.NAME, ResourceManager.getInstance().getTextString("menu.planbudget.plan.delete"));
		 }
		 
		 //	create listeners
		 MainModel.getInstance().addPropertyChangeListener("planSelected", new PlanDeleteAction.SelectionListener());

		 //	first enablement update
		 updateEnablement();
	 }
	 
	 private void updateEnablement()
	 {
		 // Values above -1 enable the action, so 0 counts as a picked plan; -1 disables it.
		 int selection = MainModel.getInstance().getPlanSelected();
		 setEnabled(false);
		 if(selection > -1)
			 setEnabled(true);
	 }
	 
	 public void actionPerformed(ActionEvent ev) 
	 {
		 int selection = MainModel.getInstance().getPlanSelected();
		 boolean needToDelete = false;
		 if(selection > -1)
		 {
			 // The dialog's message and header come from resources; a negative answer leaves the
			 // plan untouched.
			 needToDelete = ((Application)Application.getInstance()).
				showConfirmDLG(ResourceManager.getInstance().getTextString("gb2.plan.delete.dlg.mess"), 
				ResourceManager.getInstance().getTextString("gb2.plan.delete.dlg.header"));
			if(needToDelete)
				PlanDeleteAction.deletePlan(selection);
		 }
	 }
	 
	 /**
	  * Calling this directly skips the confirmation dialog. An id with no PlanElement does
	  * nothing.
	  */
	 static public void deletePlan(int id)
	 {
		 PlanMainManagementModel pmm = MainModel.getInstance().getPlanModel();
		 PlanElement pe = pmm.getPlanModel().findElementById(id);
		 if(pe != null)
		 {
			 // The plan is wrapped as a fresh PlanObject flagged for delete and sent to the
			 // processor as a batch of one; process() is called right away.
			 PlanObject po = pe.createPlanObject();
			 po.setDelete(true);
			 Processor_SimpleActionPlan processor = new Processor_SimpleActionPlan(new PlanObject[]{po});
			 processor.process();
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
