package ru.selvotro.grossbuch.client.updatemanager.tierimplementation;

import java.io.File;
import java.util.ArrayList;
import java.util.Properties;
import java.util.logging.Logger;

import ru.selvotro.grossbuch.client.gui.update.IUpdateWizard;
import ru.selvotro.grossbuch.client.gui.wizards.update.imp.UpdateWizardImp;

/**
 * Responsible for working with gear version system
 * 
 * @see {@link IUpdate}
 */
public class UpdateManager extends Thread {

	/**
	 * Windows operating system
	 */
	public static final int OS_WIN = 1;

	/**
	 * UNIX-like operating system
	 */
	public static final int OS_UNIX = 2;
	private final String parserPath = "/ru/selvotro/grossbuch/client/updatemanager/tierimplementation/parser.xslt";
	private final File rootDir;
	private final String userJDBCDataPath;
	private final File tmpDir;
	private final File versionFile;
	private Properties proxy;
	private final int os;
	final Object mutex = new Object();
	private final String osName;
	private final String currVersion;
	private final ArrayList<PluginHolder> plugins = new ArrayList<PluginHolder>();
	
	private static Logger logger = Logger.getLogger(UpdateManager.class.getName());

	/**
	 * Here is all necessary data for normal work
	 * @param rootDir the root directory of programs
	 * @param tmpDir the directory needed to store temporary files
	 * @param versionFile name of version file, used on work with xml version description file
	 * @param os operating system related to variables {@link UpdateManager#OS_UNIX} and {@link UpdateManager#OS_WIN}
	 * @param proxy proxy settings used for downloading
	 * @param currVersion current version of engine module
	 * @param userJDBCDataPath database data path to user data
	 */
	public UpdateManager(File rootDir, File tmpDir, File versionFile,
			int os, Properties proxy, String currVersion, String userJDBCDataPath) {
		this.rootDir = rootDir;
		this.tmpDir = tmpDir;
		this.versionFile = versionFile;
		this.os = os;
		this.proxy = proxy;
		this.currVersion = currVersion;
		this.userJDBCDataPath = userJDBCDataPath;
		this.osName = this.os == OS_WIN ? "win2K" : "unix";
	}
	
	/**
	 * Adds plugin
	 * @param pluginName plugin name, as in publisher
	 * @param pluginPath plugin filename, example: updategb.jar
	 * @param pluginVersion version from handleing plugin
	 */
	public void addPlugin(String pluginName, String pluginPath, String pluginVersion){
		PluginHolder ph = new PluginHolder(pluginName, pluginPath, pluginVersion);
		plugins.add(ph);
	}

	/**
	 * The main method, it will complete main work, 
	 * but one is blocked before GUI-like view will be shown and closed or task execution completed
	 */
	public void execute() {
		synchronized (mutex) {
			this.start();
			try {
				mutex.wait();
			} catch (InterruptedException ex) {
				logger.severe(ex.getMessage());
			}
		}
		
	}

	@Override
	public void run() {

		VersionChecker vch = new VersionChecker(parserPath, versionFile);
		
		vch.setCoreVersion(currVersion);
		vch.setOsName(osName);
		for (int i=0;i<plugins.size();i++)
			vch.addPlugin(plugins.get(i));
		
		vch.transform();
		
		if (vch.isNoInternalError()) {

			if (vch.isShouldShow()) {

				UpdateImpl iu = new UpdateImpl(vch.getPathToUpdate(), proxy, tmpDir,
						versionFile, userJDBCDataPath, mutex, vch.getUpdateSize(),
						os, rootDir);
				UpdateWizardImp wiz = new UpdateWizardImp(iu);
				iu.setUw(wiz);
				wiz.setUpdateInfo(vch.getHtmlStr());
				wiz.setUpdateType(vch.isCrutial() ? IUpdateWizard.TYPE_CRITICAL : IUpdateWizard.TYPE_NORMAL);
				wiz.showUpdateWizard();
			
			} else {
				synchronized (mutex) {
					mutex.notify();
				}
			}

		} else {
			synchronized (mutex) {
				mutex.notify();
			}
		}

	}

	/**
	 * Marks the version description file to be shown again
	 */
	public static void setVersionFileVisible(final File finalVersionFile) {
		UpdateImpl.setNeedToShow(new Boolean(true), finalVersionFile);
	}
}
