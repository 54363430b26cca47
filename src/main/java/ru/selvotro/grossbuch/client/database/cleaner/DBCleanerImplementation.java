/*
 * Runs a clean by passing the stored connection to a pluggable cleaner strategy.
 */
package ru.selvotro.grossbuch.client.database.cleaner;

import java.sql.Connection;
import java.sql.SQLException;

public class DBCleanerImplementation implements IDBCleaner {

	private Connection srcConn;
	private ICleaner processor;

	@Override
	public void cleanMemDB() throws SQLException {
		// Both setters must run first; a null processor throws NullPointerException here.
		processor.clean(srcConn);

	}

	public void setProcessor(ICleaner processor) {
		this.processor = processor;
	}

	public void setSrcConn(Connection srcConn) {
		this.srcConn = srcConn;
	}

}
