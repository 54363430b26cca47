/*
 * Static factories that each build a new, unconnected DBCreatorImplementation for one database the
 * client uses. The kinds are an in-memory main database, a database on a local HSQLDB server, file
 * databases whose paths come from the EnvEngine singleton, and per-book file databases that carry
 * a password. Nothing connects here; the caller opens the database later through getConnection on
 * the returned creator.
 */
package ru.selvotro.grossbuch.client.database.creator;

import java.io.File;

import ru.selvotro.grossbuch.client.envs.EnvEngine;

public class FactoryDBCreator {

	public static IDBCreator getMainMemDBCreator() {
		
		DBCreatorImplementation cImpl = new DBCreatorImplementation();
		
		// No location is set because the in-memory URL does not use it.
		cImpl.setResourceKind(IDBCreator.DATA_RK_MEM_STORE);
		
		return cImpl;
	}
	
	public static IDBCreator getExternalMainDBCreator(String path2Database) {
		
		DBCreatorImplementation cImpl = new DBCreatorImplementation();
		
		cImpl.setResourceKind(IDBCreator.DATA_RK_SERVER_STORE);
		cImpl.setLocation(path2Database);
		
		return cImpl;
	}
	
	public static IDBCreator getUserDBCreator() {
		
		DBCreatorImplementation cImpl = new DBCreatorImplementation();
		
		cImpl.setResourceKind(IDBCreator.DATA_RK_LOCAL_STORE);
		
		// The path from EnvEngine goes into a jdbc:hsqldb:file: URL, where HSQLDB uses it as the
		// prefix of the database files.
		String jdbcPath = EnvEngine.getInstance().getJDBCuserPath();
		
		cImpl.setLocation(jdbcPath);
		
		return cImpl;
	}
	
	public static IDBCreator getSMSDBCreator() {
		
		DBCreatorImplementation cImpl = new DBCreatorImplementation();
		
		cImpl.setResourceKind(IDBCreator.DATA_RK_LOCAL_STORE);
		
		String jdbcPath = EnvEngine.getInstance().getJDBCsmsPath();
		
		cImpl.setLocation(jdbcPath);
		
		return cImpl;
	}
	
	public static IDBCreator getGBActionDBCreator() {
		
		DBCreatorImplementation cImpl = new DBCreatorImplementation();
		
		cImpl.setResourceKind(IDBCreator.DATA_RK_LOCAL_STORE);
		
		String jdbcPath = EnvEngine.getInstance().getJDBCactionPath();
		
		cImpl.setLocation(jdbcPath);
		
		return cImpl;
	}
	
	public static IDBCreator getGBPlanDBCreator() {
		
		DBCreatorImplementation cImpl = new DBCreatorImplementation();
		
		cImpl.setResourceKind(IDBCreator.DATA_RK_LOCAL_STORE);
		
		String jdbcPath = EnvEngine.getInstance().getJDBCplanPath();
		
		cImpl.setLocation(jdbcPath);
		
		return cImpl;
	}
	
	public static IDBCreator getGBBudgetDBCreator() {
		
		DBCreatorImplementation cImpl = new DBCreatorImplementation();
		
		cImpl.setResourceKind(IDBCreator.DATA_RK_LOCAL_STORE);
		
		String jdbcPath = EnvEngine.getInstance().getJDBCbudgetPath();
		
		cImpl.setLocation(jdbcPath);
		
		return cImpl;
	}
	
	public static IDBCreator getGBCommandDBCreator() {
		
		DBCreatorImplementation cImpl = new DBCreatorImplementation();
		
		cImpl.setResourceKind(IDBCreator.DATA_RK_LOCAL_STORE);
		
		String jdbcPath = EnvEngine.getInstance().getPathJDBCcommand();
		
		cImpl.setLocation(jdbcPath);
		
		return cImpl;
	}	
	
	public static IDBCreator getGBFinDBCreator(String _gbName, String _gbPassword) {
		
		DBCreatorImplementation cImpl = new DBCreatorImplementation();
		
		cImpl.setResourceKind(IDBCreator.DATA_RK_LOCAL_STORE);
		
		// The book's directories are created up front so HSQLDB has a place to write its files.
		// mkdirs returns false without error when they already exist, and its result is ignored.
		String dirPath = EnvEngine.getInstance().getJDBCgbsPath() + "/" + _gbName + "/"; 
		(new File(dirPath)).mkdirs();
		
		// For book name "home" this yields <gbs path>/home/gbdatabase, the same location that
		// getGBFinReadyDBCreator builds.
		String jdbcPath = EnvEngine.getInstance().getJDBCgbsPath() + "/" + _gbName + "/gbdatabase";
		
		cImpl.setLocation(jdbcPath);
		cImpl.setPassword(_gbPassword);
		
		return cImpl;
	}
	
	public static IDBCreator getGBFinReadyDBCreator(String _gbName, String _gbPassword) {
		
		DBCreatorImplementation cImpl = new DBCreatorImplementation();
		
		cImpl.setResourceKind(IDBCreator.DATA_RK_LOCAL_STORE);
		
		// Unlike getGBFinDBCreator, this method creates no directory.
		String jdbcPath = EnvEngine.getInstance().getJDBCgbsPath() + "/" + _gbName + "/gbdatabase";
		
		cImpl.setLocation(jdbcPath);
		
		cImpl.setPassword(_gbPassword);
		
		return cImpl;
	}
	
	public static IDBCreator getGBFinTMPDBCreator(String _gbPassword) {
		
		DBCreatorImplementation cImpl = new DBCreatorImplementation();
		
		cImpl.setResourceKind(IDBCreator.DATA_RK_LOCAL_STORE);
		
		// This is one fixed file under the work directory, so every temporary book opened through
		// this creator shares the same database files.
		String jdbcPath = EnvEngine.getInstance().getWorkDir() + "/gbdatabase";
		
		cImpl.setLocation(jdbcPath);
		
		cImpl.setPassword(_gbPassword);
		
		return cImpl;
	}
}
