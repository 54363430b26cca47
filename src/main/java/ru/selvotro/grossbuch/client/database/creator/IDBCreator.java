/*
 * Declares how the client gets a JDBC connection to its database, along with four integer codes
 * for kinds of data store.
 */
package ru.selvotro.grossbuch.client.database.creator;

import java.sql.Connection;
import java.sql.SQLException;

import ru.selvotro.common.exception.FatalException;

public interface IDBCreator {


	/**
	 * These are codes 1 to 4, and the interface itself never reads them.
	 */
	public static final int DATA_RK_LOCAL_STORE = 1;
	public static final int DATA_RK_JAR_STORE = 2;
	public static final int DATA_RK_SERVER_STORE = 3;
	public static final int DATA_RK_MEM_STORE = 4;
	
	/**
	 * Implementations may fail with SQLException or with the project's FatalException.
	 */
	public Connection getConnection()throws SQLException,FatalException;
	
}
