/*
 * Shows the password wizard as a modal, non-resizable dialog and serves as the IClose handle for
 * its buttons. Because setVisible(true) on a modal dialog blocks, the constructor returns only
 * after the dialog is hidden, for example by appClose from ButtonsPanel.
 */
package ru.selvotro.grossbuch.client.gui.wizards.pw;

import javax.swing.JDialog;
import javax.swing.JFrame;

import ru.selvotro.grossbuch.client.gui.wizards.IClose;
import ru.selvotro.grossbuch.client.gui.wizards.pw.models.MainPwModel;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public class PwWizardDialog extends JDialog implements IClose {

	private static final long serialVersionUID = 1L;

	public PwWizardDialog(JFrame parent, MainPwModel _model) {
		super(parent);
		setResizable(false);
		MainScreen ms = new MainScreen(_model,this);
		getContentPane().add(ms);
		setModal(true);
		// pack runs before centering so the location is computed from the final size.
		pack();
		Helper.locateOnScreenCenter(this);
		setVisible(true);
	}

	/**
	 * Hides and then disposes, releasing window resources; appHide only hides, so the dialog could
	 * be shown again.
	 */
	public void appClose() {
		this.setVisible(false);
		this.dispose();
	}

	public void appDispose() {
		this.dispose();
	}

	public void appHide() {
		this.setVisible(false);
	}
}
