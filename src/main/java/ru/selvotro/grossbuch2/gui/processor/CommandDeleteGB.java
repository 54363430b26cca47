/*
 * Deletes the GrossBuch named by a UID. processNotGUI queues one delete command carrying the
 * current user's id, sends it through GBInternalEngine, then re-applies the logged-in user and
 * takes a backup unless MainModel reports a fatal error. When offline, only the start message is
 * issued.
 */
package ru.selvotro.grossbuch2.gui.processor;

import java.lang.reflect.InvocationTargetException;
import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.client.commandsystem.ICommunicationCommand;
import ru.selvotro.grossbuch.client.commandsystem.processor2.GBDeleteCommand;
import ru.selvotro.grossbuch.client.database.UserManager;
import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch.gui.Application;
import ru.selvotro.grossbuch.internal.backup.BackupProcessor;
import ru.selvotro.grossbuch.internal.exception.HeavyException;
import ru.selvotro.grossbuch.internal.exception.LightException;
import ru.selvotro.grossbuch2.gui.MainModel;

/**
 * CommandDeleteGB - processor for deleteting GB
 */
public class CommandDeleteGB extends CommandPrototype {
	
	/**
	 * uid of GB to delete 
	 */
	private final String gbUID;
	
	/**
	 * public constructor 
	 * @param uid uid of GB to delete
	 */
	public CommandDeleteGB(final String uid){
		super();
		this.gbUID = uid;
	}
	/**
	 * delete GB 
	 */
	public void deleteGB(){
		process((Application)Application.getInstance(), true);
	}

	@Override
	protected void preDoGUI() {
		((Application)Application.getInstance()).setMessage2StatusBar("");
	}

	@Override
	protected void normalDoGUI() {
	}

	@Override
	protected void postDoGUI() {
	}

	@Override
	protected void processNotGUI() throws HeavyException, LightException {
		final ResourceBundle rb = ResourceBundle.getBundle("ru.selvotro.grossbuch2.gui.processor.resources.processor");
		// The user details are captured before the exchange so they can be handed back to
		// setLoggedUser afterwards.
		final UserManager um = GBInternalEngine.getInstance().getUm();
        final int usrID = um.getUserID();
        final String userPW = um.getUserPassword();
        final String userName = um.getUserName();
        final String userIcon = um.getUserIcon();        
        
        notifyStart(rb.getString("gbdel.start"));
        final GBDeleteCommand gbdc = new GBDeleteCommand();
        // The delete request carries the current user's id as well as the target UID.
        gbdc.setUserID(usrID);
        gbdc.setGbUID(this.gbUID);
    	
    	
        // Offline mode skips queuing and sending altogether.
        if(!EnvEngine.getInstance().isOffline()){
        	GBInternalEngine.getInstance().prepareForIntrenalCommand();
        	GBInternalEngine.getInstance().addCommnad(gbdc, ICommunicationCommand.TYPE_GB_DELETE);
        	
        	try {
				GBInternalEngine.getInstance().processExternalCommnad(this);
			} catch (LightException e) {
				try {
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
			notifyStart(rb.getString("data.start"));
			// The engine is prepared again before setLoggedUser re-applies the user captured at
			// the start.
			GBInternalEngine.getInstance().prepareForIntrenalCommand();
			GBInternalEngine.getInstance().setLoggedUser(usrID, userPW, userName, userIcon);
			notifyStart(rb.getString("data.finish"));
			// The backup runs only if no fatal error is flagged in MainModel.
			if(!MainModel.getInstance().getHasFatalError()){
				notifyStart(rb.getString("data.backup.start"));
				BackupProcessor.createCurrentBackup();
				notifyStart(rb.getString("data.backup.finish"));
			}
			notifyStart(rb.getString("gbdel.end"));
        }
	}
}
