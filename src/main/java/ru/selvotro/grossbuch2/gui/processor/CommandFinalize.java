/*
 * Finalizes GrossBuch data with the server, either for the one GrossBuch given by UID or for a
 * batch supplied through setActionData. processNotGUI takes the batch path whenever a non-null
 * vector has been stored, so the mode depends on whether that setter was called before fixing.
 * Both paths call fnalazeGB or fnalazeGBCycle on GBInternalEngine and send finalize commands,
 * followed by rates, SMS, synchronization, planning and time requests. They then re-apply the
 * logged-in user and back up data unless a fatal error is flagged. A failed exchange goes to
 * finalizeFailed, and postDoGUI clears the status bar.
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

/**
 * CommandFinalize - processor  for finalizing data operation
 */
public class CommandFinalize extends CommandPrototype {
	/**
	 * Used only by the single-GrossBuch path; the batch path takes its UIDs from actionData.
	 */
	private final String gbUID;
	/**
	 * Null means single mode; any non-null vector, even an empty one, selects the batch path.
	 */
	private Vector<GBActionInfo> actionData;
	
	public CommandFinalize(final String gbUID) {
		super();
		actionData = null;
		this.gbUID = gbUID;
	}
	
	
	/**
	 * The vector is stored by reference, and passing null switches the command back to single
	 * mode.
	 */
	public void setActionData(final Vector<GBActionInfo> inActionData) {
		this.actionData = inActionData;
	}
	
	private boolean hasActionData() {
		return this.actionData != null;
	}
	
	/**
	 * start or continue fixing process
	 */
	public void fixing(){
		process(((Application)Application.getInstance()), true);
	}

	@Override
    protected void processNotGUI() throws HeavyException, LightException {
		if (hasActionData()) {
			finalizeActionBatch();
		}
		else {
			finalizeSingleGB();
		}
	}
	/**
	 * finalize single GB behaviour
	 */
	protected void finalizeSingleGB() throws HeavyException, LightException {		
        ResourceBundle rb = ResourceBundle.getBundle("ru.selvotro.grossbuch2.gui.processor.resources.processor");
        UserManager um = GBInternalEngine.getInstance().getUm();
        
        final int usrID = um.getUserID();
        final String userPW = um.getUserPassword();
        final String userName = um.getUserName();
        final String userIcon = um.getUserIcon();
        
        notifyStart(rb.getString("finalize.start"));
    	// The finalize command is built even when offline, but it is queued only in online mode.
    	FinalizeCommand fc = new FinalizeCommand();
    	fc.setGbUID(this.gbUID);
    	
        if(!EnvEngine.getInstance().isOffline()){
            // fnalazeGB is called for the UID before the finalize command and the follow-up
            // requests are queued, and all of them then go out in the one exchange at the next
            // call.
            GBInternalEngine.getInstance().fnalazeGB(this.gbUID);
            
        	GBInternalEngine.getInstance().prepareForIntrenalCommand();
        	GBInternalEngine.getInstance().addCommnad(fc, ICommunicationCommand.TYPE_GB_FINALAIZE);        	
        	GBInternalEngine.getInstance().addCommnad(new CurrRatesCommand(), ICommunicationCommand.TYPE_GET_CURR_RATES);
        	GBInternalEngine.getInstance().addCommnad(new SMSCommand(), ICommunicationCommand.TYPE_SMS_PROC);
        	GBInternalEngine.getInstance().addCommnad(new SynchronizeCommand(), ICommunicationCommand.TYPE_SYNC);
        	GBInternalEngine.getInstance().addCommnad(new PlanSynchronizeCommand(), ICommunicationCommand.TYPE_SYNC_PLANNING);
        	GBInternalEngine.getInstance().addCommnad(new BudgetSynchronizeCommand(), ICommunicationCommand.TYPE_SYNC_PLANNING);
        	GBInternalEngine.getInstance().addCommnad(new TimeGetCommand(), ICommunicationCommand.TYPE_GET_TIME);

        	notifyStart(rb.getString("finalize.finish"));
        	try {
				GBInternalEngine.getInstance().processExternalCommnad(this);
				// finalaizeOK runs only when the exchange returns without a LightException.
				finalaizeOK();
			} catch (LightException e) {
				finalizeFailed(e);
			}		
			// The reload and backup steps run whether the exchange succeeded or failed.
			notifyStart(rb.getString("data.start"));
			GBInternalEngine.getInstance().prepareForIntrenalCommand();
			GBInternalEngine.getInstance().setLoggedUser(usrID, userPW, userName, userIcon);
			notifyStart(rb.getString("data.finish"));
			if(!MainModel.getInstance().getHasFatalError()){
				notifyStart(rb.getString("data.backup.start"));
				BackupProcessor.createCurrentBackup();
				notifyStart(rb.getString("data.backup.finish"));
			}
			notifyStart(rb.getString("finalize.end"));
        }
	}
	/**
	 * finalize batch action behaviour
	 */
	protected void finalizeActionBatch() throws HeavyException, LightException {
		// The item count is read once, so the loop below uses the vector's size at this moment.
		final int actionCount = this.actionData.size();
        ResourceBundle rb = ResourceBundle.getBundle("ru.selvotro.grossbuch2.gui.processor.resources.processor");
        UserManager um = GBInternalEngine.getInstance().getUm();
        
        final int usrID = um.getUserID();
        final String userPW = um.getUserPassword();
        final String userName = um.getUserName();
        final String userIcon = um.getUserIcon();
        
        notifyStart(rb.getString("finalize.cycle.start"));
        FinalizeCommand fc = null;
        
        if(!EnvEngine.getInstance().isOffline()){
        	boolean isOK = true;
        	// Each item is queued and sent in its own exchange. With an empty vector the loop is
        	// skipped, isOK stays true, and the post-processing still runs.
        	for (int i=0; i<  actionCount; i++) {
        		notifyStart(rb.getString("finalize.cycle.item.start") + " " + actionData.get(i).getName());
        		fc = new FinalizeCommand();
        		fc.setGbUID(actionData.get(i).getUid());

        		// all but the last item are finalized as part of the cycle
        		if (i <  (actionCount -1)) {
        			// Example: with 3 items, indexes 0 and 1 go through fnalazeGBCycle and index 2
        			// through fnalazeGB. A single item goes only through fnalazeGB.
        			GBInternalEngine.getInstance().fnalazeGBCycle(actionData.get(i).getUid());
        		}
        		else {
        			GBInternalEngine.getInstance().fnalazeGB(actionData.get(i).getUid());
        		}
        		
        	
            	GBInternalEngine.getInstance().addCommnad(fc, ICommunicationCommand.TYPE_GB_FINALAIZE);
            	
            	try {
    				GBInternalEngine.getInstance().processExternalCommnad(this);
    				finalaizeOK();
    			} catch (LightException e) {
    				// The first failure stops the loop, so later items are not sent, and the
    				// post-processing exchange is skipped.
    				finalizeFailed(e);
    				isOK = false;
    				break;
    			}        		
        	}
        	
        	if (isOK) {//post process runs only if every item was finalized
            	GBInternalEngine.getInstance().prepareForIntrenalCommand();
            	GBInternalEngine.getInstance().addCommnad(new CurrRatesCommand(), ICommunicationCommand.TYPE_GET_CURR_RATES);
            	GBInternalEngine.getInstance().addCommnad(new SMSCommand(), ICommunicationCommand.TYPE_SMS_PROC);
            	GBInternalEngine.getInstance().addCommnad(new SynchronizeCommand(), ICommunicationCommand.TYPE_SYNC);
            	GBInternalEngine.getInstance().addCommnad(new PlanSynchronizeCommand(), ICommunicationCommand.TYPE_SYNC_PLANNING);
            	GBInternalEngine.getInstance().addCommnad(new BudgetSynchronizeCommand(), ICommunicationCommand.TYPE_SYNC_PLANNING);
            	GBInternalEngine.getInstance().addCommnad(new TimeGetCommand(), ICommunicationCommand.TYPE_GET_TIME);

        		try {
        			// A failure here is reported, but the user is still re-applied afterwards.
        			GBInternalEngine.getInstance().processExternalCommnad(this);
        			finalaizeOK();
        		} catch (LightException e) {
        			finalizeFailed(e);
        		}
        		
        		notifyStart(rb.getString("data.start"));
        		GBInternalEngine.getInstance().prepareForIntrenalCommand();
        		GBInternalEngine.getInstance().setLoggedUser(usrID, userPW, userName, userIcon);
        		notifyStart(rb.getString("data.finish"));        	
        	}
			// This check sits outside the isOK block, so a backup can still be taken after the
			// batch has stopped early.
			if(!MainModel.getInstance().getHasFatalError()){
				notifyStart(rb.getString("data.backup.start"));
				BackupProcessor.createCurrentBackup();
				notifyStart(rb.getString("data.backup.finish"));
			}
			notifyStart(rb.getString("finalize.cycle.stop"));
			
			return;					
        }
	}
	
	/**
	 * Empty hook called after each successful exchange.
	 */
	protected void finalaizeOK() {}
	
	protected void finalizeFailed(final LightException e){
		// The failure is written to standard output before the status bar is updated.
		System.out.println("finalization failed " + e.getExceptionString());
		
		try {
			// invokeAndWait blocks the calling thread until the Swing event thread has set the
			// connection-failure text.
			SwingUtilities.invokeAndWait(new Runnable(){
				public void run(){
					((Application)Application.getInstance()).setMessage2StatusBar(ResourceManager.getInstance().getTextString("ststus.bar.connectiong.fail"));
				}
			});
		} catch (InterruptedException ie2) {
			ie2.printStackTrace();
		} catch (InvocationTargetException ite) {
			ite.printStackTrace();
		}					
	}

	@Override
	protected void preDoGUI() {}

	@Override
	protected void normalDoGUI() {}

	@Override
	protected void postDoGUI() {
		((Application)Application.getInstance()).setMessage2StatusBar("");
	}
}
