/*
 * Logs the current user off through GBInternalEngine and then takes a backup, unless MainModel
 * reports a fatal error. logoff() hands the main Application window to the inherited process
 * routine, and the three GUI hooks do nothing.
 */
package ru.selvotro.grossbuch2.gui.processor;

import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.gui.Application;
import ru.selvotro.grossbuch.internal.backup.BackupProcessor;
import ru.selvotro.grossbuch.internal.exception.HeavyException;
import ru.selvotro.grossbuch.internal.exception.LightException;
import ru.selvotro.grossbuch2.gui.MainModel;

public class CommandUserLogoff extends CommandPrototype
{
	public void logoff ()
	{
		process ((Application) Application.getInstance(), false);
	}

	protected void processNotGUI () throws HeavyException, LightException
	{
		GBInternalEngine.getInstance().prepareForIntrenalCommand();
		GBInternalEngine.getInstance().prepareForIntrenalCommand();
		GBInternalEngine.getInstance().logoffUser();
		
		//backup
		if (!MainModel.getInstance().getHasFatalError())
		{
			BackupProcessor.createCurrentBackup();
		}
	}

	protected void preDoGUI () { }
	protected void normalDoGUI () { }
	protected void postDoGUI () { }
}
