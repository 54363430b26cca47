/*
 * Shows the operation wizard as a fixed-size modal dialog over the given frame, with a MainScreen
 * as its content and the dialog itself passed in as the screen's IClose.
 */
package ru.selvotro.grossbuch.client.gui.wizards.operations.forms;

import javax.swing.JDialog;
import javax.swing.JFrame;

import ru.selvotro.grossbuch.client.gui.wizards.IClose;
import ru.selvotro.grossbuch.client.gui.wizards.operations.models.MainOperationModel;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public class OperationWizardDialog  extends JDialog implements IClose
{

	private static final long serialVersionUID = 1L;

	
	/**
	 * Constructor.
	 * @param parent Parent frame
	 * @param _model = model
	 */
	public OperationWizardDialog(JFrame parent, MainOperationModel _model)
	{
		super(parent);
		
		// set resizable to false
		setResizable(false);
		
		MainScreen ms = new MainScreen(_model,this);
		getContentPane().add(ms);
			
		setModal(true);
		pack();
		Helper.locateOnScreenCenter(this);
		// The dialog is modal, so setVisible(true) blocks and the constructor returns only after
		// the dialog is hidden.
		setVisible(true);
		
	}


	// close
	public void appClose() {
		setVisible(false);
		dispose();
	}


	// dispose
	public void appDispose() {
		dispose();
	}


	// hide
	public void appHide() {
		// Only hides; the dialog is not disposed here.
		setVisible(false);	
	}

}
