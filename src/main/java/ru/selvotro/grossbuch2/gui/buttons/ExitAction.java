/*
 * Menu action that ends the application. It sends a "shutdown compact;" statement over the main
 * database connection from GBInternalEngine and then terminates the JVM with status 0. It is
 * always enabled; its selection listener only re-runs an update that sets it enabled again.
 */
package ru.selvotro.grossbuch2.gui.buttons;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.AbstractAction;

import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch2.gui.MainModel;
import ru.selvotro.grossbuch2.gui.selections.StateSelection;

public class ExitAction extends AbstractAction{
	private static final long serialVersionUID = 1L;

	public ExitAction() {
		putValue(
				NAME,
				ResourceManager.getInstance().getTextString("menu.grossbuch.exit"));		
		MainModel.getInstance().addPropertyChangeListener("selection", new SelectionListener());
		updateEnablement();
	}

	private void updateEnablement() {
		setEnabled(true);
	}

	@Override
	public void actionPerformed(ActionEvent arg0) {
		Connection conn = GBInternalEngine.getInstance().getMainConnection();
		try{
			conn.prepareStatement("shutdown compact;").execute();			
		}
		catch(SQLException sqlEx){
			// ignored, the application exits anyway
		}
		// Status 0 is reported whether or not the shutdown statement succeeded.
		System.exit(0);		
	}

	private class SelectionListener implements PropertyChangeListener{
		@Override
		public void propertyChange(PropertyChangeEvent arg0) {
			StateSelection oldVal = (StateSelection)arg0.getOldValue();
			StateSelection newVal = (StateSelection)arg0.getNewValue();
			if(!oldVal.precizeEquals(newVal)){
				updateEnablement();
			}
		}
	}
}
