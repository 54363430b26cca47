/*
 * Shows the proxy wizard as a modal, fixed-size dialog and serves as the IClose that the button
 * bar uses to shut it.
 */
package ru.selvotro.grossbuch.client.gui.wizards.proxy;

import javax.swing.JDialog;
import javax.swing.JFrame;

import ru.selvotro.grossbuch.client.gui.wizards.IClose;
import ru.selvotro.grossbuch.client.gui.wizards.proxy.models.MainProxyModel;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public class ProxyWizardDialog extends JDialog implements IClose
{

	private static final long serialVersionUID = 1L;

	public ProxyWizardDialog(JFrame parent, MainProxyModel _model)
	{
		super(parent);
		setResizable(false);
		MainScreen ms = new MainScreen( _model, this);
		getContentPane().add(ms);
		setModal(true);
		// pack must come before centering so the size is known; because the dialog is modal,
		// setVisible blocks the constructor until the dialog closes.
		pack();
		Helper.locateOnScreenCenter(this);
		setVisible(true);
	}

	public void appClose()
	{
		setVisible(false);
		dispose();
	}

	public void appDispose()
	{
		dispose();		
	}

	public void appHide()
	{
		setVisible(false);
	}
}
