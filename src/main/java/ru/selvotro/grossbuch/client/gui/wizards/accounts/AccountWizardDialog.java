/*
 * Builds and at once shows a modal, fixed-size dialog holding a MainScreen, which gets this dialog
 * through setCOp so it can hide or dispose it through the IClose methods.
 */
package ru.selvotro.grossbuch.client.gui.wizards.accounts;

import javax.swing.JDialog;
import javax.swing.JFrame;

import ru.selvotro.grossbuch.client.gui.wizards.IClose;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public class AccountWizardDialog extends JDialog implements IClose {

	private static final long serialVersionUID = 1L;

	public AccountWizardDialog(JFrame parent) {

		super(parent);

		MainScreen ms = new MainScreen();
		ms.setCOp(this);
		getContentPane().add(ms);

		setModal(true);
		setResizable(false);
		pack();
		Helper.locateOnScreenCenter(this);
		// Because the dialog is modal, this call blocks the constructor until the dialog is hidden
		// or disposed.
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

	@Override
	public void appHide() {
		setVisible(false);
	}

}
