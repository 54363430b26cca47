/*
 * Hosts the version wizard in a fixed-size modal dialog that is also the IClose target for the
 * close button.
 */
package ru.selvotro.grossbuch.client.gui.wizards.version;

import javax.swing.JDialog;
import javax.swing.JFrame;

import ru.selvotro.grossbuch.client.gui.wizards.IClose;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public class VersionWizardDialog extends JDialog implements IClose {

	private static final long serialVersionUID = 1L;

	public VersionWizardDialog(JFrame parent, String inVersionData) {
		super(parent);
		this.setResizable(false);
		MainScreen ms = new MainScreen(this, inVersionData);
		this.getContentPane().add(ms);
		this.setModal(true);
		// Packing first fixes the size that centring needs. Because the dialog is modal, the
		// constructor does not return until the dialog is hidden.
		this.pack();
		Helper.locateOnScreenCenter(this);
		this.setVisible(true);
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

}
