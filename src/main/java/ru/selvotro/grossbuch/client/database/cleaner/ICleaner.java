/*
 * Strategy that does the actual cleaning work on a given JDBC connection.
 */
package ru.selvotro.grossbuch.client.database.cleaner;

import java.sql.Connection;
import java.sql.SQLException;

public interface ICleaner {
	public void clean(Connection connection)throws SQLException;

}
