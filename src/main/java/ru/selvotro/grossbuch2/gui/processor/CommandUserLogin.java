/*
 * Checks a user's password and, when online, runs the startup exchange with GBInternalEngine. It
 * then logs the user in, takes a backup and deals with unfinished actions. loginUser() passes the
 * password field to the inherited process routine. processNotGUI does the work and reports stages
 * through notifyStart and notifyFinish, using texts from the processor resource bundle, while
 * preDoGUI clears the status bar and the password field. The setters let one instance be refilled
 * with another user's id, password, name and icon before loginUser is called again.
 */
package ru.selvotro.grossbuch2.gui.processor;

import java.lang.reflect.InvocationTargetException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.client.commandsystem.ICommunicationCommand;
import ru.selvotro.grossbuch.client.commandsystem.processor2.AdvertSystemCommand;
import ru.selvotro.grossbuch.client.commandsystem.processor2.BudgetSynchronizeCommand;
import ru.selvotro.grossbuch.client.commandsystem.processor2.CurrRatesCommand;
import ru.selvotro.grossbuch.client.commandsystem.processor2.PlanSynchronizeCommand;
import ru.selvotro.grossbuch.client.commandsystem.processor2.SMSCommand;
import ru.selvotro.grossbuch.client.commandsystem.processor2.SynchronizeCommand;
import ru.selvotro.grossbuch.client.commandsystem.processor2.TimeGetCommand;
import ru.selvotro.grossbuch.client.commandsystem.processor2.VersionGetCommand;
import ru.selvotro.grossbuch.client.custom.log.LogProducer;
import ru.selvotro.grossbuch.client.database.helpers.GBActionInfo;
import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch.client.gui.versions.VersionDispatcher;
import ru.selvotro.grossbuch.client.gui.wizards.WizardFactory;
import ru.selvotro.grossbuch.gui.Application;
import ru.selvotro.grossbuch.internal.backup.BackupProcessor;
import ru.selvotro.grossbuch.internal.exception.HeavyException;
import ru.selvotro.grossbuch.internal.exception.LightException;
import ru.selvotro.grossbuch2.gui.MainModel;

public class CommandUserLogin extends CommandPrototype
{
	private int id;
	private String password;
	private String name;
	private String iconName;
	private JPasswordField jcomp;

	public CommandUserLogin (int _id, String _pass, String _name, String _iconName, JPasswordField comp)
	{
		this.id = _id;
		this.password = _pass;
		this.name = _name;
		this.iconName = _iconName;
		jcomp = comp;
	}

	public void loginUser ()
	{
		process (jcomp, false);
	}

	public void setIconName (String iconName) { this.iconName = iconName; }
	public void setId (int id) { this.id = id; }
	public void setName (String name) { this.name = name; }
	public void setPassword (String password) { this.password = password; }

	protected void processNotGUI () throws HeavyException, LightException
	{
		// Everything below depends on isUserValid accepting this id and password; otherwise the
		// else branch throws before any command is queued, any backup is taken or setLoggedUser is
		// called.
		if (GBInternalEngine.getInstance().isUserValid (id, password))
		{
			final ResourceBundle rb = ResourceBundle.getBundle
										("ru.selvotro.grossbuch2.gui.processor.resources.processor");

			// Offline, the whole exchange is skipped, but the login, backup and pending-action
			// handling below still run.
			if (!EnvEngine.getInstance().isOffline())
			{
				startNotification();
				
				notifyStart (rb.getString ("user.login.start"));
				
				GBInternalEngine.getInstance().prepareForIntrenalCommand();

				// Queues the commands in this order: SMS processing, currency rates,
				// synchronization, plan and budget synchronization, adverts, version query and
				// time query.
				GBInternalEngine.getInstance().addCommnad (new SMSCommand(), ICommunicationCommand.TYPE_SMS_PROC);
				GBInternalEngine.getInstance().addCommnad (new CurrRatesCommand(), ICommunicationCommand.TYPE_GET_CURR_RATES);
				GBInternalEngine.getInstance().addCommnad (new SynchronizeCommand(), ICommunicationCommand.TYPE_SYNC);
				GBInternalEngine.getInstance().addCommnad (new PlanSynchronizeCommand(), ICommunicationCommand.TYPE_SYNC_PLANNING);
				GBInternalEngine.getInstance().addCommnad (new BudgetSynchronizeCommand(), ICommunicationCommand.TYPE_SYNC_PLANNING);
				GBInternalEngine.getInstance().addCommnad (new AdvertSystemCommand(), 7);

				// The version command carries the running version name from LogProducer, as in the
				// manual update check.
				VersionGetCommand vgcReference = new VersionGetCommand();
				vgcReference.setVersionName (LogProducer.getInstance().getVersionName());
				GBInternalEngine.getInstance().addCommnad (vgcReference, 7);
				GBInternalEngine.getInstance().addCommnad (new TimeGetCommand(), ICommunicationCommand.TYPE_GET_TIME);
				
				notifyFinish (rb.getString ("user.login.finish"));

				try
				{
					GBInternalEngine.getInstance().processExternalCommnad (this);
				}
				catch (LightException e)
				{
					// A failed exchange does not abort the login: the failure text is shown on the
					// status bar, waiting for the event dispatch thread, and execution continues
					// to setLoggedUser.
					try
					{
						SwingUtilities.invokeAndWait (new Runnable()
												{ public void run()
													{ ((Application) Application.getInstance()).setMessage2StatusBar (ResourceManager.getInstance().getTextString ("ststus.bar.connectiong.fail")); }});
					}
					catch (InterruptedException ie2) { ie2.printStackTrace(); }
					catch (InvocationTargetException ite) { ite.printStackTrace(); }
				}

				notifyStart (rb.getString ("data.start"));
				GBInternalEngine.getInstance().prepareForIntrenalCommand();
			}

			// Reached both online and offline, and only after a valid password.
			GBInternalEngine.getInstance().setLoggedUser (id, password, name, iconName);

			notifyStart (rb.getString ("data.finish"));

			//dangling transacions info
			Vector<GBActionInfo> actionData = GBInternalEngine.getInstance().getUm().getGBActionsInfo (id);
			// True when the user has no GBActionInfo entries; e.g. an empty vector gives
			// noFinalize true, which skips finalizing and may show the automatic version dialog
			// instead.
			final boolean noFinalize = actionData.isEmpty();
			
			//backup
			if (!MainModel.getInstance().getHasFatalError())
			{
				// This backup is taken only while MainModel reports no fatal error.
				notifyStart (rb.getString ("data.backup.start"));
				BackupProcessor.createCurrentBackup();
				notifyStart (rb.getString ("data.backup.finish"));
			}

			notifyStart (rb.getString("user.login.end"));
			
			// Notifications are finished and closed before any finalize step or version dialog
			// below is started.
			finishNotification();
			notifyClose();

			if (!noFinalize)
			{
				// With auto-finalize on, a CommandFinalize with a null id gets the pending action
				// data and runs on the event dispatch thread; otherwise the finalize wizard is
				// opened there for the user.
				if (EnvEngine.getInstance().isAutoFinalize())
				{
					final CommandFinalize finCommand = new CommandFinalize (null);
					finCommand.setActionData (actionData);
					
					SwingUtilities.invokeLater (new Runnable() 
									{ public void run() { finCommand.fixing(); }});	
				}
				else
				{
					SwingUtilities.invokeLater (new Runnable() 
									{ public void run() { WizardFactory.getFinalizeWizard(); }});
				}
			}
			else
			{
				// Reached only when nothing is pending; the version dialog is created directly
				// here rather than through invokeLater.
				if (EnvEngine.getInstance().isAutoVersionCheck())
				{
					VersionDispatcher dvLink = new VersionDispatcher();
					dvLink.showVersionDialog (VersionDispatcher.TYPE_AUTOMATIC);
				}
			}
		}
		else
		{
			// Carries the wrong-password code and message key; no remote command or backup has run
			// at this point.
			throw new LightException (LightException.WRONG_USER_PW, "exception.light.wrong.password");
		}
	}

	protected void preDoGUI ()
	{
		((Application) Application.getInstance()).setMessage2StatusBar ("");
		// Removes the typed password from the field.
		jcomp.setText ("");
	}
	
	protected void normalDoGUI () { }
	protected void postDoGUI () { }
}
