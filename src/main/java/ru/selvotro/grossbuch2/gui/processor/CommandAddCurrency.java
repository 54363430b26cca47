/*
 * Finalizes one account group online and then runs a queue of follow-up commands on the shared
 * GBInternalEngine: a rate fetch, rate adding for this group, finalize, SMS, sync, planning sync,
 * budget sync and a time fetch. fixing() starts the work through CommandPrototype.process, and
 * processNotGUI reports progress with notifyStart. The logged-in user's id, password, name and
 * icon are saved before the engine is prepared, and they are set back after the run. A backup
 * follows unless MainModel reports a fatal error. Only the start notice appears when the
 * environment is offline.
 */
package ru.selvotro.grossbuch2.gui.processor;

import java.lang.reflect.InvocationTargetException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.SwingUtilities;

import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.client.commandsystem.ICommunicationCommand;
import ru.selvotro.grossbuch.client.commandsystem.processor2.BudgetSynchronizeCommand;
import ru.selvotro.grossbuch.client.commandsystem.processor2.CurrRatesCommand;
import ru.selvotro.grossbuch.client.commandsystem.processor2.FinalizeCommand;
import ru.selvotro.grossbuch.client.commandsystem.processor2.GBAddCRatesCommand;
import ru.selvotro.grossbuch.client.commandsystem.processor2.PlanSynchronizeCommand;
import ru.selvotro.grossbuch.client.commandsystem.processor2.SMSCommand;
import ru.selvotro.grossbuch.client.commandsystem.processor2.SynchronizeCommand;
import ru.selvotro.grossbuch.client.commandsystem.processor2.TimeGetCommand;
import ru.selvotro.grossbuch.client.database.UserManager;
import ru.selvotro.grossbuch.client.database.helpers.GBActionInfo;
import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch.gui.Application;
import ru.selvotro.grossbuch.internal.backup.BackupProcessor;
import ru.selvotro.grossbuch.internal.exception.HeavyException;
import ru.selvotro.grossbuch.internal.exception.LightException;
import ru.selvotro.grossbuch2.gui.MainModel;

public class CommandAddCurrency extends CommandPrototype {

    private final String gbUID;
    /**
     * Action list supplied from outside through setActionData; it stays null until that call.
     */
    private Vector<GBActionInfo> actionData=null;
    
    public CommandAddCurrency(String gbUID) {
  	  	 this.gbUID = gbUID;
    }
    
    public void setActionData(Vector<GBActionInfo> inActionData){
    	actionData=inActionData;
    }


    public void fixing() {
	process((Application) Application.getInstance(), true);
    }

    @Override
    protected void processNotGUI() throws HeavyException, LightException {
	ResourceBundle rb = ResourceBundle.getBundle("ru.selvotro.grossbuch2.gui.processor.resources.processor");
	UserManager um = GBInternalEngine.getInstance().getUm();
	// Captured before the engine is prepared for internal commands, so that setLoggedUser can put
	// the same user back once the queued commands have run.
	int usrID = um.getUserID();
	String userPW = um.getUserPassword();
	String userName = um.getUserName();
	String userIcon = um.getUserIcon();

	notifyStart(rb.getString("addcurr.start"));
	FinalizeCommand fc = new FinalizeCommand();
	
	fc.setGbUID(this.gbUID);
	
	
	// Password of this group, looked up by its gbUID and handed to the rate-adding command.
	String gbPassword = um.getPasswordBygbUID(this.gbUID);

	// When offline, the whole body is skipped, including the user restore and the backup.
	if (!EnvEngine.getInstance().isOffline()) {

	// The group is finalized directly before the queue is built, and a FinalizeCommand for the
	// same gbUID is also queued later.
	GBInternalEngine.getInstance().fnalazeGB(this.gbUID);	
	GBInternalEngine.getInstance().prepareForIntrenalCommand();
	
	// Commands run in the order they are queued: rates are fetched before they are added to this
	// group, and finalize comes after that.
	GBInternalEngine.getInstance().addCommnad(new CurrRatesCommand(), ICommunicationCommand.TYPE_GET_CURR_RATES);
	
	GBInternalEngine.getInstance().addCommnad(new GBAddCRatesCommand(gbPassword,this.gbUID), 6);
	
	GBInternalEngine.getInstance().addCommnad(fc, ICommunicationCommand.TYPE_GB_FINALAIZE);
	
	GBInternalEngine.getInstance().addCommnad(new SMSCommand(), ICommunicationCommand.TYPE_SMS_PROC);
	
	GBInternalEngine.getInstance().addCommnad(new SynchronizeCommand(), ICommunicationCommand.TYPE_SYNC);
	
	GBInternalEngine.getInstance().addCommnad(new PlanSynchronizeCommand(), ICommunicationCommand.TYPE_SYNC_PLANNING);
	        GBInternalEngine.getInstance().addCommnad(new BudgetSynchronizeCommand(), ICommunicationCommand.TYPE_SYNC_PLANNING);

	
	GBInternalEngine.getInstance().addCommnad(new TimeGetCommand(), ICommunicationCommand.TYPE_GET_TIME);
	
	notifyStart(rb.getString("addcurr.finish"));

	// A LightException is handled here so that the user restore and backup below still run; a
	// HeavyException from the run propagates to the caller.
	try {
	    GBInternalEngine.getInstance().processExternalCommnad(this);
	    finalaizeOK();
	    
	} catch (LightException e) {
	   finalizeFailed(e);
	}

	notifyStart(rb.getString("data.start"));
	// восстановление данных обратно в движок
	GBInternalEngine.getInstance().prepareForIntrenalCommand();

	GBInternalEngine.getInstance().setLoggedUser(usrID, userPW, userName, userIcon);

	notifyStart(rb.getString("data.finish"));
	// The backup is skipped when MainModel has recorded a fatal error.
	if (!MainModel.getInstance().getHasFatalError()) {
	    notifyStart(rb.getString("data.backup.start"));

	    BackupProcessor.createCurrentBackup();
	    notifyStart(rb.getString("data.backup.finish"));

	}

	notifyStart(rb.getString("addcurr.end"));

	}
    }

    /**
     * Hook called after a run with no LightException; it does nothing here.
     */
    protected void finalaizeOK(){
	
    }
 
    /**
     * Prints the failure text, then shows the connection-failure message in the status bar;
     * invokeAndWait blocks this worker until the Swing thread has set the message.
     */
    protected void finalizeFailed(LightException e){
	System.out.println("finalization failed "+e.getExceptionString());
	 try {

	         SwingUtilities.invokeAndWait(new Runnable() {
	 	    public void run() {
		    	((Application) Application.getInstance())
		    	.setMessage2StatusBar(ResourceManager.getInstance().getTextString("ststus.bar.connectiong.fail"));
	 	    }
	 	});
	 
	    } catch (InterruptedException ie2) {
		ie2.printStackTrace();
	    } catch (InvocationTargetException ite) {
		ite.printStackTrace();
	    }
    }
    
    @Override
    protected void preDoGUI() {
    }

    @Override
    protected void normalDoGUI() {

    }

    /**
     * Clears the status bar after the job, which also removes any failure message set by
     * finalizeFailed.
     */
    @Override
    protected void postDoGUI() {
	((Application) Application.getInstance()).setMessage2StatusBar("");
    }

}
