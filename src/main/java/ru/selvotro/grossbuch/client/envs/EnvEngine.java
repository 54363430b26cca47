/*
 * Holds the client's runtime environment as one eagerly built singleton: store directories and
 * JDBC paths taken from a StorePath, server endpoint paths and system constants read through
 * ResourceManager, proxy settings from ProxyConfHelper, and user preferences kept in a
 * ';'-separated record in the store's flag file. The constructor runs init, which picks the
 * default store, runs the first-start check that loads the record when the flag file exists, and
 * then reads the resource constants; proxy data is read after that. restart switches to another
 * StorePath and runs the same check again. Preference setters write the whole record back through
 * savePersStore. The server clock is tracked as a millisecond offset from local time that is kept
 * in the same record.
 */
package ru.selvotro.grossbuch.client.envs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;
import java.util.ResourceBundle;

import ru.selvotro.grossbuch.internal.plugin.BudgetPluginInserter;

/**
 * Only one instance exists, and callers reach it through getInstance; all state below is shared by
 * every caller of that instance.
 */
public class EnvEngine {
	
	/**
	 * Digit format codes; savePersStore writes them as the digfrm=2, digfrm=1 and digfrm=0 tokens,
	 * and loadPersStore maps those tokens back.
	 */
	public static final int TWO_DIGIT_FORMAT = 2;
	public static final int ONE_DIGIT_FORMAT = 1;
	public static final int WO_DIGIT_FORMAT = 0;
	
	public static final int DEPLOYMENT_SA = 0;
	public static final int DEPLOYMENT_JWS = 1;
	
	public static final int RUN_TYPE_DEBUG = 0;
	public static final int RUN_TYPE_PRODUCTION = 1;
	
	public static final int BASE_TYPE_SERVER = 0;
	public static final int BASE_TYPE_MEM = 1;
	
	//create empty base
	public static final int BASE_FILL_TYPE_CREATE_LIGHT = 0;
	
	//create base with filling default categories
	public static final int BASE_FILL_TYPE_CREATE = 1;
	
	//use base, that was defined before
	public static final int BASE_FILL_TYPE_USEOLD = 2;
	
	/**
	 * Public count constant with no use inside this class.
	 */
	public static final int FINALIZE_ACTION_COUNT = 50;
	
	public static final String USER_STRUCTURE = "_user_structure";
	
	/**
	 * The name of the file, under rootDir, that holds the preference record; whether this file
	 * exists decides if a store is on its first start.
	 */
	private static final String flagFileName = "FLAG-TIMEDIF";
	
	/**
	 * A separate marker under rootDir that this class only checks and deletes.
	 */
	private static final String firstStartFileName = "first.start";
	
	public static final String MOBILE_FILE_NAME = "mobile.cip";
	
	/**
	 * Built during class initialisation, so the file, resource and proxy reads in the constructor
	 * run the first time the class is used, and any exception they throw fails that
	 * initialisation.
	 */
	private static EnvEngine instance = new EnvEngine();
	
	/**
	 * Field 0 of the persisted record; a loaded record replaces this default.
	 */
	private String cmpName = " ";
	
	/**
	 * True when the flag file was missing at the last checkFirstStartProcessor run.
	 */
	private boolean firsrStart;
	
	private int deploymentType;
	
	private int runType;
	
	private int baseType = BASE_TYPE_MEM;
	
	private int baseFillType;
	
	//debug user name
	private String debugUserName;
	
	private String debugUserPassword;
	
	private String debugUserIcon;
	
	private int debugUserID;
	
	private String dbServerPath;
	
	private String serverPath;
	
	private String addServerPath;
	
	private String finalizeServerPath;
	
	private String regesterServerPath;
	
	private String syncServerPath;
	
	private String cmpRegServerPath;
	
	private String timerServerPath;
	
	private String gbRemoveServerPath;
	
	private String smsServerPath;
	
	private String crateServerPath;
	
	private String advertServerPath;
	
	private String planServerPath;
	
	private String budgetServerPath;
	
	private String mobileServerPath;
	
	private String versionServerPath;
	
	private String paymentCheckerPath;
	
	private String paymentToGoPath;
	
	/**
	 * Parsed from the system.version resource; a non-numeric value throws NumberFormatException
	 * out of init.
	 */
	private int systemVersion;
	
	/**
	 * Parsed from run.server.timeout; the unit is whatever the code that reads it expects.
	 */
	private int serverTimeout;
	
	private String sysEncoding;

	//Store root path
	private String rootDir;
	
	//Store the running session uses
	private StorePath storePath;
	
	//User base path
	private String userDir;
	
	//Action base path
	private String actionDir;
	
	//Plan base path
	private String planDir;
	
	//Income/Outcome and Statistic base path
	private String gbsDir;
	
	private String inboxDir;
	
	private String outboxDir;
	
	private String workDir;
	
	private String mobDir;
	
	private String commandDir;
	
	//SMS base path
	private String smsDir;
	
	//Budget base path
	private String budgetDir;
	
	//System temp path
	private String mainRootDir;
	
	/**
	 * Each JDBC path is the StorePath's JDBC initial path, then "/", then that base's
	 * subdirectory; fillStoreParams sets all seven paths.
	 */
	private String pathJDBCuser;
	
	private String pathJDBCgbs;
	
	private String pathJDBCaction;
	
	private String pathJDBCplan;
	
	private String pathJDBCsms;
	
	private String pathJDBCcommand;
	
	private String pathJDBCbudget;

	/**
	 * Source of the constant strings read in init and of the bundles returned by
	 * getPropertyBundle.
	 */
	private ResourceManager rm;

	/**
	 * Set only when run.debug equals "true" in any letter case; otherwise logLevel and path2Log
	 * stay null.
	 */
	private boolean isLogged = false;
	
	private String logLevel;
	
	private String path2Log;
	
	/**
	 * Shared key-value store for other code; Hashtable throws NullPointerException on a null key
	 * or value.
	 */
	private Hashtable<String, Object> holder = new Hashtable<String, Object>();
	
	/**
	 * Kept in memory only; it is not part of the persisted record.
	 */
	private String userLogin;
	
	/**
	 * Server time minus local time in milliseconds; getCurrentServerTime adds it to the local
	 * clock.
	 */
	private long timeDiff;
	
	/**
	 * False until a record has been loaded, so before that the first setCurrentServerTime call
	 * saves the record even if the offset did not change.
	 */
	private boolean timeDiffDefined = false;
	
	/**
	 * Kept in memory only and not persisted.
	 */
	private boolean isOffline = false;
	
	/**
	 * Written to the record as the bare "budget" token when true; checkFirstStartProcessor decides
	 * its value.
	 */
	private boolean isBudgetPlugin = false;
	
	private boolean isAutoClose = true;
	
	private boolean isHelpPanelVisible = true;
	
	private boolean isHelpInDialogVisible = true;
	
	private boolean isAutoFinalize = false;
	
	private boolean isAutoVersionCheck = true;
	
	private int digitFormatValue = TWO_DIGIT_FORMAT;
	
	/**
	 * Persisted as bcurprm=<name>; a name containing ';' would be split into extra fields when the
	 * record is loaded again.
	 */
	private String baseCurrencyName = "RUB";
	
	private String baseCurrencyID = "1";
	
	/**
	 * Setting tokens of the record. Tokens read with startsWith must not be prefixes of one
	 * another, and the exact-match tokens must stay distinct, or loadPersStore would apply a value
	 * to the wrong setting.
	 */
	private String budgetPluginLabel = "budget";
	
	private String autoCloseLabelTrue = "aclabel=true";
	
	private String autoCloseLabelFalse = "aclabel=false";
	
	private String helpPanelVisibleLabelFalse = "hpvlabel=false";
	
	private String helpPanelVisibleLabelTrue = "hpvlabel=true";
	
	private String helpInDialogVisibleLabelFalse = "hpdlabel=false";
	
	private String helpInDialogVisibleLabelTrue = "hpdlabel=true";
	
	private String autoFinalizeFalse = "afinz=false";
	
	private String autoFinalizeTrue = "afinz=true";
	
	private String digitFormatParam2 = "digfrm=2";
	
	private String digitFormatParam1 = "digfrm=1";
	
	private String digitFormatParam0 = "digfrm=0";
	
	private String baseCurrencyNameParam = "bcurprm=";
	
	private String baseCurrencyIDParam = "bcuridprm=";
	
	private String operationFilterParamWeek = "oftype=1";
	
	private String operationFilterParam2Week = "oftype=2";
	
	private String operationFilterParamMonth = "oftype=3";
	
	private String operationFilterParamCustom = "oftype=4";
	
	private String autoVersionCheckTrue = "avcheck=true";
	
	private String autoVersionCheckFalse = "avcheck=false";
	
	private String operationFilterParamStart = "ofstart=";
	
	private String operationFilterParamEnd = "ofend=";
	
	/**
	 * Values 1 to 4 map to the oftype tokens; savePersStore writes no oftype token for any other
	 * value, so on reload the field keeps its current value.
	 */
	private int operationFilterType = 1;
	
	/**
	 * Value 1, the same as the week filter that operationFilterType starts with.
	 */
	private final int operationDefaultFilterType = 1;
	
	/**
	 * Both filter bounds start at -1 and are saved as ofstart=-1 and ofend=-1 until set.
	 */
	private long operationFilterStartDate = -1;
	
	private long operationFilterEndDate = -1;
	
	/**
	 * Parsed from gbdatabase.version after trimming surrounding blanks.
	 */
	private int versionGbBase = 1;
	
	//operations
	private boolean tbOperationCreateVisible = true;
	private boolean tbOperationEditVisible = true;
	private boolean tbOperationCloneVisible = true;
	private boolean tbOperationDeleteVisible = true;
	
	//planned operations
	private boolean tbPOperationCreateVisible = true;
	private boolean tbPOperationEditVisible = true;
	private boolean tbPOperationCloneVisible = true;
	private boolean tbPOperationDeleteVisible = true;
	
	//categories
	private boolean tbCategoryCreateVisible = true;
	private boolean tbCategoryEditVisible = true;
	private boolean tbCategoryDeleteVisible = true;
	
	private boolean tbBudgetCreateVisible = true;
	private boolean tbBudgetEditVisible = true;
	private boolean tbBudgetCloneVisible = true;
	private boolean tbBudgetDeleteVisible = true;
	
	private boolean tbDataFixVisible = true;
	
	private boolean tbDataSyncVisible = true;
	
	/**
	 * The default string has 25 characters, one per TB_MI index from 0 to 24; it is saved as
	 * tbivp= followed by the BitArray's toString, and loadPersStore builds a new BitArray from
	 * that text.
	 */
	private BitArray toolBarItemsVisibility = new BitArray("1111111110111000000110000");
	
	private String toolBarItemsVisibilityParam = "tbivp=";
	
	/**
	 * Indexes passed to getToolBarMenuItemVisibility and setToolBarMenuItemVisibility.
	 */
	public static final int TB_MI_ACCOUNT_CREATE   	    = 0;
	public static final int TB_MI_ACCOUNT_EDIT          = 1;
	public static final int TB_MI_ACCOUNT_DELETE        = 2;
	public static final int TB_MI_CATEGORY_CREATE       = 3;
	public static final int TB_MI_CATEGORY_EDIT       	= 4;
	public static final int TB_MI_CATEGORY_DELETE       = 5;
	public static final int TB_MI_OPERATION_CREATE     	= 6;
	public static final int TB_MI_OPERATION_EDIT       	= 7;
	public static final int TB_MI_OPERATION_DELETE      = 8;
	public static final int TB_MI_OPERATION_CLONE      	= 9;
	public static final int TB_MI_POPERATION_CREATE     = 10;
	public static final int TB_MI_POPERATION_EDIT       = 11;
	public static final int TB_MI_POPERATION_DELETE     = 12;
	public static final int TB_MI_POPERATION_CLONE      = 13;
	public static final int TB_MI_GROSSBUCH_CREATE      = 14;
	public static final int TB_MI_GROSSBUCH_INCLUDE     = 15;
	public static final int TB_MI_GROSSBUCH_EXCLUDE     = 16;
	public static final int TB_MI_GROSSBUCH_CLONE       = 17;
	public static final int TB_MI_GROSSBUCH_CLEAN       = 18;
	public static final int TB_MI_DATA_SYNC       		= 19;
	public static final int TB_MI_DATA_FIX       		= 20;
	public static final int TB_MI_BUDGET_CREATE         = 21;
	public static final int TB_MI_BUDGET_EDIT         	= 22;
	public static final int TB_MI_BUDGET_DELETE         = 23;
	public static final int TB_MI_BUDGET_CLONE         	= 24;
	
	//Proxy Data
	private String proxyHost = "";
	
	private String proxyPort = "";
	
	private String proxyUser = "";

	private String proxyPassword = "";
	
	private boolean proxyExists = false;
	
	private boolean proxyWithAccount = false;
	
	public boolean isProxyWithAccount() {
	
		return proxyWithAccount;
	}

	public boolean isProxyExists() {
	
		return proxyExists;
	}

	public String getProxyUser() {
	
		return proxyUser;
	}

	public String getProxyPassword() {
	
		return proxyPassword;
	}

	public String getProxyHost() {
	
		return proxyHost;
	}

	public String getProxyPort() {
	
		return proxyPort;
	}
	
	/**
	 * inProxy becomes true only for "true" in any letter case; null or other text gives false. The
	 * fields are replaced and the data is passed to ProxyConfHelper. The JVM http.proxy properties
	 * are set only in initProxyData at startup.
	 */
	public void updateProxyData(String inProxy, String inHost, String inPort,
								String inUser, String inPassword){
		proxyExists = new Boolean(inProxy);
		proxyHost = inHost;
		proxyPort = inPort;
		proxyUser = inUser;
		proxyPassword = inPassword;
		
		// proxyWithAccount follows the given user and password. A blank user or password clears
		// it.
		proxyWithAccount = proxyUser.trim().length() > 0 && proxyPassword.trim().length() > 0;
		
		ProxyConfHelper.updateProxyConfData(inProxy, inHost, inPort, inUser,
											inPassword);
	}
	
	/**
	 * Reads the stored proxy configuration once during construction. The address, port and
	 * credentials are copied only when the proxy flag reads true. On a read failure the message is
	 * printed and proxyExists is false, while the host, port and credentials keep their ""
	 * defaults.
	 */
	private void initProxyData(){
		Properties inProperties = null;
		
		try {
			inProperties = ProxyConfHelper.getProxyConfData();
			
			proxyExists = new Boolean(inProperties.getProperty("proxy"));
			
			if (proxyExists){
				proxyHost = inProperties.getProperty("address");
				
				proxyPort = inProperties.getProperty("port");
				
				proxyUser = inProperties.getProperty("user");
				
				proxyPassword = inProperties.getProperty("password");
				
				if (proxyUser.trim().length() > 0 && proxyPassword.trim().length() > 0){
					proxyWithAccount = true;
				}
				
				// Puts host and port into the JVM-wide system properties, which the standard HTTP
				// URL handler reads as its proxy.
				Properties systemSettings = System.getProperties();
				systemSettings.put("http.proxyHost", proxyHost);
				systemSettings.put("http.proxyPort", proxyPort);
				
				System.setProperties(systemSettings);
			}
		} catch (FileNotFoundException e) {
			System.out.println(e.getMessage());
			proxyExists = false;
		} catch (IOException e) {
			System.out.println(e.getMessage());
			proxyExists = false;
		}
	}

	/**
	 * init must come first: it sets rootDir and the store paths, and later steps and getters
	 * depend on them.
	 */
	private EnvEngine(){
		init();
		
		//init Proxy data to communicate with server
		initProxyData();
	}
	
	public static EnvEngine getInstance(){
		return instance;
	}
	
	/**
	 * An item counts as visible only when its bit equals 1; any other value reads as hidden.
	 */
	public boolean getToolBarMenuItemVisibility(int inToolBarMenuItem) {
		
		boolean result = toolBarItemsVisibility.get(inToolBarMenuItem) == 1;
		
		return result;
	}
	
	/**
	 * The change is written to the flag file at once, together with all other settings.
	 */
	public void setToolBarMenuItemVisibility(int inToolBarMenuItem, boolean 
													inToolBarMenuItemVisibility){
		int visibility = inToolBarMenuItemVisibility ? 1 : 0;
		
		toolBarItemsVisibility.set(inToolBarMenuItem, visibility);
		
		savePersStore();
	}
	
	/**
	 * Writing the record creates the flag file, so the next checkFirstStartProcessor run treats
	 * this store as a returning one and loads the record.
	 */
	public void createStartFlag(){
		savePersStore();
	}
	
	/**
	 * With the flag file gone, the next restart or launch treats the store as a first start and
	 * does not load any saved preferences.
	 */
	public void removeStartFlag(){
		getFlagFile().delete();
	}
	
	private File getFlagFile(){
		return new File(rootDir + "/" + flagFileName);
	}
	
	public boolean isFirstStartFileExists(){
		return getFirstStartFile().exists();
	}
	
	public void removeFirstStartFile(){
		getFirstStartFile().delete();
	}
	
	private File getFirstStartFile(){
		return new File(rootDir + "/" + firstStartFileName);
	}
	
	/**
	 * Switches every directory and JDBC path to the given store, then runs the first-start check
	 * for it. On a returning store the loaded tokens overwrite the current in-memory settings, and
	 * settings with no token keep the values from the previous store.
	 */
	public void restart(StorePath sp){
		fillStoreParams(sp);
		
		checkFirstStartProcessor();
	}
	
	/**
	 * The first-start branch writes no file. The flag file appears only once something calls
	 * savePersStore, such as createStartFlag, a preference setter or setCurrentServerTime.
	 */
	private void checkFirstStartProcessor(){
		// a first start is a store without the flag file
		firsrStart = !getFlagFile().exists();
		if (isFirsrStart()){
			timeDiff = 0;
			
			//register budget plugin
			isBudgetPlugin = true;
		}
		else{
			// Cleared before loading so a true value left from a previous store on restart cannot
			// hide a missing "budget" token in this store's record.
			isBudgetPlugin = false;
			loadPersStore();
			if (!isBudgetPlugin){
				// This runs once per store. Setting the flag and saving right away writes the
				// "budget" token, so later starts skip the insert; a failed insert leaves it off.
				isBudgetPlugin = BudgetPluginInserter.insertBudgetBase(budgetDir);
				savePersStore();
			}
		}
	}
	
	/**
	 * Order matters: jwsApp sets rootDir and the store paths before checkFirstStartProcessor looks
	 * for the flag file. Resource constants are read only after that.
	 */
	private void init(){
		rm = new ResourceManager();
		
		deploymentType = DEPLOYMENT_JWS;
		
		jwsApp();
		
		checkFirstStartProcessor();

		runType = RUN_TYPE_PRODUCTION;
		
		baseType = BASE_TYPE_MEM;
		
		serverPath = rm.getConstrainString("run.server.path");
		
		addServerPath = rm.getConstrainString("run.server.add.path");
		
		syncServerPath = rm.getConstrainString("run.server.sync.path");
		
		planServerPath = rm.getConstrainString("run.server.plan.path");
		
		budgetServerPath = rm.getConstrainString("run.server.budget.path");
		
		finalizeServerPath = rm.getConstrainString("run.server.finalize.path");
		
		regesterServerPath = rm.getConstrainString("run.server.regester.path");
		
		cmpRegServerPath = rm.getConstrainString("run.server.cmpreg.path");
		
		timerServerPath = rm.getConstrainString("run.server.timer.path");
		
		gbRemoveServerPath = rm.getConstrainString("run.server.gbremove.path");
		
		smsServerPath = rm.getConstrainString("run.server.sms.path");
		
		crateServerPath = rm.getConstrainString("run.server.crate.path");
		
		advertServerPath = rm.getConstrainString("run.server.realadvertsyssync.path");
		
		mobileServerPath = rm.getConstrainString("run.server.mobile.path");
		
		versionServerPath = rm.getConstrainString("run.server.newversioncheck.path");
		
		paymentCheckerPath = rm.getConstrainString("run.server.paymentcheck.path");
		
		paymentToGoPath = rm.getConstrainString("run.server.paymenttogo.path");
		
		systemVersion = Integer.parseInt(rm.getConstrainString("system.version"));
		
		serverTimeout = Integer.parseInt(rm.getConstrainString("run.server.timeout"));
		
		// Only in debug mode are the log level (upper-cased) and the log path read.
		if (rm.getConstrainString("run.debug").equalsIgnoreCase("true")){
			isLogged = true;
			logLevel = rm.getConstrainString("run.debug.level").toUpperCase();
			path2Log = rm.getConstrainString("run.debug.path2log");
		}
		
		sysEncoding = rm.getConstrainString("system.encoding");
		
		versionGbBase = Integer.parseInt(rm.getConstrainString("gbdatabase.version").trim());
	}
	
	/**
	 * Uses a StorePath built with its no-argument constructor as the store for this launch.
	 */
	private void jwsApp(){
		StorePath sp = new StorePath();
		
		fillStoreParams(sp);
	}
	
	/**
	 * Copies every directory from the store and derives the JDBC paths; restart calls this again
	 * to repoint the whole environment.
	 */
	private void fillStoreParams(StorePath sp){
		storePath = sp;
		userDir = sp.getUserDir();
		actionDir = sp.getActDir();
		planDir = sp.getPlanDir();
		budgetDir = sp.getBudgetDir();
		gbsDir = sp.getGBsDir();
		smsDir = sp.getSMSDir();
		inboxDir = sp.getInboxPath();
		outboxDir = sp.getOutboxPath();
		workDir = sp.getWorkPath();
		mobDir = sp.getMobilePath();
		commandDir = sp.getCommandPath();
		rootDir = sp.getStoreRoot();
		mainRootDir = sp.getSYS_TMP();
		
		pathJDBCgbs = sp.getJDBCInitialPath() + "/" + sp.getJDBC_GB_DIR();
		pathJDBCsms = sp.getJDBCInitialPath() + "/" + sp.getJDBC_SMS_DIR();
		pathJDBCuser = sp.getJDBCInitialPath() + "/" + sp.getJDBC_USER_DIR();
		pathJDBCaction = sp.getJDBCInitialPath() + "/" + sp.getJDBC_ACTION_DIR();
		pathJDBCplan = sp.getJDBCInitialPath() + "/" + sp.getJDBC_PLAN_DIR();
		pathJDBCbudget = sp.getJDBCInitialPath() + "/" + sp.getJDBC_BUDGET_DIR();
		pathJDBCcommand = sp.getJDBCInitialPath() + "/" + sp.getJDBC_COMMAND_DIR();
	}
	
	/**
	 * Reads the whole flag file in one read into a buffer sized by available(), then decodes it
	 * with the platform default charset. Tokens are applied from left to right, so a later
	 * duplicate wins: "aclabel=true;aclabel=false" ends with isAutoClose false.
	 */
	private void loadPersStore(){
		String toParce = "";
		
		File f = getFlagFile();
		
		try {
			InputStream in = new FileInputStream(f);
			byte[] b = new byte[in.available()];
			in.read(b);
			
			in.close();
			
			toParce = new String(b);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// The record is ';'-separated: field 0 is the company name, field 1 the server-minus-local
		// time difference in milliseconds, and every later field is an optional setting token. For
		// example, " ;0;budget;aclabel=true" gives cmpName " ", timeDiff 0, and marks the budget
		// plugin as registered. An empty or unread file gives an empty cmpName and keeps the time
		// difference as it is.
		String[] reqArray = toParce.split(";");
		cmpName = reqArray[0];
		
		// A non-numeric second field throws NumberFormatException out of this method.
		if (reqArray.length > 1)
			timeDiff = Long.parseLong(reqArray[1]); 
		
		if (reqArray.length > 2){
			for (int i = 2; i < reqArray.length; i++){
				if (reqArray[i].equals(budgetPluginLabel)){
					isBudgetPlugin = true;
				}
				
				if (reqArray[i].equals(autoCloseLabelTrue)){
					isAutoClose = true;
				}
				
				if (reqArray[i].equals(autoCloseLabelFalse)){
					isAutoClose = false;
				}
				
				if (reqArray[i].equals(helpPanelVisibleLabelTrue)){
					isHelpPanelVisible = true;
				}
				
				if (reqArray[i].equals(helpPanelVisibleLabelFalse)){
					isHelpPanelVisible = false;
				}
				
				if (reqArray[i].equals(helpInDialogVisibleLabelTrue)){
					isHelpInDialogVisible = true;
				}
				
				if (reqArray[i].equals(helpInDialogVisibleLabelFalse)){
					isHelpInDialogVisible = false;
				}
				
				if (reqArray[i].equals(digitFormatParam2)){
					digitFormatValue = TWO_DIGIT_FORMAT;
				}
				
				if (reqArray[i].equals(digitFormatParam1)){
					digitFormatValue = ONE_DIGIT_FORMAT;
				}
				
				if (reqArray[i].equals(digitFormatParam0)){
					digitFormatValue = WO_DIGIT_FORMAT;
				}
				
				// The value is the text between the first and second '=' of the token, so for
				// "bcurprm=RUB" it is "RUB".
				if (reqArray[i].startsWith(baseCurrencyNameParam)){
					baseCurrencyName = new String(reqArray[i].split("=")[1]);
				}
				
				if (reqArray[i].startsWith(baseCurrencyIDParam)){
					baseCurrencyID = new String(reqArray[i].split("=")[1]);
				}
				
				if (reqArray[i].equals(autoFinalizeTrue)){
					isAutoFinalize = true;
				}
				
				if (reqArray[i].equals(autoFinalizeFalse)){
					isAutoFinalize = false;
				}
				
				if (reqArray[i].equals(operationFilterParamWeek)){
					operationFilterType = 1;
				}
				
				if (reqArray[i].equals(operationFilterParam2Week)){
					operationFilterType = 2;
				}
				
				if (reqArray[i].equals(operationFilterParamMonth)){
					operationFilterType = 3;
				}
				
				if (reqArray[i].equals(operationFilterParamCustom)){
					operationFilterType = 4;
				}
								
				// The dates are parsed as decimal longs, matching how savePersStore writes them.
				if (reqArray[i].startsWith(operationFilterParamStart)){
					operationFilterStartDate = new Long(reqArray[i].split("=")[1]);
				}
				
				if (reqArray[i].startsWith(operationFilterParamEnd)){
					operationFilterEndDate = new Long(reqArray[i].split("=")[1]);
				}
				
				if (reqArray[i].startsWith(toolBarItemsVisibilityParam)){
					toolBarItemsVisibility = new BitArray(reqArray[i].split("=")[1]);
				}
				
				if (reqArray[i].equals(autoVersionCheckTrue)){
					isAutoVersionCheck = true;
				}
				
				if (reqArray[i].equals(autoVersionCheckFalse)){
					isAutoVersionCheck = false;
				}
			}
		}
		
		// Set even when the file could not be read, so later setCurrentServerTime calls save only
		// when the offset changes.
		timeDiffDefined = true;
	}
	
	/**
	 * Rebuilds the whole record in a fixed order and overwrites the flag file. With default
	 * settings and a zero offset the record begins "
	 * ;0;aclabel=true;hpvlabel=true;hpdlabel=true;digfrm=2;bcurprm=RUB;bcuridprm=1;afinz=false;oftype=1;ofstart=-1;ofend=-1",
	 * then the tbivp token and avcheck=true. When isBudgetPlugin is true, ";budget" comes right
	 * after the offset.
	 */
	private void savePersStore(){
		String toSave = cmpName + ";" + timeDiff;
		
		if (isBudgetPlugin){
			toSave += ";" + budgetPluginLabel;
		}
		
		if (isAutoClose){
			toSave += ";" + autoCloseLabelTrue;
		}
		else{
			toSave += ";" + autoCloseLabelFalse;
		}
		
		if (isHelpPanelVisible){
			toSave += ";" + helpPanelVisibleLabelTrue;
		}
		else{
			toSave += ";" + helpPanelVisibleLabelFalse;
		}
		
		if (isHelpInDialogVisible){
			toSave += ";" + helpInDialogVisibleLabelTrue;
		}
		else{
			toSave += ";" + helpInDialogVisibleLabelFalse;
		}
		
		// Only the codes 0, 1 and 2 produce a digfrm token; any other value is left out of the
		// record.
		if (digitFormatValue == TWO_DIGIT_FORMAT){
			toSave += ";" + digitFormatParam2;
		}
		else if (digitFormatValue == ONE_DIGIT_FORMAT){
			toSave += ";" + digitFormatParam1;
		}
		else if (digitFormatValue == WO_DIGIT_FORMAT){
			toSave += ";" + digitFormatParam0;
		}
		
		toSave += ";" + baseCurrencyNameParam + baseCurrencyName;

		toSave += ";" + baseCurrencyIDParam + baseCurrencyID;
		
		if (isAutoFinalize){
			toSave += ";" + autoFinalizeTrue;
		}
		else{
			toSave += ";" + autoFinalizeFalse;
		}
		
		if (operationFilterType == 4){
			toSave += ";" + operationFilterParamCustom;
		}
		else if (operationFilterType == 3){
			toSave += ";" + operationFilterParamMonth;
		}
		else if (operationFilterType == 2){
			toSave += ";" + operationFilterParam2Week;
		}
		else if (operationFilterType == 1){
			toSave += ";" + operationFilterParamWeek;
		}
		
		toSave += ";" + operationFilterParamStart + operationFilterStartDate;
		
		toSave += ";" + operationFilterParamEnd + operationFilterEndDate;
		
		toSave += ";" + toolBarItemsVisibilityParam + toolBarItemsVisibility.toString();
		
		if (isAutoVersionCheck){
			toSave += ";" + autoVersionCheckTrue;
		}
		else{
			toSave += ";" + autoVersionCheckFalse;
		}
		
		File f = getFlagFile();
		
		try {
			// The PrintWriter uses the platform default charset, the same one loadPersStore
			// decodes with.
			OutputStream os = new FileOutputStream(f);
			PrintWriter pw = new PrintWriter(os);
			
			pw.print(toSave);
			
			pw.flush();
			pw.close();
			
			os.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The offset is the server time minus the local time when the call is made. For example, a
	 * server time of 1,000,500 against a local 1,000,000 gives 500. It is saved only if no record
	 * has been loaded yet or the offset differs from the stored one, so on a first start the first
	 * call also creates the flag file.
	 */
	public void setCurrentServerTime(long time){
		long newTimeDiff = time - new Date().getTime();
		
		if (!timeDiffDefined || (timeDiffDefined && newTimeDiff != timeDiff)){
			timeDiff = newTimeDiff;
			
			savePersStore();
		}
	}
	
	/**
	 * Continuing the example above, a local clock of 2,000,000 reports a server time of 2,000,500.
	 */
	public long getCurrentServerTime(){
		return System.currentTimeMillis() + timeDiff;
	}
	
	/**
	 * Delegates to ResourceManager to load the bundle at the given path.
	 */
	public ResourceBundle getPropertyBundle(String path){
		return rm.getBundle(path);
	}

	public String getActionDir() {
		return actionDir;
	}

	public int getBaseFillType() {
		return baseFillType;
	}

	public int getBaseType() {
		return baseType;
	}

	public String getCmpName() {
		return cmpName;
	}

	public String getDbServerPath() {
		return dbServerPath;
	}

	public String getDebugUserName() {
		return debugUserName;
	}

	public String getDebugUserPassword() {
		return debugUserPassword;
	}

	public int getDeploymentType() {
		return deploymentType;
	}
	
	public boolean isFirsrStart() {
		return firsrStart;
	}

	public String getGbsDir() {
		return gbsDir;
	}
	
	public String getInboxDir() {
		return inboxDir;
	}
	
	public String getOutboxDir() {
		return outboxDir;
	}

	public int getRunType() {
		return runType;
	}

	public String getServerPath() {
		return serverPath;
	}

	public String getRootDir() {
		return rootDir;
	}

	public StorePath getStorePath() {
		return storePath;
	}

	public String getSmsDir() {
		return smsDir;
	}

	public String getUserDir() {
		return userDir;
	}
	
	public String getWorkDir() {
		return workDir;
	}
	
	public String getMobDir() {
		return mobDir;
	}
	
	public String getJDBCgbsPath() {
		return pathJDBCgbs;
	}

	public String getJDBCsmsPath() {
		return pathJDBCsms;
	}

	public String getJDBCuserPath() {
		return pathJDBCuser;
	}
	
	public String getJDBCactionPath() {
		return pathJDBCaction;
	}
	
	public boolean isLogged() {
		return isLogged;
	}
	
	public String getLogLevel() {
		return logLevel;
	}
	
	public String getPath2Log() {
		return path2Log;
	}
	
	public String getSysEncoding(){
		return sysEncoding;
	}

	public String getDebugUserIcon() {
		return debugUserIcon;
	}

	public int getDebugUserID() {
		return debugUserID;
	}
	
	/**
	 * The next four methods wrap the shared holder table, so any part of the client can pass
	 * objects to another under a string key.
	 */
	public void setElement(String key, Object value){
		holder.put(key, value);
	}
	
	public Object getElement(String key){
		return holder.get(key);
	}
	
	public void removeElement(String key){
		holder.remove(key);
	}
	
	public boolean hasElement(String key){
		return holder.containsKey(key);
	}

	public String getUserName() {
		return userLogin;
	}

	public void setUserName(String un) {
		this.userLogin = un;
	}

	public String getCommandDir() {
		return commandDir;
	}

	public String getPathJDBCcommand() {
		return pathJDBCcommand;
	}

	public int getServerTimeout() {
		return serverTimeout;
	}

	/**
	 * Saved as field 0 of the record, so a name containing ';' would be split into further fields
	 * on the next load.
	 */
	public void setCmpName(String cmpName) {
		this.cmpName = cmpName;
		
		savePersStore();
	}
	
	public boolean isOffline() {
		return isOffline;
	}

	public void setOffline(boolean isOffline) {
		this.isOffline = isOffline;
	}

	public String getAddServerPath() {
		return addServerPath;
	}

	public String getSyncServerPath() {
		return syncServerPath;
	}

	public String getFinalizeServerPath() {
		return finalizeServerPath;
	}

	public String getRegesterServerPath() {
		return regesterServerPath;
	}

	public String getCmpRegServerPath() {
		return cmpRegServerPath;
	}

	public String getTimerServerPath() {
		return timerServerPath;
	}

	public String getGbRemoveServerPath() {
		return gbRemoveServerPath;
	}

	public String getSmsServerPath() {
		return smsServerPath;
	}

	public int getSystemVersion() {
		return systemVersion;
	}
	
	public String getJDBCplanPath() {
		return pathJDBCplan;
	}

	public String getJDBCbudgetPath() {
		return pathJDBCbudget;
	}
	
	public String getPlanDir() {
		return planDir;
	}

	public String getBudgetnDir() {
		return budgetDir;
	}

	public String getPlanServerPath() {
		return planServerPath;
	}

	public String getBudgetServerPath() {
		return budgetServerPath;
	}

	public String getCrateServerPath() {
		return crateServerPath;
	}

	public String getAdvertServerPath() {
		return advertServerPath;
	}

	public String getMobileServerPath() {
		return mobileServerPath;
	}

	public boolean isAutoClose() {
		return isAutoClose;
	}

	public void setAutoClose(boolean isAutoClose) {
		this.isAutoClose = isAutoClose;
		
		savePersStore();
	}

	public String getMainRootDir() {
		return mainRootDir;
	}

	public boolean isHelpPanelVisible() {
		return isHelpPanelVisible;
	}

	public void setHelpPanelVisible(boolean inIsHelpPanelVisible) {
		isHelpPanelVisible = inIsHelpPanelVisible;
		
		savePersStore();
	}

	public boolean isHelpInDialogVisible() {
		return isHelpInDialogVisible;
	}

	public void setHelpInDialogVisible(boolean inIsHelpInDialogVisible) {
		isHelpInDialogVisible = inIsHelpInDialogVisible;
		
		savePersStore();
	}

	public int getDigitFormatValue() {
		return digitFormatValue;
	}

	/**
	 * Only TWO_DIGIT_FORMAT, ONE_DIGIT_FORMAT and WO_DIGIT_FORMAT survive a save and reload.
	 */
	public void setDigitFormatValue(int inDigitFormatValue) {
		digitFormatValue = inDigitFormatValue;
		
		savePersStore();
	}

	public String getBaseCurrencyName() {
		return baseCurrencyName;
	}

	/**
	 * The name is saved after the bcurprm= prefix; text after a second '=' is lost on reload.
	 */
	public void setBaseCurrencyName(String inBaseCurrencyName) {
		baseCurrencyName = inBaseCurrencyName;
		
		savePersStore();
	}

	public String getBaseCurrencyID() {
		return baseCurrencyID;
	}

	public void setBaseCurrencyID(String inBaseCurrencyID) {
		baseCurrencyID = inBaseCurrencyID;
		
		savePersStore();
	}

	public int getVersionGbBase() {
		return versionGbBase;
	}

	public boolean isAutoFinalize() {
		return isAutoFinalize;
	}

	public void setAutoFinalize(boolean isAutoFinalize) {
		this.isAutoFinalize = isAutoFinalize;
		
		savePersStore();
	}
	
	public boolean isAutoVersionCheck() {
		return isAutoVersionCheck;
	}

	public void setAutoVersionCheck(boolean isAutoVersionCheck) {
		this.isAutoVersionCheck = isAutoVersionCheck;
		
		savePersStore();
	}

	public int getOperationFilterType() {
		return operationFilterType;
	}

	/**
	 * Only values 1 to 4 are written to the record.
	 */
	public void setOperationFilterType(int operationFilterType) {
		this.operationFilterType = operationFilterType;
		
		savePersStore();
	}

	public long getOperationFilterStartDate() {
		return operationFilterStartDate;
	}

	/**
	 * Both bounds are saved as decimal longs after the ofstart= and ofend= prefixes.
	 */
	public void setOperationFilterStartDate(long operationFilterStartDate) {
		this.operationFilterStartDate = operationFilterStartDate;
		
		savePersStore();
	}

	public long getOperationFilterEndDate() {
		return operationFilterEndDate;
	}

	public void setOperationFilterEndDate(long operationFilterEndDate) {
		this.operationFilterEndDate = operationFilterEndDate;
		
		savePersStore();
	}
	
	public int getOperationDefaultFilterType() {
		return operationDefaultFilterType;
	}

	public boolean isTbOperationCreateVisible() {
		return tbOperationCreateVisible;
	}

	/**
	 * This setter and the other tb...Visible setters below change memory only and do not call
	 * savePersStore.
	 */
	public void setTbOperationCreateVisible(boolean tbOperationCreateVisible) {
		this.tbOperationCreateVisible = tbOperationCreateVisible;
	}

	public boolean isTbOperationEditVisible() {
		return tbOperationEditVisible;
	}

	public void setTbOperationEditVisible(boolean tbOperationEditVisible) {
		this.tbOperationEditVisible = tbOperationEditVisible;
	}

	public boolean isTbOperationCloneVisible() {
		return tbOperationCloneVisible;
	}

	public void setTbOperationCloneVisible(boolean tbOperationCloneVisible) {
		this.tbOperationCloneVisible = tbOperationCloneVisible;
	}

	public boolean isTbOperationDeleteVisible() {
		return tbOperationDeleteVisible;
	}

	public void setTbOperationDeleteVisible(boolean tbOperationDeleteVisible) {
		this.tbOperationDeleteVisible = tbOperationDeleteVisible;
	}

	public boolean isTbPOperationCreateVisible() {
		return tbPOperationCreateVisible;
	}

	public void setTbPOperationCreateVisible(boolean tbPOperationCreateVisible) {
		this.tbPOperationCreateVisible = tbPOperationCreateVisible;
	}

	public boolean isTbPOperationEditVisible() {
		return tbPOperationEditVisible;
	}

	public void setTbPOperationEditVisible(boolean tbPOperationEditVisible) {
		this.tbPOperationEditVisible = tbPOperationEditVisible;
	}

	public boolean isTbPOperationCloneVisible() {
		return tbPOperationCloneVisible;
	}

	public void setTbPOperationCloneVisible(boolean tbPOperationCloneVisible) {
		this.tbPOperationCloneVisible = tbPOperationCloneVisible;
	}

	public boolean isTbPOperationDeleteVisible() {
		return tbPOperationDeleteVisible;
	}

	public void setTbPOperationDeleteVisible(boolean tbPOperationDeleteVisible) {
		this.tbPOperationDeleteVisible = tbPOperationDeleteVisible;
	}

	public boolean isTbCategoryCreateVisible() {
		return tbCategoryCreateVisible;
	}

	public void setTbCategoryCreateVisible(boolean tbCategoryCreateVisible) {
		this.tbCategoryCreateVisible = tbCategoryCreateVisible;
	}

	public boolean isTbCategoryEditVisible() {
		return tbCategoryEditVisible;
	}

	public void setTbCategoryEditVisible(boolean tbCategoryEditVisible) {
		this.tbCategoryEditVisible = tbCategoryEditVisible;
	}

	public boolean isTbCategoryDeleteVisible() {
		return tbCategoryDeleteVisible;
	}

	public void setTbCategoryDeleteVisible(boolean tbCategoryDeleteVisible) {
		this.tbCategoryDeleteVisible = tbCategoryDeleteVisible;
	}

	public boolean isTbBudgetCreateVisible() {
		return tbBudgetCreateVisible;
	}

	public void setTbBudgetCreateVisible(boolean tbBudgetCreateVisible) {
		this.tbBudgetCreateVisible = tbBudgetCreateVisible;
	}

	public boolean isTbBudgetEditVisible() {
		return tbBudgetEditVisible;
	}

	public void setTbBudgetEditVisible(boolean tbBudgetEditVisible) {
		this.tbBudgetEditVisible = tbBudgetEditVisible;
	}

	public boolean isTbBudgetCloneVisible() {
		return tbBudgetCloneVisible;
	}

	public void setTbBudgetCloneVisible(boolean tbBudgetCloneVisible) {
		this.tbBudgetCloneVisible = tbBudgetCloneVisible;
	}

	public boolean isTbBudgetDeleteVisible() {
		return tbBudgetDeleteVisible;
	}

	public void setTbBudgetDeleteVisible(boolean tbBudgetDeleteVisible) {
		this.tbBudgetDeleteVisible = tbBudgetDeleteVisible;
	}

	public boolean isTbDataFixVisible() {
		return tbDataFixVisible;
	}

	public void setTbDataFixVisible(boolean tbDataFixVisible) {
		this.tbDataFixVisible = tbDataFixVisible;
	}

	public boolean isTbDataSyncVisible() {
		return tbDataSyncVisible;
	}

	public void setTbDataSyncVisible(boolean tbDataSyncVisible) {
		this.tbDataSyncVisible = tbDataSyncVisible;
	}

	public String getVersionServerPath() {
		return versionServerPath;
	}

	public String getPaymentCheckerPath() {
		return paymentCheckerPath;
	}

	public String getPaymentToGoPath() {
		return paymentToGoPath;
	}

}
