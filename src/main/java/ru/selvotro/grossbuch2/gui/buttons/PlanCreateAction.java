/*
 * Action that starts the plan template creation wizard, built either as a toolbar button with icon
 * and tooltip or as a menu item with icon and caption. Unlike the other plan actions, it listens
 * to the general "selection" property rather than planSelected. It is enabled only while that
 * selection is a PlanSelection.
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
import ru.selvotro.grossbuch2.gui.selections.PlanSelection;
import ru.selvotro.grossbuch2.gui.selections.StateSelection;

public class PlanCreateAction extends AbstractAction 
{
	private static final long serialVersionUID = 1L;
	
	 public PlanCreateAction(boolean isToolbar)
	 {
		 if(isToolbar)
		 {
			 putValue(Action.SMALL_ICON, ResourceManager.getInstance().getIcon("gb2.tool.plan.create"));
			 putValue(Action.SHORT_DESCRIPTION, ResourceManager.getInstance().getTextString("toolbar.hint.plan.create"));
		 }
		 else
		 {
			 putValue(Action.SMALL_ICON, ResourceManager.getInstance().getIcon("gb2.menu.plan.create"));
			 putValue(Action.NAME, ResourceManager.getInstance().getTextString("menu.planbudget.plan.create"));
		 }
		 
		 //	create listeners
		 MainModel.getInstance().addPropertyChangeListener("selection", new PlanCreateAction.SelectionListener());

		 //	first enablement update
		 updateEnablement();
	 }
	 
	 /**
	  * A null selection fails the instanceof test and leaves the action disabled. No picked plan
	  * id is read here or in actionPerformed.
	  */
	 private void updateEnablement()
	 {
		 Object selection = MainModel.getInstance().getSelection();
		 setEnabled(false);
		 if(selection instanceof PlanSelection)
			 setEnabled(true);
	 }
	 
	 public void actionPerformed(ActionEvent ev) 
	 {
		 WizardFactory.getPlanTemplatesCreationWizard();
	 }
	 
	 private class SelectionListener implements PropertyChangeListener 
	 {
		 /**
		  * Both event values are cast to StateSelection, so the property must carry StateSelection
		  * objects. Selections that precizeEquals finds equal skip the update.
		  */
		 public void propertyChange(PropertyChangeEvent evt) 
		 {
			StateSelection oldVal = (StateSelection)evt.getOldValue();
			StateSelection newVal = (StateSelection)evt.getNewValue();
			if(!oldVal.precizeEquals(newVal))
				updateEnablement();
		 }
	 }
}
