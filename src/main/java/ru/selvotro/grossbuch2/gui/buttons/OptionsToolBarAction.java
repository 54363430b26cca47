/*
 * Check-box menu action that shows or hides one toolbar item, chosen by an EnvEngine TB_MI_ index
 * given at construction. The constructor maps that index to a resource caption, registers a
 * selection listener on the MainModel singleton and sets the initial enabled flag. A click writes
 * the check box's state to EnvEngine for that index and then sets the model's toolbarChanged flag.
 */
package ru.selvotro.grossbuch2.gui.buttons;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;

import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch2.gui.MainModel;
import ru.selvotro.grossbuch2.gui.selections.StateSelection;

public class OptionsToolBarAction extends AbstractAction 
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Index of the toolbar item this action controls; it is -1 only until the constructor stores
	 * its argument.
	 */
	private int toolBarMenuItem = -1;
	
	 public OptionsToolBarAction(int inToolBarMenuItem)
	 {
		 toolBarMenuItem = inToolBarMenuItem;
		 String caption = null;
		 //	caption by toolbar menu item index
		 switch(toolBarMenuItem)
		 {
		 	case EnvEngine.TB_MI_ACCOUNT_CREATE:
		 		caption = ResourceManager.getInstance().getTextString("menu.incsp.account.create");
		 		break;
		 	case EnvEngine.TB_MI_ACCOUNT_EDIT:
		 		caption = ResourceManager.getInstance().getTextString("menu.incsp.account.edit");
		 		break;
		 	case EnvEngine.TB_MI_ACCOUNT_DELETE:
		 		caption = ResourceManager.getInstance().getTextString("menu.incsp.account.delete");
		 		break;
		 	case EnvEngine.TB_MI_CATEGORY_CREATE:
		 		caption = ResourceManager.getInstance().getTextString("menu.incsp.category.create");
		 		break;
		 	case EnvEngine.TB_MI_CATEGORY_EDIT:
		 		caption = ResourceManager.getInstance().getTextString("menu.incsp.category.edit");
		 		break;
		 	case EnvEngine.TB_MI_CATEGORY_DELETE:
		 		caption = ResourceManager.getInstance().getTextString("menu.incsp.category.delete");
		 		break;
		 	case EnvEngine.TB_MI_OPERATION_CREATE:
		 		caption = ResourceManager.getInstance().getTextString("menu.incsp.operation.create");
		 		break;
		 	case EnvEngine.TB_MI_OPERATION_EDIT:
		 		caption = ResourceManager.getInstance().getTextString("menu.incsp.operation.edit");
		 		break;
		 	case EnvEngine.TB_MI_OPERATION_DELETE:
		 		caption = ResourceManager.getInstance().getTextString("menu.incsp.operation.delete");
		 		break;
		 	case EnvEngine.TB_MI_OPERATION_CLONE:
		 		caption = ResourceManager.getInstance().getTextString("menu.incsp.operation.clone");
		 		break;
		 	case EnvEngine.TB_MI_POPERATION_CREATE:
		 		caption = ResourceManager.getInstance().getTextString("menu.planbudget.plan.create");
		 		break;
		 	case EnvEngine.TB_MI_POPERATION_EDIT:
		 		caption = ResourceManager.getInstance().getTextString("menu.planbudget.plan.process");
		 		break;
		 	case EnvEngine.TB_MI_POPERATION_DELETE:
		 		caption = ResourceManager.getInstance().getTextString("menu.planbudget.plan.delete");
		 		break;
		 	case EnvEngine.TB_MI_POPERATION_CLONE:
		 		caption = ResourceManager.getInstance().getTextString("menu.planbudget.plan.clone");
		 		break;
		 	case EnvEngine.TB_MI_GROSSBUCH_CREATE:
		 		caption = ResourceManager.getInstance().getTextString("menu.gb.create");
		 		break;
		 	case EnvEngine.TB_MI_GROSSBUCH_INCLUDE:
		 		caption = ResourceManager.getInstance().getTextString("menu.gb.include");
		 		break;
		 	case EnvEngine.TB_MI_GROSSBUCH_EXCLUDE:
		 		caption = ResourceManager.getInstance().getTextString("menu.gb.delete");
		 		break;
		 	case EnvEngine.TB_MI_GROSSBUCH_CLONE:
		 		caption = ResourceManager.getInstance().getTextString("menu.gb.clone");
		 		break;
		 	case EnvEngine.TB_MI_GROSSBUCH_CLEAN:
		 		caption = ResourceManager.getInstance().getTextString("menu.gb.clean");
		 		break;
		 	case EnvEngine.TB_MI_DATA_SYNC:
		 		caption = ResourceManager.getInstance().getTextString("menu.gb.syncronize");
		 		break;
		 	case EnvEngine.TB_MI_DATA_FIX:
		 		caption = ResourceManager.getInstance().getTextString("menu.gb.finalize");
		 		break;
		 	case EnvEngine.TB_MI_BUDGET_CREATE:
		 		caption = ResourceManager.getInstance().getTextString("menu.planbudget.budget.create");
		 		break;
		 	case EnvEngine.TB_MI_BUDGET_EDIT:
		 		caption = ResourceManager.getInstance().getTextString("menu.planbudget.budget.edit");
		 		break;
		 	case EnvEngine.TB_MI_BUDGET_DELETE:
		 		caption = ResourceManager.getInstance().getTextString("menu.planbudget.budget.delete");
		 		break;
		 	case EnvEngine.TB_MI_BUDGET_CLONE:
		 		caption = ResourceManager.getInstance().getTextString("menu.planbudget.budget.clone");
		 		break;
		 }
		 putValue(Action.NAME, caption);
		 
		 //	create listeners
		 MainModel.getInstance().addPropertyChangeListener("selection", new OptionsToolBarAction.SelectionListener());

		 //	first enablement update
		 updateEnablement();
	 }
	 
	 /**
	  * Enabled exactly when the current selection's state is STATE_NORMAL, whichever toolbar item
	  * this action controls; any other state disables it.
	  */
	 private void updateEnablement()
	 {
		 StateSelection selection = MainModel.getInstance().getSelection();
		 setEnabled(false);
		 if(selection.getCurrentState() == StateSelection.STATE_NORMAL)
			 setEnabled(true);
	 }
	 
	 /**
	  * Must be fired by a JCheckBoxMenuItem, since the source is cast without a check. Swing
	  * toggles the box before firing, so isSelected gives the new state: checking the box passes
	  * true for this item, and unchecking passes false.
	  */
	 public void actionPerformed(ActionEvent ev) 
	 {
		 JCheckBoxMenuItem source = (JCheckBoxMenuItem)ev.getSource();
		 boolean currentState = source.isSelected();
		 EnvEngine.getInstance().setToolBarMenuItemVisibility(toolBarMenuItem, currentState);
		 // Set only after the visibility is stored, so anything reacting to this flag reads the
		 // new setting.
		 MainModel.getInstance().setToolbarChanged(true);
	 }
	 
	 private class SelectionListener implements PropertyChangeListener 
	 {
		 /**
		  * Both values are cast to StateSelection. The flag is re-evaluated only when
		  * precizeEquals reports the old and new selections differ, so an event carrying an equal
		  * selection leaves it untouched.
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
