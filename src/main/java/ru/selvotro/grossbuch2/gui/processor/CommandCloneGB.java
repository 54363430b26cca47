/*
 * Clones an account group under a fresh id. The constructor generates a 12-character id for the
 * copy. processNotGUI builds a GBCloneCommand from the source id, the new caption, the password
 * bytes, the info text, the current user and the copy-records flag, and calls its prepareToClone.
 * The clone command is queued first, followed by a GBRegesterCommand carrying the new id, the
 * computer name and an MD5 of the password. After the engine has run them, the saved user is set
 * back and a backup is made unless a fatal error was recorded.
 */
package ru.selvotro.grossbuch2.gui.processor;

import java.lang.reflect.InvocationTargetException;
import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

import org.hsqldb.lib.MD5;

import ru.selvotro.common.util.random.RandomString;
import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.client.commandsystem.ICommunicationCommand;
import ru.selvotro.grossbuch.client.commandsystem.processor2.GBCloneCommand;
import ru.selvotro.grossbuch.client.commandsystem.processor2.GBRegesterCommand;
import ru.selvotro.grossbuch.client.database.UserManager;
import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch.gui.Application;
import ru.selvotro.grossbuch.internal.backup.BackupProcessor;
import ru.selvotro.grossbuch.internal.exception.HeavyException;
import ru.selvotro.grossbuch.internal.exception.LightException;
import ru.selvotro.grossbuch2.gui.MainModel;

public class CommandCloneGB extends CommandPrototype {

    private final String gbUID;
    private final String gbOldUID;
    private final String gbPassword;
    private final String gbCaption;
    private final String gbInfo;
    private final Boolean cloneWithRecords;

    /**
     * Создаем клон ГК
     * 
     * @param inOldGbUID
     *            идентификатор исходной ГК
     * @param inGbCaption
     *            наименование новой ГК
     * @param inGbPassword
     *            пароль новой ГК
     * @param inGbInfo
     *            описание новой ГК
     * @param inCloneWithRecords
     *            флаг копировать или нет записи ( операции до момента клонирования )
     */
    public CommandCloneGB(String inOldGbUID, String inGbCaption, String inGbPassword, String inGbInfo, Boolean inCloneWithRecords) {
	this.gbOldUID = inOldGbUID;
	this.gbPassword = inGbPassword;
	this.gbCaption = inGbCaption;
	// The id is generated once per instance, so two CommandCloneGB objects give two different ids,
	// while running one object twice reuses the same id.
	this.gbUID = RandomString.string(12);
	this.gbInfo = inGbInfo;
	this.cloneWithRecords = inCloneWithRecords;

    }

    /**
     * Команда клонирования данных группы счетов
     */

    public void cloneGB() {
	process((Application) Application.getInstance(), true);
    }

    @Override
    protected void processNotGUI() throws HeavyException, LightException {
	ResourceBundle rb = ResourceBundle.getBundle("ru.selvotro.grossbuch2.gui.processor.resources.processor");
	UserManager um = GBInternalEngine.getInstance().getUm();
	// Captured before the engine is prepared, so that the same user can be restored with
	// setLoggedUser at the end.
	int usrID = um.getUserID();
	String userPW = um.getUserPassword();
	String userName = um.getUserName();
	String userIcon = um.getUserIcon();
	notifyStart(rb.getString("gbclone.start"));

	// getBytes here uses the platform default charset, while the MD5 below uses EnvEngine's system
	// encoding.
	GBCloneCommand gbcc = new GBCloneCommand(this.gbCaption, this.gbPassword.getBytes(), this.gbOldUID, usrID, userName, userPW, this.gbUID,
		this.gbInfo, this.cloneWithRecords);

	// prepareToClone runs before the offline check, so it is called even when nothing gets queued.
	gbcc.prepareToClone();

	GBRegesterCommand gbrc = new GBRegesterCommand();
	gbrc.setCmpName(EnvEngine.getInstance().getCmpName());
	gbrc.setGbUID(this.gbUID);
	gbrc.setMd5pw(MD5.encodeString(this.gbPassword, EnvEngine.getInstance().getSysEncoding()));

	// When offline, everything below is skipped, including the user restore and the backup.
	if (!EnvEngine.getInstance().isOffline()) {

	GBInternalEngine.getInstance().prepareForIntrenalCommand();

	// Create is queued before register, and both carry the same newly generated gbUID.
	GBInternalEngine.getInstance().addCommnad(gbcc, ICommunicationCommand.TYPE_GB_CREATE);
	GBInternalEngine.getInstance().addCommnad(gbrc, ICommunicationCommand.TYPE_GB_REGESTER);

	notifyFinish(rb.getString("gbclone.finish"));

	// A LightException only shows the connection-failure message and processing continues; a
	// HeavyException propagates.
	try {
	    GBInternalEngine.getInstance().processExternalCommnad(this);
	} catch (LightException e) {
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

	notifyStart(rb.getString("data.start"));

	// восстановление данных обратно в движок
	GBInternalEngine.getInstance().prepareForIntrenalCommand();

	GBInternalEngine.getInstance().setLoggedUser(usrID, userPW, userName, userIcon);

	notifyStart(rb.getString("data.finish"));

	// The backup is made only when MainModel reports no fatal error.
	if (!MainModel.getInstance().getHasFatalError()) {
	    notifyStart(rb.getString("data.backup.start"));

	    BackupProcessor.createCurrentBackup();

	    notifyStart(rb.getString("data.backup.finish"));

	}

	notifyStart(rb.getString("gbclone.end"));

	}
    }

    /**
     * Clears the status bar before the clone starts.
     */
    @Override
    protected void preDoGUI() {
	((Application) Application.getInstance()).setMessage2StatusBar("");

    }

    @Override
    protected void normalDoGUI() {

    }

    @Override
    protected void postDoGUI() {
    }

}
