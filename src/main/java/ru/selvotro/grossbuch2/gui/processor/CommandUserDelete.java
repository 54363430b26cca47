/*
 * Deletes a named user through GBInternalEngine and then backs up the data. deleteUser() puts a
 * connecting message on the status bar and hands the given component to the inherited process
 * routine. processNotGUI queues a UserDeleteCommand, runs the exchange and reports each stage
 * through notifyStart with texts from the processor resource bundle. It takes a backup unless
 * MainModel reports a fatal error. preDoGUI clears the status bar and inverts MainModel's user
 * switcher flag.
 */
package ru.selvotro.grossbuch2.gui.processor;

import java.awt.Component;
import java.util.ResourceBundle;

import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.client.commandsystem.processor2.UserDeleteCommand;
import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch.gui.Application;
import ru.selvotro.grossbuch.internal.backup.BackupProcessor;
import ru.selvotro.grossbuch.internal.exception.HeavyException;
import ru.selvotro.grossbuch.internal.exception.LightException;
import ru.selvotro.grossbuch2.gui.MainModel;

public class CommandUserDelete extends CommandPrototype
{
	private String name;
	private Component jcomp;

	public CommandUserDelete (String _name, Component comp)
	{
		this.name = _name;
		this.jcomp = comp;
	}

	public void deleteUser ()
	{
		((Application) Application.getInstance()).setMessage2StatusBar (ResourceManager.getInstance().getTextString ("ststus.bar.connectiong"));
		process (jcomp, true);
	}

	protected void processNotGUI () throws HeavyException, LightException
	{
		GBInternalEngine.getInstance().prepareForIntrenalCommand();

		ResourceBundle rb = ResourceBundle.getBundle
						("ru.selvotro.grossbuch2.gui.processor.resources.processor");

		notifyStart (rb.getString ("userdel.start"));
		
		UserDeleteCommand udc = new UserDeleteCommand();
		udc.setUserName (name);

		GBInternalEngine.getInstance().addCommnad (udc, udc.getType());

		// The failure is held rather than thrown at once, so the second prepareForIntrenalCommand
		// below runs on both success and failure before the LightException propagates; a failed
		// delete skips the backup and the closing message.
		LightException le = null;
		try { GBInternalEngine.getInstance().processExternalCommnad (this); }
		catch (LightException e) { le = e; }

		GBInternalEngine.getInstance().prepareForIntrenalCommand();

		if (le != null) { throw le; }

		if (!MainModel.getInstance().getHasFatalError())
		{
			notifyStart (rb.getString ("data.backup.start"));
			BackupProcessor.createCurrentBackup();
			notifyStart (rb.getString ("data.backup.finish"));
		}

		notifyStart (rb.getString ("userdel.end"));
	}

	protected void exceptionWarn (String exceptionString)
	{
		super.exceptionWarn (exceptionString);
	}

	protected void preDoGUI ()
	{
		((Application) Application.getInstance()).setMessage2StatusBar ("");

		// Inverts the stored flag, e.g. true becomes false and false becomes true.
		Boolean currentVal = MainModel.getInstance().getUserSwitcher();
		MainModel.getInstance().setUserSwitcher (!currentVal);
	}
	
	protected void normalDoGUI () {}
	protected void postDoGUI () { }
}
