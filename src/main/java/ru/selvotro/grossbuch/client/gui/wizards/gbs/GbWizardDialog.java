/*
 * Shows the ledger wizard in a fixed-size modal dialog that holds a MainScreen, and hides,
 * disposes or closes itself when the wizard's controls call the IClose methods.
 */
package ru.selvotro.grossbuch.client.gui.wizards.gbs;

import javax.swing.JDialog;
import javax.swing.JFrame;

import ru.selvotro.grossbuch.client.gui.wizards.IClose;
import ru.selvotro.grossbuch.client.gui.wizards.gbs.models.MainGbModel;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public class GbWizardDialog extends JDialog implements IClose {
	private static final long serialVersionUID = 1L;

	public GbWizardDialog(JFrame parent, MainGbModel _model) {
		super(parent);
		setResizable(false);
		// The dialog passes itself as the IClose handle so the buttons inside MainScreen can end
		// it.
		MainScreen ms = new MainScreen(_model, this);
		getContentPane().add(ms);
		setModal(true);
		pack();
		Helper.locateOnScreenCenter(this);
		// The dialog is modal, so this call blocks until it is hidden, and the constructor returns
		// only after the wizard closes.
		setVisible(true);
	}

	@Override
	public void appClose() {
		setVisible(false);
		dispose();
	}

	@Override
	public void appDispose() {
		dispose();
	}

	/**
	 * Hiding keeps the dialog's resources, while appDispose releases them without hiding first.
	 */
	@Override
	public void appHide() {
		setVisible(false);
	}

}
