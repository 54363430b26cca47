/*
 * Creates a new GrossBuch by queuing a create command, a register command and a currency-rates
 * request with GBInternalEngine, sending them in one exchange, then re-applying the logged-in user
 * and taking a backup. createGB passes the work to the inherited process method, and processNotGUI
 * does the work; the GUI hooks only clear the status bar. Caption, password and currency list are
 * fixed at construction. The password goes into the create command as raw bytes and into the
 * register command as an MD5 digest. When EnvEngine reports offline mode, nothing is sent.
 */
package ru.selvotro.grossbuch2.gui.processor;

import com.jgoodies.binding.list.ArrayListModel;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

import org.hsqldb.lib.MD5;

import ru.selvotro.common.util.random.RandomString;
import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.client.commandsystem.ICommunicationCommand;
import ru.selvotro.grossbuch.client.commandsystem.processor2.CurrRatesCommand;
import ru.selvotro.grossbuch.client.commandsystem.processor2.GBCreateCommand;
import ru.selvotro.grossbuch.client.commandsystem.processor2.GBRegesterCommand;
import ru.selvotro.grossbuch.client.database.UserManager;
import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch.client.gui.wizards.components.currency.CurrencyElement;
import ru.selvotro.grossbuch.gui.Application;
import ru.selvotro.grossbuch.internal.backup.BackupProcessor;
import ru.selvotro.grossbuch.internal.exception.HeavyException;
import ru.selvotro.grossbuch.internal.exception.LightException;
import ru.selvotro.grossbuch2.gui.MainModel;

/**
 * CommandCreateNewGB - processor for creating new GrossBuch
 */
public class CommandCreateNewGB extends CommandPrototype {
	/**
	 * caption of new GB 
	 */
	private final String gbCaption;
	/**
	 * password of new GB
	 */
	private final String gbPassword;
	/**
	 * list of currency for operation support
	 */
	private final ArrayListModel<CurrencyElement> gbCurrencyList;
	
	/**
	 * public constructor 
	 * @param caption caption of new GrossBuch
	 * @param password password of new GrossBuch 
	 * @param inCurrencyList list of currency for operation support
	 */
	public CommandCreateNewGB(final String caption, 
							  final String password, 
							  final ArrayListModel<CurrencyElement> inCurrencyList) {
		super();
		this.gbCaption = caption;
		this.gbPassword = password;
		// The list model is stored as given. Its ids are read only when processNotGUI runs, so
		// edits made to the model before then are included.
		this.gbCurrencyList = inCurrencyList;
	}
	/**
	 * create new GrossBuch with given caption & password 
	 */
	public void createGB(){
		process(((Application)Application.getInstance()), true);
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
        ResourceBundle rb = ResourceBundle.getBundle("ru.selvotro.grossbuch2.gui.processor.resources.processor");
        UserManager um = GBInternalEngine.getInstance().getUm();
        
        // The current user's id, password, name and icon are read before any command runs, so the
        // same values can be passed back to setLoggedUser once the exchange is over.
        final int usrID = um.getUserID();
        final String userPW = um.getUserPassword();
        final String userName = um.getUserName();
        final String userIcon = um.getUserIcon();
        
        // A single generated UID is put into both the create and the register command, which ties
        // the two requests to the same new GrossBuch.
        final String gbUID = RandomString.string(12);
        notifyStart(rb.getString("gbnew.start"));
        
    	GBCreateCommand gbcc = new GBCreateCommand();
    	gbcc.setCaption(this.gbCaption);
    	gbcc.setGbInfo("");
    	gbcc.setGbUID(gbUID);
    	gbcc.setUserPW(userPW);
    	gbcc.setUserName(userName);
    	// String.getBytes() with no argument encodes with the JVM default charset, while the MD5
    	// digest below uses the system encoding taken from EnvEngine.
    	gbcc.setGbPW(this.gbPassword.getBytes());
    	gbcc.setCurrencyList(this.getGBCurrencyList(this.gbCurrencyList));
    	
	  	GBRegesterCommand gbrc = new GBRegesterCommand();
	   	gbrc.setCmpName(EnvEngine.getInstance().getCmpName());
	   	gbrc.setGbUID(gbUID);
	   	gbrc.setMd5pw(MD5.encodeString(this.gbPassword, EnvEngine.getInstance().getSysEncoding()));
    	
    	
        // When offline, the commands are built but never queued. Only the start message has been
        // issued, and no backup is taken.
        if(!EnvEngine.getInstance().isOffline()){
        	// Three commands are queued in order (create, register, rates) and are sent together
        	// by processExternalCommnad.
        	GBInternalEngine.getInstance().prepareForIntrenalCommand();
        	GBInternalEngine.getInstance().addCommnad(gbcc, ICommunicationCommand.TYPE_GB_CREATE);
        	GBInternalEngine.getInstance().addCommnad(gbrc, ICommunicationCommand.TYPE_GB_REGESTER);        	
        	GBInternalEngine.getInstance().addCommnad(new CurrRatesCommand(), ICommunicationCommand.TYPE_GET_CURR_RATES);

        	// The finish message is issued before the exchange, not after it.
        	notifyFinish(rb.getString("gbnew.finish"));
        	
        	try {
				GBInternalEngine.getInstance().processExternalCommnad(this);
			} catch (LightException e) {
				// A LightException from the exchange is not rethrown. invokeAndWait shows the
				// connection-failure text on the Swing event thread and blocks this thread until
				// that is done, and then the data reload below still runs.
				try {
					SwingUtilities.invokeAndWait(new Runnable(){
						public void run(){
							((Application)Application.getInstance()).setMessage2StatusBar(ResourceManager.getInstance().getTextString("ststus.bar.connectiong.fail"));
						}
					});
				} catch (InterruptedException ie2) {
					// Interruption or a failure inside the Runnable is only printed; the command
					// carries on.
					ie2.printStackTrace();
				} catch (InvocationTargetException ite) {
					ite.printStackTrace();
				}					
			}		
			notifyStart(rb.getString("data.start"));
			GBInternalEngine.getInstance().prepareForIntrenalCommand();
			GBInternalEngine.getInstance().setLoggedUser(usrID, userPW, userName, userIcon);
			notifyStart(rb.getString("data.finish"));
			// The backup is skipped when MainModel has flagged a fatal error.
			if(!MainModel.getInstance().getHasFatalError()){
				notifyStart(rb.getString("data.backup.start"));
				BackupProcessor.createCurrentBackup();
				notifyStart(rb.getString("data.backup.finish"));
			}
			notifyStart(rb.getString("gbnew.end"));
        }
	}
	/**
	 * @return the gbCurrencyList
	 */
	public ArrayListModel<CurrencyElement> getGbCurrencyList() {
		return this.gbCurrencyList;
	}
	/**
	 * get array of prepared GB currency id's 
	 * @return array of prepared GB currency id's
	 */
	private int[] getGBCurrencyList(final ArrayListModel<CurrencyElement> inCurrencyList){
		// Example: a base element with id 1 (unchecked), a checked editable element with id 5 and
		// a checked non-editable element with id 7 give the array [1, 5].
		final int size = inCurrencyList.size();
		final ArrayList<Integer> ids = new ArrayList<Integer>();
		CurrencyElement currentElement = null;
		for(int i=0; i<size;i++){
			currentElement = inCurrencyList.get(i);
			// An element is kept if it is both checked and editable, or if it is the base currency
			// whatever its other flags.
			if((currentElement.isChecked() && currentElement.isEditable()) || currentElement.isBase()){
				ids.add(Integer.valueOf(currentElement.getId()));
			}
		}
		// The ids are copied into an int array in list order. An empty model, or a model where
		// nothing matches, gives an array of length 0.
		final int size2 = ids.size();
		final int[] resultLIst = new int[size2];
		for(int i=0; i<size2; i++){
			resultLIst[i] =ids.get(i).intValue();
		}
		return resultLIst;		
	}
}
