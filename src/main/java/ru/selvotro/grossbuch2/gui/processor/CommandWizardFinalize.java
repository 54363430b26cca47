/*
 * Runs the finalize command from inside a wizard dialog: fixing() passes that dialog to the
 * inherited process routine instead of the main window. On success it sends a SimpleSignalWrapper
 * signal to GBInternalEngine's export observers. On a LightException it shows the exception text
 * as a warning on the event dispatch thread and waits for that. postDoGUI clears the status bar.
 */
package ru.selvotro.grossbuch2.gui.processor;

import java.lang.reflect.InvocationTargetException;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.client.states.signals.SimpleSignalWrapper;
import ru.selvotro.grossbuch.gui.Application;
import ru.selvotro.grossbuch.internal.exception.LightException;

public class CommandWizardFinalize extends CommandFinalize
{
	private JDialog dial; 

	public CommandWizardFinalize (String gbUID, JDialog dial)
	{
		super (gbUID);
		this.dial = dial; 
	}

	public void fixing ()
	{
		process (dial, true);
	}

	protected void finalaizeOK ()
	{
		GBInternalEngine.getInstance().notifyExportObservers (null, 
									new SimpleSignalWrapper (8));
	}

	protected void finalizeFailed (final LightException e)
	{
		try
		{
			SwingUtilities.invokeAndWait (new Runnable()
								{  public void run(){  ((Application) Application.getInstance()).showWarnMSG (e.getExceptionString()); }});
		}
		catch (InterruptedException ie2) { ie2.printStackTrace(); }
		catch (InvocationTargetException ite) { ite.printStackTrace(); }
	}
	
	protected void postDoGUI ()
	{
		((Application) Application.getInstance()).setMessage2StatusBar ("");
	}
}
