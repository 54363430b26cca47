/*
 * Runs a version query through GBInternalEngine when the user asks for an update check, then opens
 * the version dialog. checking() hands the main Application window to the inherited process
 * routine. processNotGUI builds a VersionGetCommand carrying the running version name and the
 * automatic flag, queues it and runs the exchange. Success goes to the empty updatecheckOK hook; a
 * LightException goes to updatecheckFailed, which writes a failure text to the status bar, and
 * postDoGUI clears that bar.
 */
package ru.selvotro.grossbuch2.gui.processor;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.client.commandsystem.processor2.VersionGetCommand;
import ru.selvotro.grossbuch.client.custom.log.LogProducer;
import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch.client.gui.versions.VersionDispatcher;
import ru.selvotro.grossbuch.gui.Application;
import ru.selvotro.grossbuch.internal.exception.HeavyException;
import ru.selvotro.grossbuch.internal.exception.LightException;

public class CommandUpdatesCheck extends CommandPrototype
{
	/**
	 * Defaults to false and is copied into the VersionGetCommand on each run, so setAutomatic must
	 * be called before checking to take effect.
	 */
	private boolean automatic = false;

	public void checking ()
	{
		process ((Application) Application.getInstance(), true);
	}

	protected void processNotGUI () throws HeavyException,LightException
	{
		VersionGetCommand vc = new VersionGetCommand();
		vc.setVersionName (LogProducer.getInstance().getVersionName());
		vc.setAutomatic (automatic);

		// In offline mode neither the query nor the dialog happens.
		if (!EnvEngine.getInstance().isOffline())
		{
			GBInternalEngine.getInstance().prepareForIntrenalCommand();
			GBInternalEngine.getInstance().addCommnad (vc, 7);

			try
			{
				GBInternalEngine.getInstance().processExternalCommnad (this);
				updatecheckOK();
			}
			catch (final LightException e) { updatecheckFailed (e); }
			
			// Queued whether or not the exchange threw, so the manual-mode dialog opens even after
			// a failed check.
			SwingUtilities.invokeLater (new Runnable()
								{  public void run(){ VersionDispatcher vdLink = new VersionDispatcher(); vdLink.showVersionDialog (VersionDispatcher.TYPE_MANUAL); }});
		}
	}

	protected void updatecheckOK () { }

	protected void updatecheckFailed (final LightException e)
	{
		try
		{
			// invokeAndWait blocks until the status bar shows the failure text; Swing does not
			// allow it to be called from the event dispatch thread itself.
			SwingUtilities.invokeAndWait (new Runnable()
								{  public void run(){  ((Application) Application.getInstance()).setMessage2StatusBar (ResourceManager.getInstance().getTextString ("ststus.bar.connectiong.fail")); }});
		}
		catch (InterruptedException ie2) { ie2.printStackTrace(); }
		catch (InvocationTargetException ite) { ite.printStackTrace(); }
	}

	protected void preDoGUI () { }
	protected void normalDoGUI () { }
	
	protected void postDoGUI ()
	{
		((Application) Application.getInstance()).setMessage2StatusBar ("");
	}

	public void setAutomatic (boolean automatic) { this.automatic = automatic; }
	public boolean isAutomatic () { return automatic; }
}
