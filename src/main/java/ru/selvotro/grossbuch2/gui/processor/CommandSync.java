/*
 * Synchronizes the open base with the server when online. processNotGUI queues SMS, currency-rate,
 * data, plan, budget and time commands and hands them to the engine with this command as the
 * progress notifier. It then logs the saved user in again and makes a backup unless MainModel has
 * a fatal error. A connection failure is only shown in the status bar, and the later steps still
 * run. Offline, only sync.start is posted and nothing else happens.
 */
package ru.selvotro.grossbuch2.gui.processor;

import java.lang.reflect.InvocationTargetException;
import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.client.commandsystem.ICommunicationCommand;
import ru.selvotro.grossbuch.client.commandsystem.processor2.BudgetSynchronizeCommand;
import ru.selvotro.grossbuch.client.commandsystem.processor2.CurrRatesCommand;
import ru.selvotro.grossbuch.client.commandsystem.processor2.PlanSynchronizeCommand;
import ru.selvotro.grossbuch.client.commandsystem.processor2.SMSCommand;
import ru.selvotro.grossbuch.client.commandsystem.processor2.SynchronizeCommand;
import ru.selvotro.grossbuch.client.commandsystem.processor2.TimeGetCommand;
import ru.selvotro.grossbuch.client.database.UserManager;
import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch.gui.Application;
import ru.selvotro.grossbuch.internal.backup.BackupProcessor;
import ru.selvotro.grossbuch.internal.exception.HeavyException;
import ru.selvotro.grossbuch.internal.exception.LightException;
import ru.selvotro.grossbuch2.gui.MainModel;

public class CommandSync extends CommandPrototype {


    public void suncghronize() {
	// trace is true, so progress is shown in the wait dialog and notifyClose is sent once
	// processNotGUI returns.
	process((Application) Application.getInstance(), true);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * ru.selvotro.grossbuch2.gui.processor.CommandPrototype#processNotGUI()
     */
    @Override
    protected void processNotGUI() throws HeavyException, LightException {

	ResourceBundle rb = ResourceBundle
		.getBundle("ru.selvotro.grossbuch2.gui.processor.resources.processor");

	notifyStart(rb.getString("sync.start"));

	// User data is read before prepareForIntrenalCommand and given back to setLoggedUser after the
	// engine commands.
	UserManager um = GBInternalEngine.getInstance().getUm();
	int usrID = um.getUserID();
	String userPW = um.getUserPassword();
	String userName = um.getUserName();
	String userIcon = um.getUserIcon();

	if (!EnvEngine.getInstance().isOffline()) {
	    GBInternalEngine.getInstance().prepareForIntrenalCommand();
	    // Queued in this order: SMS, currency rates, data sync, plan sync, budget sync and time,
	    // then handed to processExternalCommnad below.
	    GBInternalEngine.getInstance().addCommnad(new SMSCommand(), ICommunicationCommand.TYPE_SMS_PROC);
	    GBInternalEngine.getInstance().addCommnad(new CurrRatesCommand(), ICommunicationCommand.TYPE_GET_CURR_RATES);
	    GBInternalEngine.getInstance().addCommnad(
		    new SynchronizeCommand(), ICommunicationCommand.TYPE_SYNC);
	    GBInternalEngine.getInstance().addCommnad(new PlanSynchronizeCommand(), ICommunicationCommand.TYPE_SYNC_PLANNING);
	    GBInternalEngine.getInstance().addCommnad(new BudgetSynchronizeCommand(), ICommunicationCommand.TYPE_SYNC_PLANNING);
	    
	    GBInternalEngine.getInstance().addCommnad(new TimeGetCommand(), ICommunicationCommand.TYPE_GET_TIME);

	    notifyFinish(rb.getString("sync.finish"));

	    try {
		GBInternalEngine.getInstance().processExternalCommnad(this);
	    } catch (LightException e) {
		try {
		    SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			    ((Application) Application.getInstance())
				    .setMessage2StatusBar(ResourceManager
					    .getInstance().getTextString(
						    "ststus.bar.connectiong.fail"));
			}
		    });
		} catch (InterruptedException ie2) {
		    ie2.printStackTrace();
		} catch (InvocationTargetException ite) {
		    ite.printStackTrace();
		}
	    }

	    // These steps run whether or not the engine call failed.
	    notifyStart(rb.getString("data.start"));

	    GBInternalEngine.getInstance().prepareForIntrenalCommand();
	    GBInternalEngine.getInstance().setLoggedUser(usrID, userPW,
		    userName, userIcon);

	    notifyStart(rb.getString("data.finish"));

	    // No backup is made when MainModel reports a fatal error.
	    if (!MainModel.getInstance().getHasFatalError()) {
		notifyStart(rb.getString("data.backup.start"));

		BackupProcessor.createCurrentBackup();

		notifyStart(rb.getString("data.backup.finish"));
	    }

	    notifyStart(rb.getString("sync.end"));

	}

    }

    /*
     * (non-Javadoc)
     * 
     * @see ru.selvotro.grossbuch2.gui.processor.CommandPrototype#preDoGUI()
     */
    @Override
    protected void preDoGUI() {
	((Application) Application.getInstance()).setMessage2StatusBar("");
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * ru.selvotro.grossbuch2.gui.processor.CommandPrototype#normalDoGUI()
     */
    @Override
    protected void normalDoGUI() {
    }

    /*
     * (non-Javadoc)
     * 
     * @see ru.selvotro.grossbuch2.gui.processor.CommandPrototype#postDoGUI()
     */
    @Override
    protected void postDoGUI() {
    }

}
