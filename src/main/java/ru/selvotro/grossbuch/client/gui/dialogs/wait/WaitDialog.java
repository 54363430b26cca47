package ru.selvotro.grossbuch.client.gui.dialogs.wait;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JFrame;

import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch.client.gui.wizards.IClose;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;
import ru.selvotro.grossbuch.gui.Application;

/**
 * Wait dialog with info by messages arrays
 * 
 *
 */
public class WaitDialog extends JDialog implements IClose, ActionListener {
	
	private static final long serialVersionUID = 1L;

	/** Dialog contents */
	private final WaitDialogBody waitDialogBody;
	
	private final String closeCommand = "CLOSE_ME";
	
	ResourceManager resMan;

	/** Instance of this dialog (singleton pattern) */
	private static WaitDialog instance = null;

	/**
	 * Creates a new dialog.
	 * 
	 * @param par to bring the dialog
	 */
	public static WaitDialog getInstance(JFrame par) {
		// The parent is used only when the first instance is created. Later calls return that
		// instance whatever frame is passed.
		if (instance == null) {
			instance = new WaitDialog(par);
		}
		return instance;
	}
	
	/**
	 * Creates a new dialog with father main application window
	 */
	public static WaitDialog getInstance() {
		// This shares the instance with getInstance(JFrame), so whichever runs first fixes the
		// parent.
		if (instance == null) {
			instance = new WaitDialog(Application
					.getInstance());
		}
		return instance;
	}
	
	/**
	 * Show dialog with special action
	 */
	public void showMeDialog(){
		// The list and the error flag are reset before setVisible, since a modal dialog blocks
		// this call until it is hidden.
		waitDialogBody.cleanActions();
		waitDialogBody.disActiveButton();
		setVisible(true);
	}

	/**
	 * Default(base) ctor.
	 * Here we create the initial configuration
	 * @param parent owner component of this dialog
	 */
	public WaitDialog(JFrame parent) {
		super(parent);

		ResourceBundle rb = ResourceBundle.getBundle("ru.selvotro.grossbuch.client.gui.dialogs.wait.resources.dlg");
		resMan = ResourceManager.getInstance();
		
		setTitle(rb.getString("dlg.title"));
		setModal(true);
		setSize(544, 400);

		// Move to Screen Center
		Helper.locateOnScreenCenter(this);

		waitDialogBody = new WaitDialogBody();
		waitDialogBody.getCloseButton().setActionCommand(closeCommand);
		waitDialogBody.getCloseButton().addActionListener(this);
		getContentPane().add(waitDialogBody.getPanel());
	}
	
	/**
	 * Enable main button on this dialog
	 */
	public void releaseButton(){
		waitDialogBody.enActiveButton();
	}
	
	/**
	 * Adding start operation message
	 * @param msg adding message
	 */
	public void addMessageStart(String msg){
		waitDialogBody.addStartMessage(msg);
	}
	
	/**
	 * Adding finish operation message
	 * @param msg adding message
	 */
	public void addMessageFinish(String msg){
		waitDialogBody.addFinishMessage(msg);
	}
	
	/**
	 * Adding error operation message
	 * @param msg adding message
	 */
	public void addMessageError(String msg){
		waitDialogBody.addErrorMessage(msg);
	}
	
	/**
	 * Adding warning operation message
	 * @param msg adding message
	 */
	public void addMessageWarning(String msg){
		waitDialogBody.addWarnMessage(msg);
	}

	/**
	 * Closes only when auto-close is ticked and no warning or error has arrived since the last
	 * showMeDialog.
	 */
	public void tryToAutoClose() {
		if(waitDialogBody.tryToClose())
			appClose();
	}

	public void appClose() {
		setVisible(false);
		dispose();
	}

	public void appDispose() {
		dispose();
	}

	public void appHide() {
		setVisible(false);
	}

	/**
	 * Only the close button is registered here, with the action command set in the constructor.
	 */
	public void actionPerformed(ActionEvent arg0) {
		if(arg0.getActionCommand().equalsIgnoreCase(closeCommand))
			appClose();
	}

}
