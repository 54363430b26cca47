/*
 * Turns a filled UserCreationModel into server commands and runs them on a SwingWorkerVariant
 * while a wait dialog reports progress. process picks a path by createGBLater: false queues user
 * creation, GB creation and GB registration, while true queues user creation alone. Each path
 * prepares the GBInternalEngine, adds commands, executes them with this object as status notifier,
 * then prepares the engine again. A LightException during execution becomes a warning shown
 * synchronously on the event thread. Other caught exceptions are kept and shown as an error after
 * the work. Every notifier callback posts its dialog update with invokeLater.
 */
package ru.selvotro.grossbuch.client.gui.wizards.users.processors;

import com.jgoodies.binding.list.ArrayListModel;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

import org.hsqldb.lib.MD5;

import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.client.commandsystem.UserStatusNotifier;
import ru.selvotro.grossbuch.client.commandsystem.processor2.GBCreateCommand;
import ru.selvotro.grossbuch.client.commandsystem.processor2.GBRegesterCommand;
import ru.selvotro.grossbuch.client.commandsystem.processor2.UserCreateCommand;
import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch.client.gui.dialogs.wait.WaitDialog;
import ru.selvotro.grossbuch.client.gui.wizards.components.currency.CurrencyElement;
import ru.selvotro.grossbuch.client.gui.wizards.users.models.UserCreationModel;
import ru.selvotro.grossbuch.gui.Application;
import ru.selvotro.grossbuch.gui.threadutil.SwingWorkerVariant;
import ru.selvotro.grossbuch.internal.exception.HeavyException;
import ru.selvotro.grossbuch.internal.exception.LightException;
import ru.selvotro.grossbuch2.gui.MainModel;

public class UserCreator implements UserStatusNotifier{

	private UserCreationModel model;

	public UserCreator(UserCreationModel _model){
		super();
		model = _model;
	}
	
	public UserCreationModel getModel() {
		return model;
	}

	public void setModel(UserCreationModel _model) {
		this.model = _model;
	}

	/**
	 * For example, with getCreateGBLater() false the user and a GB are created together. With
	 * true, only the user is created.
	 */
	public void process(){
		if(!model.getCreateGBLater()) userAndGbCreate();
		else singleUserCreate(); 
		
		
	}

    /**
     * Inside the anonymous workers, this denotes the worker, so this method supplies the enclosing
     * UserCreator as the notifier.
     */
    private UserStatusNotifier getInstance(){
    	return this;
    }
    
	private void userAndGbCreate(){
		((Application) Application.getInstance()).setMessage2StatusBar(ResourceManager.getInstance().getTextString("ststus.bar.connectiong"));

		SwingWorkerVariant aWorker = new SwingWorkerVariant(Application.getInstance()) {
			// Remains null on success. Only the outer catch blocks set it, and doUIUpdateLogic
			// uses it to decide whether to show an error.
			private String exceptionString = null;
			protected void doNonUILogic() {
				startNotification();
				
				ResourceBundle rb = ResourceBundle.getBundle(
	            		"ru.selvotro.grossbuch.client.gui.wizards.users.res.creator");
			    try {
			    	
					notifyStart(rb.getString("usercreate.start"));
					
					GBInternalEngine.getInstance().prepareForIntrenalCommand();
		     	    // The user is queued first. The GB command carries that user's name and
		     	    // password, and registration reuses the same GB UID.
		     	    GBInternalEngine.getInstance().addCommnad(createUserCommand(), new UserCreateCommand().getType());
		     	    GBInternalEngine.getInstance().addCommnad(createGBCommand(), new GBCreateCommand().getType());
		     	    GBInternalEngine.getInstance().addCommnad(regesterGBCommand(), new GBRegesterCommand().getType());
		     	    
		     	    notifyStart(rb.getString("usercreate.finish"));
		     	     
		     	    // A LightException raised by execution is handled here and not rethrown. The
		     	    // end message still appears and exceptionString stays null, so only a warning
		     	    // is shown.
		     	    try {
			     	    GBInternalEngine.getInstance().processExternalCommnad(getInstance());
		     	    }catch (LightException e) {
						final String lexString = ResourceManager.getInstance().getTextString("main.msgs.usercreate.connection.exception");
						try {
							// invokeAndWait blocks the worker until showWarnMSG returns on the
							// event thread. Calling it on that thread itself would throw, so this
							// code must run off it.
							SwingUtilities.invokeAndWait(new Runnable(){
								public void run() {
									((Application) Application.getInstance()).showWarnMSG(lexString);
								}
							});
						} catch (InterruptedException ie2) {
							ie2.printStackTrace();
						} catch (InvocationTargetException ite) {
							ite.printStackTrace();
						}							
					}

		     	    
		     	   GBInternalEngine.getInstance().prepareForIntrenalCommand();
		     	   

				}	catch (HeavyException e) {
					exceptionString = e.getExceptionString();
					e.printStackTrace();
				} catch (LightException e) {
					exceptionString = e.getExceptionString();					
				}
				
				// Runs after either catch, so the wait dialog always gets its end message and
				// button release once these checked exceptions are handled.
				notifyStart(rb.getString("usercreate.end"));				
				finishNotification();
				
				
			}
			
			protected void doUIUpdateLogic() {
				((Application) Application.getInstance()).setMessage2StatusBar("");
				// Flipping the flag guarantees a different value on every run, so a listener on
				// that property sees a change each time.
				MainModel.getInstance().setUserSwitcher(!MainModel.getInstance().getUserSwitcher());
				if(exceptionString!=null) ((Application) Application.getInstance()).showErrorMSG(exceptionString);
			}
		};
		aWorker.start();		
	}
	
	private void singleUserCreate(){
		((Application) Application.getInstance()).setMessage2StatusBar(ResourceManager.getInstance().getTextString("ststus.bar.connectiong"));

		SwingWorkerVariant aWorker = new SwingWorkerVariant(Application.getInstance()) {
			private String exceptionString = null;
			protected void doNonUILogic() {
				startNotification();
				
				ResourceBundle rb = ResourceBundle.getBundle(
	            		"ru.selvotro.grossbuch.client.gui.wizards.users.res.creator");
			    try {
			    	
					notifyStart(rb.getString("usercreate.start"));
					
					GBInternalEngine.getInstance().prepareForIntrenalCommand();
		     	    // Only the user command is queued here. The model's GB name, password, UID and
		     	    // currencies are not used on this path.
		     	    GBInternalEngine.getInstance().addCommnad(createUserCommand(), new UserCreateCommand().getType());
		     	    
		     	    notifyStart(rb.getString("usercreate.finish"));
		     	     
		     	    try {
			     	    GBInternalEngine.getInstance().processExternalCommnad(getInstance());
		     	    }catch (LightException e) {
						final String lexString = ResourceManager.getInstance().getTextString("main.msgs.usercreate.connection.exception");
						try {
							SwingUtilities.invokeAndWait(new Runnable(){
								public void run() {
									((Application) Application.getInstance()).showWarnMSG(lexString);
								}
							});
						} catch (InterruptedException ie2) {
							ie2.printStackTrace();
						} catch (InvocationTargetException ite) {
							ite.printStackTrace();
						}							
					}

		     	    
		     	   GBInternalEngine.getInstance().prepareForIntrenalCommand();
		     	   

				}	catch (HeavyException e) {
					exceptionString = e.getExceptionString();
					e.printStackTrace();
				} catch (LightException e) {
					exceptionString = e.getExceptionString();					
				}
				
				notifyStart(rb.getString("usercreate.end"));				
				finishNotification();
				
				
			}
			
			protected void doUIUpdateLogic() {
				((Application) Application.getInstance()).setMessage2StatusBar("");
				MainModel.getInstance().setUserSwitcher(!MainModel.getInstance().getUserSwitcher());
				if(exceptionString!=null) ((Application) Application.getInstance()).showErrorMSG(exceptionString);
			}
		};
		aWorker.start();		
		
	}
	
	
	//=============================Диалог ожидания==============================================================
	protected void startNotification(){
		// invokeLater keeps event order, so the dialog is shown before any message the worker
		// posts afterwards.
		SwingUtilities.invokeLater(new Runnable(){
			public void run() {
				WaitDialog.getInstance().showMeDialog();
			}
		});
	}
	
	protected void finishNotification(){
		SwingUtilities.invokeLater(new Runnable(){
			public void run() {
				// Posted after the end message, so it runs once all progress lines queued by the
				// worker are added.
				WaitDialog.getInstance().releaseButton();
			}
		});
	}
	
	public void notifyStart(String description){
		// The local final copy lets the anonymous Runnable capture the description when the dialog
		// is updated later on the event thread.
		final String strg = description;
		SwingUtilities.invokeLater(new Runnable(){
			public void run() {
				WaitDialog.getInstance().addMessageStart(strg);
			}
		});
	}

	public void notifyFinish(String description){
		final String strg = description;
		SwingUtilities.invokeLater(new Runnable(){
			public void run() {
				WaitDialog.getInstance().addMessageFinish(strg);
			}
		});
	}
	
	public void notifyError(String description){
		final String strg = description;
		SwingUtilities.invokeLater(new Runnable(){
			public void run() {
				WaitDialog.getInstance().addMessageError(strg);
			}
		});
		
	}

	public void notifyWarning(String description){
		final String strg = description;
		SwingUtilities.invokeLater(new Runnable(){
			public void run() {
				WaitDialog.getInstance().addMessageWarning(strg);
			}
		});
	}
	
	public void notifyClose(){
		SwingUtilities.invokeLater(new Runnable(){
			public void run() {
				WaitDialog.getInstance().tryToAutoClose();
			}
		});
	}
	
	
	//========================Команды===========================================================================
	private Object createUserCommand() {
		// Uses the icon's name key, not its image, to identify the chosen icon.
		UserCreateCommand ucc = new UserCreateCommand();
		ucc.setIconName(model.getUserIcon().getName());
		ucc.setUserName(model.getUserName());
		ucc.setPassword(model.getUserPassword());
		return ucc;
	}
	
	private Object createGBCommand() {
		GBCreateCommand gbcc = new GBCreateCommand();
		gbcc.setCaption(model.getGbName());
		// The GB info is sent empty, and the creator's user credentials go with the GB so the
		// server can link the two.
		gbcc.setGbInfo("");
		gbcc.setGbUID(model.getGbUID());
		gbcc.setUserPW(model.getUserPassword());
		gbcc.setUserName(model.getUserName());
		// String.getBytes() uses the platform default charset here, while the registration hash
		// uses EnvEngine's system encoding.
		gbcc.setGbPW(model.getGbPassword().getBytes());
		gbcc.setCurrencyList(getGBCurrencyList());
		return gbcc;
	}

	private Object regesterGBCommand() {
		GBRegesterCommand gbrc = new GBRegesterCommand();
		gbrc.setCmpName(EnvEngine.getInstance().getCmpName());
		gbrc.setGbUID(model.getGbUID());
		// The GB password is sent as an MD5 string computed in the system encoding. It is tied to
		// the created GB by the shared gbUID.
		gbrc.setMd5pw(MD5.encodeString(
					  model.getGbPassword(),
				      EnvEngine.getInstance().getSysEncoding()));
		return gbrc;
	}

	/**
	 * An element is kept if it is checked and editable, or if it is base. For example, A (checked,
	 * editable), B (checked, not editable, not base) and C (unchecked, base) give [A.id, C.id].
	 * List order is preserved, and an empty list yields an empty array.
	 */
	private int[] getGBCurrencyList() {
		ArrayListModel<CurrencyElement> alm = model.getCurrencyList();
		int size = alm.size();
		
		ArrayList<Integer> ids = new ArrayList<Integer>();
		CurrencyElement currentElement = null;
		for (int i = 0; i < size; i++) {
			currentElement = alm.get(i);
			if((currentElement.isChecked() && currentElement.isEditable()) || currentElement.isBase()) ids.add(currentElement.getId());
		}
		
		// Copies the kept ids into a primitive array, unboxing each Integer.
		size = ids.size();
		int[] resultLIst = new int[size];
		for (int i = 0; i < size; i++) {
			resultLIst[i] = ids.get(i);
		}
		
		return resultLIst;
	}


}
