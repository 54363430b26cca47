/*
 * Shows the help engine's table of contents and keeps its context in step with the application's
 * current selection. The constructor sets the context once. A listener on MainModel's selection
 * property then repeats the update whenever the new selection is not precizeEquals to the old one.
 */
package ru.selvotro.grossbuch2.gui.leftmenus;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch.gui.help.HelpEngine;
import ru.selvotro.grossbuch.gui.utils.SimpleInternalFrame;
import ru.selvotro.grossbuch2.gui.MainModel;
import ru.selvotro.grossbuch2.gui.selections.StateSelection;

public class HelpTOC extends SimpleInternalFrame {

	private static final long serialVersionUID = 1L;

	public HelpTOC(){
		super(null, ResourceManager.getInstance().getTextString("panelleft.help"), null, null);
		setContent(HelpEngine.getInstance().getHelpTOC());
		MainModel.getInstance().addPropertyChangeListener("selection", new StateListener());
		updateHelpTOC();
	}
	
	/**
	 * The context name comes from the selection itself, so each selection type decides which help
	 * section is shown.
	 */
	private void updateHelpTOC(){
		HelpEngine.getInstance().setContext(MainModel.getInstance().getSelection().getHelpTOCName());
	}
	
	
	private class StateListener implements PropertyChangeListener{

		public void propertyChange(PropertyChangeEvent evt) {
			StateSelection oldVal = (StateSelection) evt.getOldValue();
			StateSelection newVal = (StateSelection) evt.getNewValue();
			
			if(!oldVal.precizeEquals(newVal)){
				updateHelpTOC();
			}
		}
	}
}
