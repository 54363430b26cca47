/*
 * Modal dialog that hosts the currency wizard screen and closes itself when the screen asks it to.
 * Because it is modal, setVisible(true) in the constructor blocks until the dialog is hidden.
 */
package ru.selvotro.grossbuch.client.gui.wizards.gbcurrency;

import javax.swing.JDialog;
import javax.swing.JFrame;

import ru.selvotro.grossbuch.client.gui.wizards.IClose;
import ru.selvotro.grossbuch.client.gui.wizards.gbcurrency.models.GBCurrencyAddModel;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public class GBCurrencyWizardDialog extends JDialog implements IClose {

	private static final long serialVersionUID = 1L;
	
	public GBCurrencyWizardDialog(JFrame parent, GBCurrencyAddModel addModel) {
		super(parent);
		setResizable(false);
		MainScreen ms = new MainScreen(addModel, this);
		getContentPane().add(ms);
		setModal(true);
		// pack() runs first so the dialog has its final size before it is centred.
		pack();
		Helper.locateOnScreenCenter(this);
		// The constructor returns only after the wizard hides or disposes the dialog.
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
