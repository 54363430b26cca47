/*
 * Builds a new GB base from a zip archive. processNotGUI copies the gbdatabase.properties and
 * gbdatabase.script entries of the base gbUID into a folder named by a fresh random UID. It then
 * opens and closes that base with the old password. When online, it queues create, register and
 * currency-rate commands for the engine, hands the engine this command as the progress notifier,
 * logs the saved user back in and makes a backup. Failing to read the archive, find both entries
 * or open the base ends in a LightException, which CommandPrototype shows as a warning.
 */
package ru.selvotro.grossbuch2.gui.processor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ResourceBundle;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.SwingUtilities;

import org.hsqldb.lib.MD5;

import ru.selvotro.common.exception.FatalException;
import ru.selvotro.common.util.random.RandomString;
import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.client.commandsystem.ICommunicationCommand;
import ru.selvotro.grossbuch.client.commandsystem.processor2.CurrRatesCommand;
import ru.selvotro.grossbuch.client.commandsystem.processor2.GBCreateCommand;
import ru.selvotro.grossbuch.client.commandsystem.processor2.GBRegesterCommand;
import ru.selvotro.grossbuch.client.database.DBController;
import ru.selvotro.grossbuch.client.database.UserManager;
import ru.selvotro.grossbuch.client.database.creator.FactoryDBCreator;
import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch.gui.Application;
import ru.selvotro.grossbuch.internal.backup.BackupProcessor;
import ru.selvotro.grossbuch.internal.exception.HeavyException;
import ru.selvotro.grossbuch.internal.exception.LightException;
import ru.selvotro.grossbuch2.gui.MainModel;

/**
 * Создание GB из бэкапа
 */
public class CommandImportGB extends CommandPrototype {

    /**
     * Путь к бэкапу
     */
    private final String pathToHolder;

    /**
     * Уникальный идентификатор
     */
    private final String gbUID;

    /**
     * Старый пароль базы
     */
    private final String gbOldPassword;
    
    /**
     * Имя базы
     */
    private final String gbCaption;

    /**
     * @param uid
     * @param oldP
     * @param capt
     * @param path
     */
    public CommandImportGB(String uid, String oldP, String capt, String path) {
	// uid names the base inside the archive, oldP is its password, capt becomes the new base's
	// caption and path locates the archive file.
	gbCaption = capt;
	gbOldPassword = oldP;
	gbUID = uid;
	pathToHolder = path;
    }

    public void importGB() {
	// trace is true, so the wait dialog is shown and receives the notifyStart and notifyFinish
	// messages posted by processNotGUI.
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

	// The imported base gets its own folder under the JDBC bases path, named by this 12-character
	// random UID rather than by gbUID.
	String newGbUID = RandomString.string(12);
	String dirPath = EnvEngine.getInstance().getJDBCgbsPath() + "/"
		+ newGbUID + "/";
	File folder = new File(dirPath);
	// Creates the folder and any missing parents; the FileOutputStream in copyToFile needs the
	// folder to exist.
	folder.mkdirs();

	File f = new File(pathToHolder);

	ZipInputStream in = null;
	try {
	    in = new ZipInputStream(new FileInputStream(f));

	    boolean copied = false;
	    int count = 0;
	    while (true) {
		ZipEntry entry = in.getNextEntry();

		if (entry == null)
		    break;

		String fName = entry.getName();
		// Entry names are matched with both backslash and slash separators: for gbUID abc, either
		// system\gbs\abc\gbdatabase.properties or system/gbs/abc/gbdatabase.properties is
		// accepted. Entries of other bases and other files are skipped.
		if (fName
			.equals("system\\gbs\\" + gbUID + "\\gbdatabase.properties")
			|| fName.equals("system/gbs/" + gbUID
				+ "/gbdatabase.properties")) {
		    File dataFile = new File(folder, "gbdatabase.properties");
		    // copyToFile reads only up to the end of the current entry, so the loop can go on with
		    // the next one.
		    copyToFile(in, dataFile);
		    count++;
		} else if (fName
			.equals("system\\gbs\\" + gbUID + "\\gbdatabase.script")
			|| fName.equals("system/gbs/" + gbUID
				+ "/gbdatabase.script")) {
		    File dataFile = new File(folder, "gbdatabase.script");
		    copyToFile(in, dataFile);
		    count++;
		}
		in.closeEntry();

		// The loop stops once two matching entries have been copied. If the archive ends first,
		// for example when it holds only the script, getNextEntry returns null, copied stays false
		// and the LightException below is thrown.
		if (count > 1) {
		    copied = true;
		    break;
		}
	    }

	    if (copied) {
		try {
		    // Opens and then saves and closes a connection to the extracted base with the old
		    // password. An SQLException or FatalException here clears copied, which also ends in
		    // the LightException.
		    Connection conn = FactoryDBCreator
			    .getGBFinReadyDBCreator(
				    newGbUID,gbOldPassword)
			    .getConnection();
		    DBController.dataBaseSaveAndDisconnet(conn);
		} catch (SQLException e) {
		    copied = false;
		}catch(FatalException ed){
		    copied = false;
		}
	    }

	    if (copied) {

		// The logged user's data is read before prepareForIntrenalCommand and handed back to
		// setLoggedUser once the engine commands have run.
		UserManager um = GBInternalEngine.getInstance().getUm();
		int usrID = um.getUserID();
		String userPW = um.getUserPassword();
		String userName = um.getUserName();
		String userIcon = um.getUserIcon();

		notifyStart(rb.getString("gbnew.start"));

		GBCreateCommand gbcc = new GBCreateCommand();
		gbcc.setCaption(gbCaption);
		gbcc.setGbInfo("");
		gbcc.setGbUID(newGbUID);
		gbcc.setUserPW(userPW);
		gbcc.setUserName(userName);
		// The base password is passed as the old password's bytes in the platform default charset,
		// while the register command below gets its MD5 in the system encoding.
		gbcc.setGbPW(gbOldPassword.getBytes());
		gbcc.setCurrencyList(new int[] { 1, 2, 3, 4, 5, 6 });
		gbcc.setDoCreate(false);

		GBRegesterCommand gbrc = new GBRegesterCommand();
		gbrc.setCmpName(EnvEngine.getInstance().getCmpName());
		gbrc.setGbUID(newGbUID);
		gbrc.setMd5pw(MD5.encodeString(gbOldPassword, EnvEngine.getInstance().getSysEncoding()));

		// Offline, nothing follows the check above: no command is queued, no user is logged in
		// again and no backup is made.
		if (!EnvEngine.getInstance().isOffline()) {

		    GBInternalEngine.getInstance().prepareForIntrenalCommand();
		    // Queued in the order create, register, currency rates; processExternalCommnad below
		    // is then given this command, a UserStatusNotifier.
		    GBInternalEngine.getInstance().addCommnad(gbcc, ICommunicationCommand.TYPE_GB_CREATE);
		    GBInternalEngine.getInstance().addCommnad(gbrc, ICommunicationCommand.TYPE_GB_REGESTER);
		    GBInternalEngine.getInstance().addCommnad(
			    new CurrRatesCommand(), ICommunicationCommand.TYPE_GET_CURR_RATES);

		    notifyFinish(rb.getString("gbnew.finish"));

		    try {
			GBInternalEngine.getInstance().processExternalCommnad(
				this);
		    } catch (LightException e) {
			try {
			    SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
				    ((Application) Application.getInstance())
					    .setMessage2StatusBar(ResourceManager
						    .getInstance()
						    .getTextString(
							    "ststus.bar.connectiong.fail"));
				}
			    });
			} catch (InterruptedException ie2) {
			    ie2.printStackTrace();
			} catch (InvocationTargetException ite) {
			    ite.printStackTrace();
			}
		    }

		    notifyStart(rb.getString("data.start"));

		    GBInternalEngine.getInstance().prepareForIntrenalCommand();
		    GBInternalEngine.getInstance().setLoggedUser(usrID, userPW,
			    userName, userIcon);

		    notifyStart(rb.getString("data.finish"));

		    // The backup is skipped when MainModel reports a fatal error.
		    if (!MainModel.getInstance().getHasFatalError()) {
			notifyStart(rb.getString("data.backup.start"));

			BackupProcessor.createCurrentBackup();

			notifyStart(rb.getString("data.backup.finish"));
		    }

		    notifyStart(rb.getString("gbnew.end"));
		}
	    } else {
		// Reached when fewer than two entries were found or the base could not be opened.
		throw new LightException(LightException.CANNOT_CONVERT_OLD_VERSION, "exception.light.convert.error");

	    }

	} catch (FileNotFoundException e) {
	    // A missing or unreadable archive gives the same warning as a failed import, as does any
	    // other IOException below.
	    throw new LightException(LightException.CANNOT_CONVERT_OLD_VERSION, "exception.light.convert.error");
	} catch (IOException e) {
	    throw new LightException(LightException.CANNOT_CONVERT_OLD_VERSION, "exception.light.convert.error");
	} finally {
	    // Closes the zip stream on every path, including the thrown LightException; an error on
	    // close is only printed.
	    if (in != null) {
		try {
		    in.close();
		} catch (IOException e) {
		    e.printStackTrace();
		}
	    }
	}
    }

    /**
     * @param in
     * @param toFile
     * @throws IOException
     */
    private void copyToFile(ZipInputStream in, File toFile) throws IOException {
	FileOutputStream fos = null;
	byte[] buf = new byte[1024];
	int len = 0;
	try {
	    fos = new FileOutputStream(toFile);
	    // read returns -1 at the end of the current entry, which ends the loop.
	    while ((len = in.read(buf)) > 0) {
		fos.write(buf, 0, len);
	    }
	} catch (IOException e) {
	    throw e;
	} finally {
	    // Only the output file is closed here; the zip stream stays open for the caller's next
	    // entry.
	    if (fos != null) {
		fos.close();
	    }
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
