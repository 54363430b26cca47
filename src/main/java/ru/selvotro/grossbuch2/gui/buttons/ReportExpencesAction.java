/*
 * Menu action captioned "menu.report.expenses" that calls ReportFactory.getSimpleReport when
 * triggered. The constructor registers a selection listener on the MainModel singleton and sets
 * the initial enabled flag. The flag is on only while the selection is in STATE_NORMAL.
 */
package ru.selvotro.grossbuch2.gui.buttons;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;

import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch2.gui.MainModel;
import ru.selvotro.grossbuch2.gui.selections.StateSelection;
import ru.selvotro.grossbuch2.reports.ReportFactory;

public class ReportExpencesAction extends AbstractAction 
{
	private static final long serialVersionUID = 1L;
	
	 public ReportExpencesAction()
	 {
		 putValue(Action.NAME, ResourceManager.getInstance().getTextString("menu.report.expenses"));
		 
		 //	create listeners
		 MainModel.getInstance().addPropertyChangeListener("selection", new ReportExpencesAction.SelectionListener());

		 //	first enablement update
		 updateEnablement();
	 }
	 
	 /**
	  * Requires a non-null selection in the model. The flag ends as true for STATE_NORMAL and
	  * false for any other state.
	  */
	 private void updateEnablement()
	 {
		 StateSelection selection = MainModel.getInstance().getSelection();
		 setEnabled(false);
		 if(selection.getCurrentState() == StateSelection.STATE_NORMAL)
			 setEnabled(true);
	 }
	 
	 public void actionPerformed(ActionEvent ev) 
	 {
		 ReportFactory.getSimpleReport();
	 }
	 
	 private class SelectionListener implements PropertyChangeListener 
	 {
		 /**
		  * Casts both values to StateSelection and re-evaluates only when precizeEquals reports a
		  * difference between them.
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
