/*
 * Declares a store operation that receives the source and destination JDBC Connections and can
 * throw HeavyException.
 */
package ru.selvotro.grossbuch.client.database.saver;

import java.sql.Connection;

import ru.selvotro.grossbuch.internal.exception.HeavyException;

public interface IDBStorer {
	public void store(Connection src, Connection dest) throws HeavyException;

}
