/*
 * Contract for one operation over two JDBC connections, src and trn, that may throw SQLException.
 */
package ru.selvotro.grossbuch.client.database.loader;

import java.sql.Connection;
import java.sql.SQLException;

public interface IDBTransform {
	
	public abstract void ulpoad(Connection src, Connection trn)
		throws SQLException;

}
