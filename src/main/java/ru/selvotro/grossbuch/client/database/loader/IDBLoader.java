/*
 * Contract for loading a database, with failures reported as SQLException.
 */
package ru.selvotro.grossbuch.client.database.loader;

import java.sql.SQLException;

public interface IDBLoader {

	public void loadDB()throws SQLException;
	
}
