/*
 * A modal, fixed-size dialog that hosts MainScreen and implements IClose, so the close button can
 * hide and dispose it.
 */
package ru.selvotro.grossbuch.client.gui.wizards.mhelp;

import javax.swing.JDialog;
import javax.swing.JFrame;

import ru.selvotro.grossbuch.client.gui.wizards.IClose;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public class MHelpWizardDialog 
	extends JDialog
	implements IClose
{
	private static final long serialVersionUID = 1L;

	public MHelpWizardDialog(JFrame parent)
	{
		super(parent);
		setResizable(false);
		MainScreen ms = new MainScreen(this);
		this.getContentPane().add(ms);
		setModal(true);
		pack();
		Helper.locateOnScreenCenter(this);
		// Because the dialog is modal, this call blocks until it is hidden, so the constructor
		// returns only after the dialog closes.
		setVisible(true);
	}

	@Override
	public void appClose() 
	{
		// Hides the dialog first, which ends the modal block, and then releases its native
		// resources.
		setVisible(false);
		dispose();
	}

	@Override
	public void appDispose() 
	{
		dispose();
	}

	@Override
	public void appHide()
	{
		setVisible(false);
	}
}
