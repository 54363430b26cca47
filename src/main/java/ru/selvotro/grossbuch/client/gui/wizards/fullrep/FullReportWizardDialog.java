/*
 * A modal dialog that hosts MainScreen for the given model. Because it is modal, setVisible(true)
 * in the constructor blocks until the dialog is hidden. Of the IClose methods, appClose hides and
 * disposes, appDispose only disposes, and appHide only hides.
 */
package ru.selvotro.grossbuch.client.gui.wizards.fullrep;

import javax.swing.JDialog;
import javax.swing.JFrame;

import ru.selvotro.grossbuch.client.gui.wizards.IClose;
import ru.selvotro.grossbuch.client.gui.wizards.fullrep.models.MainFullReportModel;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public class FullReportWizardDialog extends JDialog implements IClose {

	private static final long serialVersionUID = 1L;

	public FullReportWizardDialog(JFrame parent, MainFullReportModel _model) {
		super(parent);
		setResizable(false);
		MainScreen ms = new MainScreen(_model, this);
		getContentPane().add(ms);
		setModal(true);
		pack();
		Helper.locateOnScreenCenter(this);
		// Made visible last, after packing and centring, because this call blocks until the modal
		// dialog closes.
		setVisible(true);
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
