/*
 * Modal dialog that hosts a ReportMainPanel for one ReportModel and implements IClose, so it can
 * be hidden, disposed, or both through that interface.
 */
package ru.selvotro.grossbuch2.reports.forms;

import javax.swing.JDialog;
import javax.swing.JFrame;

import ru.selvotro.grossbuch.client.gui.wizards.IClose;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;
import ru.selvotro.grossbuch2.reports.model.ReportModel;

public class ReportDialog extends JDialog implements IClose{

	private static final long serialVersionUID = 1L;
	private static final int SIZE_SHIFT = 5;

	public ReportDialog(JFrame parent, ReportModel _model) {
		super(parent);
		setModal(true);
		// Five pixels smaller than the parent frame in each direction.
		setSize(parent.getWidth()-SIZE_SHIFT, parent.getHeight()-SIZE_SHIFT);
		Helper.locateOnScreenCenter(this);
		ReportMainPanel ms = new ReportMainPanel(_model, this, parent.getPreferredSize());
		getContentPane().add(ms);
		update(getGraphics());
		// Blocks here until the dialog is hidden, because the dialog is modal.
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
