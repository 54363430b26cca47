/*
 * Restores a backup archive. processNotGUI empties targetDir and unpacks backupFile into it with
 * JarHelper, recording an unpacking failure in unzipFailed. normalDoGUI then shows the success
 * message only if unpacking worked and ends the application in either case.
 */
package ru.selvotro.grossbuch2.gui.processor;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

import ru.selvotro.grossbuch.client.fileutils.JarHelper;
import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch.gui.Application;
import ru.selvotro.grossbuch.internal.exception.HeavyException;
import ru.selvotro.grossbuch.internal.exception.LightException;
import ru.selvotro.grossbuch.utils.FileDeleter;

public class CommandLoadBackUp extends CommandPrototype {

    /**
     * Путь назначения восстановления
     */
    private final String targetDir;

    /**
     * Источник восстановления
     */
    private final String backupFile;

    /**
     * Признак ошибки распаковки архива
     */
    private volatile boolean unzipFailed;

    /**
     * @param targetDir
     * @param backupFile
     */
    public CommandLoadBackUp(final String targetDir, final String backupFile) {
	super();
	this.targetDir = targetDir;
	this.backupFile = backupFile;
    }

    public void loadBackup() {
	// trace is false, so no wait dialog is shown for the restore.
	process((Application) Application.getInstance(), false);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * ru.selvotro.grossbuch2.gui.processor.CommandPrototype#processNotGUI()
     */
    @Override
    protected void processNotGUI() throws HeavyException, LightException {

	File f = new File(targetDir);
	// The directory is cleared before unpacking, so its old content is gone even when unpacking
	// then fails.
	FileDeleter.cleanDir(f);

	JarHelper jh = new JarHelper(backupFile, f);

	try {
	    jh.process();
	} catch (IOException e) {
	    // The IOException is not rethrown, so CommandPrototype still calls normalDoGUI. The flag
	    // is volatile so the value written here is seen by normalDoGUI, and it tells that method
	    // to skip the success message.
	    unzipFailed = true;
	    try {
		// invokeAndWait keeps processNotGUI from returning until the warning call has run on the
		// event thread.
		SwingUtilities.invokeAndWait(new Runnable() {
		    public void run() {
			((Application) Application.getInstance())
			.showWarnMSG(ResourceManager.getInstance()
				.getTextString("msg.warn.unzip"));
		    }
		});
	    } catch (InterruptedException ie2) {
		ie2.printStackTrace();
	    } catch (InvocationTargetException ite) {
		ite.printStackTrace();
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
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * ru.selvotro.grossbuch2.gui.processor.CommandPrototype#normalDoGUI()
     */
    @Override
    protected void normalDoGUI() {

	if (!unzipFailed) {
	    ((Application) Application.getInstance())
		    .showWarnMSG(ResourceManager.getInstance().getTextString(
			    "msg.warn.zip.ok"));
	}
	// The application exits after every restore that reaches this hook, whether or not unpacking
	// succeeded.
	System.exit(0);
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
