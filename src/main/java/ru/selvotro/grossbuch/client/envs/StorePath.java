/*
 * Builds the paths of the application's store, which are a base folder from MainConfigSingletone
 * (SYS_TMP) plus a store directory name (TMP_DIR) with changed, system and tmp subfolders beneath
 * it. The no-argument constructor folds numbered copies of the store folder back into the base
 * name through checkAndMove. The boolean constructor instead picks the next numbered name through
 * findNewTMPDIR. Most getters append a fixed subpath to getStoreRoot. The JDBC_ getters return
 * forward-slash paths relative to the root that getJDBCInitialPath gives.
 */
package ru.selvotro.grossbuch.client.envs;

import java.io.File;
import java.io.IOException;
import java.util.StringTokenizer;

import org.apache.commons.io.FileUtils;

import ru.selvotro.grossbuch.utils.FileDeleter;

public class StorePath {
	/**
	 * TMP_DIR is not final because the boolean constructor replaces it. It also serves as the name
	 * prefix that identifies numbered copies.
	 */
	private String TMP_DIR = "RU_SELVOTRO_GROSSBUCH";
	/**
	 * These subpaths begin with the platform separator, so they are appended straight to
	 * getStoreRoot, which has none at its end.
	 */
	private final String USER_DIR = System.getProperty("file.separator")+"changed"+System.getProperty("file.separator")+"userdb";
	
	private final String SMS_DIR = System.getProperty("file.separator")+"changed"+System.getProperty("file.separator")+"smsdb";
	private final String ACTION_DIR = System.getProperty("file.separator")+"changed"+System.getProperty("file.separator")+"actiondb";
	private final String PLAN_DIR = System.getProperty("file.separator")+"changed"+System.getProperty("file.separator")+"futuredb";
	private final String BUDGET_DIR = System.getProperty("file.separator")+"changed"+System.getProperty("file.separator")+"budgetdb";
	
	private final String GB_DIR = System.getProperty("file.separator")+"system"+System.getProperty("file.separator")+"gbs";
	
	private final String INBOX_DIR = System.getProperty("file.separator")+"tmp"+System.getProperty("file.separator")+"inbox";
	private final String OUTBOX_DIR = System.getProperty("file.separator")+"tmp"+System.getProperty("file.separator")+"outbox";
	private final String WORK_DIR = System.getProperty("file.separator")+"tmp"+System.getProperty("file.separator")+"work";
	private final String COMMAND_DIR = System.getProperty("file.separator")+"tmp"+System.getProperty("file.separator")+"command";
	private final String MOBILE_DIR = System.getProperty("file.separator")+"tmp"+System.getProperty("file.separator")+"mobile";
	private final String VERSION_DIR = System.getProperty("file.separator")+"tmp"+System.getProperty("file.separator")+"version";
	private final String VERSION_FILE = System.getProperty("file.separator")+"tmp"+System.getProperty("file.separator")+"version"+System.getProperty("file.separator")+"version.html";	

	/**
	 * JDBC_ paths always use '/' and carry no leading separator, whatever the platform.
	 */
	private final String JDBC_USER_DIR = "changed/userdb/userdb";
	private final String JDBC_SMS_DIR = "changed/smsdb/smsdb";
	private final String JDBC_ACTION_DIR = "changed/actiondb/actiondb";
	private final String JDBC_PLAN_DIR = "changed/futuredb/futuredb";
	private final String JDBC_BUDGET_DIR = "changed/budgetdb/budgetdb";
	private final String JDBC_GB_DIR = "system/gbs";
	private final String JDBC_COMMAND_DIR = "tmp/command/command";
	
	/**
	 * After init, SYS_TMP always ends with a separator.
	 */
	private String SYS_TMP;

	public StorePath() {
		// init must run first, because checkAndMove lists the SYS_TMP folder.
		init();
		checkAndMove();
	}
	
	/**
	 * The flag value is not read. TMP_DIR moves to one above the highest existing suffix, and the
	 * directory is not created. For example, RU_SELVOTRO_GROSSBUCH and RU_SELVOTRO_GROSSBUCH3 give
	 * RU_SELVOTRO_GROSSBUCH4.
	 */
	public StorePath(boolean act) {
		init();
		TMP_DIR = findNewTMPDIR();
	}
	
	/**
	 * Every directory whose name starts with TMP_DIR must have no suffix or a numeric one; any
	 * other suffix makes Integer.parseInt throw NumberFormatException.
	 */
	private String findNewTMPDIR(){
		String ret = "";
		File srcDir = new File(SYS_TMP);
		if (srcDir.isDirectory()){
			File[] fl = srcDir.listFiles();
			File lastF = null;
			for (int i=0;i<fl.length;i++){
				File tmp = fl[i];
				if (tmp.isDirectory() && tmp.getName().startsWith(TMP_DIR)){
					if (lastF==null){
						lastF = tmp;
					}else{
						// The bare base name counts as 0, and RU_SELVOTRO_GROSSBUCH12 counts as
						// 12.
						int tmpI = ((tmp.getName().equals(TMP_DIR))?0:Integer.parseInt(tmp.getName().substring(TMP_DIR.length())));
						int lastFi = ((lastF.getName().equals(TMP_DIR))?0:Integer.parseInt(lastF.getName().substring(TMP_DIR.length())));
						if (tmpI>lastFi){
							lastF=tmp;
						}
					}
				}
			}
			//нашли след
			if (lastF!=null){
				// A bare base name gives 0 + 1 = 1.
				int newindex = ((lastF.getName().equals(TMP_DIR))?0:Integer.parseInt(lastF.getName().substring(TMP_DIR.length()))) + 1;
				ret = TMP_DIR + newindex;
			}else{
				// With no match, numbering starts at 1, giving RU_SELVOTRO_GROSSBUCH1.
				ret = TMP_DIR + 1;
			}
		}
		// If SYS_TMP is not a directory, the result stays empty, and the store root becomes
		// SYS_TMP itself.
		return ret;
	}
	
	private void init(){
		// A separator is added unless one is already there, so a Windows store path of C:\data
		// becomes C:\data\.
		String tempdir = MainConfigSingletone.getInstance().getPathToStore();
		if (!(tempdir.endsWith("/")) && !(tempdir.endsWith("\\"))){
			tempdir = tempdir + System.getProperty("file.separator");
		}
		SYS_TMP = tempdir;
	}
	
	// keeps only the highest-numbered store directory and moves it back to the base name
	private void checkAndMove(){
		File srcDir = new File(SYS_TMP);
		if (srcDir.isDirectory()){
			File[] fl = srcDir.listFiles();
			File lastF = null;
			for (int i=0;i<fl.length;i++){
				File tmp = fl[i];
				if (tmp.isDirectory() && tmp.getName().startsWith(TMP_DIR)){
					if (lastF==null){
						lastF = tmp;
					}else{
						// Copies with equal numbers are left alone, and neither of them is
						// deleted.
						int tmpI = ((tmp.getName().equals(TMP_DIR))?0:Integer.parseInt(tmp.getName().substring(TMP_DIR.length())));
						int lastFi = ((lastF.getName().equals(TMP_DIR))?0:Integer.parseInt(lastF.getName().substring(TMP_DIR.length())));
						if (tmpI>lastFi){
							// Lower-numbered copies are emptied and removed during the scan. For
							// example, GROSSBUCH, GROSSBUCH2 and GROSSBUCH5 leave only GROSSBUCH5
							// behind.
							FileDeleter.cleanDir(lastF);lastF.delete();
							lastF=tmp;
						}else if (tmpI<lastFi){
							FileDeleter.cleanDir(tmp);tmp.delete();
						}
					}
				}
			}
			//нашли след
			if (lastF!=null){
				int newindex = ((lastF.getName().equals(TMP_DIR))?0:Integer.parseInt(lastF.getName().substring(TMP_DIR.length())));
				// A survivor numbered 0 is the base directory itself, so nothing is moved.
				if (newindex>0){
					try {
						// The copy happens before the delete, so a failed copy leaves the numbered
						// directory intact.
						FileUtils.copyDirectory(lastF, new File(srcDir,TMP_DIR));
					    FileDeleter.cleanDir(lastF);lastF.delete();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	public String getJDBCInitialPath(){
		String ret = "";
		// On '/' platforms the root is concatenated as is. On '\' platforms SYS_TMP is split at
		// backslashes and rejoined with '/', so C:\data\ gives C:/data/RU_SELVOTRO_GROSSBUCH. Any
		// other separator yields an empty string.
		if (System.getProperty("file.separator").equalsIgnoreCase("/")){
			ret = SYS_TMP+TMP_DIR;
		}else if (System.getProperty("file.separator").equalsIgnoreCase("\\")){
			StringTokenizer st = new StringTokenizer(SYS_TMP,"\\");
			while(st.hasMoreElements()){
				ret = ret + st.nextToken() + "/";
			}
			ret = ret + TMP_DIR;
		}
		return ret;
	}
	
	public String getInboxPath(){
		// With a store path of /srv/ on Linux, this gives /srv/RU_SELVOTRO_GROSSBUCH/tmp/inbox.
		return getStoreRoot() + INBOX_DIR;
	}
	public String getOutboxPath(){
		return getStoreRoot() + OUTBOX_DIR;
	}
	public String getWorkPath(){
		return getStoreRoot() + WORK_DIR;
	}
	
	public String getCommandPath(){
		return getStoreRoot() + COMMAND_DIR;
	}
	
	public String getMobilePath(){
		return getStoreRoot() + MOBILE_DIR;
	}
	
	public String getUserDir() {
		return getStoreRoot() + USER_DIR;
	}

	public String getGBsDir() {
		return getStoreRoot() + GB_DIR ;
	}
	
	public String getSMSDir() {
		return getStoreRoot() + SMS_DIR ;
	}
	
	public String getActDir() {
		return getStoreRoot() + ACTION_DIR;
	}

	public String getTmpDir() {
		// This builds the same tmp parent that the inbox, outbox, work, command, mobile and
		// version paths share.
		return getStoreRoot() + System.getProperty("file.separator")+"tmp";
	}

	public String getPlanDir() {
		return getStoreRoot() + PLAN_DIR;
	}

	public String getBudgetDir() {
		return getStoreRoot() + BUDGET_DIR;
	}

	public String getPath2Store() {
		return getStoreRoot();
	}

	/**
	 * The result has no trailing separator, and it depends on which constructor set TMP_DIR.
	 */
	public String getStoreRoot() {
		return SYS_TMP+TMP_DIR;
	}

	public String getJDBC_ACTION_DIR() {
		return JDBC_ACTION_DIR;
	}

	public String getJDBC_PLAN_DIR() {
		return JDBC_PLAN_DIR;
	}

	public String getJDBC_BUDGET_DIR() {
		return JDBC_BUDGET_DIR;
	}

	public String getJDBC_GB_DIR() {
		return JDBC_GB_DIR;
	}

	public String getJDBC_SMS_DIR() {
		return JDBC_SMS_DIR;
	}

	public String getJDBC_USER_DIR() {
		return JDBC_USER_DIR;
	}
	
	public String getJDBC_COMMAND_DIR(){
		return JDBC_COMMAND_DIR;
	}

	/**
	 * Unlike the store paths, this value ends with a separator.
	 */
	public String getSYS_TMP() {
		return SYS_TMP;
	}

	public String getVersionDir() {
		return getStoreRoot() + VERSION_DIR;
	}

	/**
	 * The version file sits inside the directory that getVersionDir returns.
	 */
	public String getVersionFile() {
		return getStoreRoot() + VERSION_FILE;
	}	
	
}
