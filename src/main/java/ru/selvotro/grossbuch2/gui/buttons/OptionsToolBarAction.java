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

/**
 * Check-box menu item that shows or hides one toolbar entry, chosen by an index from 0 to 24. Its
 * caption reuses the text of the command that entry stands for.
 */
public class OptionsToolBarAction extends AbstractAction 
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Stays -1 only until the constructor stores the index it was given.
	 */
	private int toolBarMenuItem = -1;
	
	 public OptionsToolBarAction(int inToolBarMenuItem)
	 {
		 toolBarMenuItem = inToolBarMenuItem;
		 String caption = null;
		 //	caption by toolbar menu item index
		 switch(toolBarMenuItem)
		 {
		 	case 0:
		 		caption = ResourceManager.getInstance().getTextString("menu.incsp.account.create");
		 		break;
		 	case 1:
		 		caption = ResourceManager.getInstance().getTextString("menu.incsp.account.edit");
		 		break;
		 	case 2:
		 		caption = ResourceManager.getInstance().getTextString("menu.incsp.account.delete");
		 		break;
		 	case 3:
		 		caption = ResourceManager.getInstance().getTextString("menu.incsp.category.create");
		 		break;
		 	case 4:
		 		caption = ResourceManager.getInstance().getTextString("menu.incsp.category.edit");
		 		break;
		 	case 5:
		 		caption = ResourceManager.getInstance().getTextString("menu.incsp.category.delete");
		 		break;
		 	case 6:
		 		caption = ResourceManager.getInstance().getTextString("menu.incsp.operation.create");
		 		break;
		 	case 7:
		 		caption = ResourceManager.getInstance().getTextString("menu.incsp.operation.edit");
		 		break;
		 	case 8:
		 		caption = ResourceManager.getInstance().getTextString("menu.incsp.operation.delete");
		 		break;
		 	case 9:
		 		caption = ResourceManager.getInstance().getTextString("menu.incsp.operation.clone");
		 		break;
		 	case 10:
		 		caption = ResourceManager.getInstance().getTextString("menu.planbudget.plan.create");
		 		break;
		 	case 11:
		 		caption = ResourceManager.getInstance().getTextString("menu.planbudget.plan.process");
		 		break;
		 	case 12:
		 		caption = ResourceManager.getInstance().getTextString("menu.planbudget.plan.delete");
		 		break;
		 	case 13:
		 		caption = ResourceManager.getInstance().getTextString("menu.planbudget.plan.clone");
		 		break;
		 	case 14:
		 		caption = ResourceManager.getInstance().getTextString("menu.gb.create");
		 		break;
		 	case 15:
		 		caption = ResourceManager.getInstance().getTextString("menu.gb.include");
		 		break;
		 	case 16:
		 		caption = ResourceManager.getInstance().getTextString("menu.gb.delete");
		 		break;
		 	case 17:
		 		caption = ResourceManager.getInstance().getTextString("menu.gb.clone");
		 		break;
		 	case 18:
		 		caption = ResourceManager.getInstance().getTextString("menu.gb.clean");
		 		break;
		 	case 19:
		 		caption = ResourceManager.getInstance().getTextString("menu.gb.syncronize");
		 		break;
		 	case 20:
		 		caption = ResourceManager.getInstance().getTextString("menu.gb.finalize");
		 		break;
		 	case 21:
		 		caption = ResourceManager.getInstance().getTextString("menu.planbudget.budget.create");
		 		break;
		 	case 22:
		 		caption = ResourceManager.getInstance().getTextString("menu.planbudget.budget.edit");
		 		break;
		 	case 23:
		 		caption = ResourceManager.getInstance().getTextString("menu.planbudget.budget.delete");
		 		break;
		 	case 24:
		 		caption = ResourceManager.getInstance().getTextString("menu.planbudget.budget.clone");
		 		break;
		 }
		 // When no case matched, the action's name is set to null.
		 putValue(Action.NAME, caption);
		 
		 //	create listeners
		 MainModel.getInstance().addPropertyChangeListener("selection", new OptionsToolBarAction.SelectionListener());

		 //	first enablement update
		 updateEnablement();
	 }
	 
	 private void updateEnablement()
	 {
		 StateSelection selection = MainModel.getInstance().getSelection();
		 setEnabled(false);
		 if(selection.getCurrentState() == 1)
			 setEnabled(true);
	 }
	 
	 public void actionPerformed(ActionEvent ev) 
	 {
		 // The action must be attached to a JCheckBoxMenuItem, since any other event source fails
		 // this cast.
		 JCheckBoxMenuItem source = (JCheckBoxMenuItem)ev.getSource();
		 // Swing toggles the check box before notifying the action, so this is the state the user
		 // just chose.
		 boolean currentState = source.isSelected();
		 EnvEngine.getInstance().setToolBarMenuItemVisibility(toolBarMenuItem, currentState);
		 // The toolbar is flagged as changed only after the new visibility has been stored.
		 MainModel.getInstance().setToolbarChanged(true);
	 }
	 
	 private class SelectionListener implements PropertyChangeListener 
	 {
		 public void propertyChange(PropertyChangeEvent evt) 
		 {
			StateSelection oldVal = (StateSelection)evt.getOldValue();
			StateSelection newVal = (StateSelection)evt.getNewValue();
			// Both values must be non-null. Enablement is recomputed only when precizeEquals sees
			// a change.
			if(!oldVal.precizeEquals(newVal))
				updateEnablement();
		 }
	 }
}
