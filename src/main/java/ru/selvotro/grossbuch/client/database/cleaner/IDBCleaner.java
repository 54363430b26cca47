/*
 * Cleaning entry point with no arguments, so the implementation supplies its own connection.
 */
package ru.selvotro.grossbuch.client.database.cleaner;

import java.sql.SQLException;

public interface  IDBCleaner {
	
	public void cleanMemDB()throws SQLException;

}
