package ru.selvotro.grossbuch.client.gui.wizards.accounts.edit;

import javax.swing.JDialog;
import javax.swing.JFrame;

import ru.selvotro.grossbuch.client.gui.wizards.IClose;
import ru.selvotro.grossbuch.client.gui.wizards.accounts.edit.models.AccountEditModel;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

/**
 * Modal dialog hosting MainScreen and acting as the IClose the buttons call. The constructor shows
 * it, and being modal, returns only after the dialog is hidden.
 */
public class AccountEditWizardDialog extends JDialog implements IClose{

	private static final long serialVersionUID = 1L;

	/**
	 * 
	 * Sets up the dialog
	 * 
	 */
	public AccountEditWizardDialog(JFrame parent, AccountEditModel _model) {

		super(parent);

		// Sets up a new wizard and adds it to the content pane
		MainScreen ms = new MainScreen(_model,this);
		getContentPane().add(ms);
		
		// Sets modal so it blocks the backing frame
		setModal(true);

		// disallow resizing
		setResizable(false);

		// Automatically size the dialog to the best size
		pack();

		// Moves the dialog to be centered on the screen
		Helper.locateOnScreenCenter(this);

		// Show the dialog
		setVisible(true);
	}
	
	

	@Override
	public void appClose(){
		// Hides first, which releases the modal block, then frees the window resources.
		setVisible(false);
		dispose();
	}
	

	@Override
	public void appDispose() {
		dispose();
	}

	@Override
	public void appHide() {
		setVisible(false);
		
	}

}
