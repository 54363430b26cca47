/*
 * Runs an injected IDBStorer that copies data from a source connection to a destination
 * connection. Afterwards it shuts down and closes the destination database whether or not the copy
 * succeeded. All three setters must be called before storeDB.
 */
package ru.selvotro.grossbuch.client.database.saver;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import ru.selvotro.grossbuch.internal.exception.HeavyException;

public class DBSaverImplementation implements IDBSaver {

	private Connection srcConn;
	private Connection destConn;
	private IDBStorer dbStorer;

	public void storeDB() throws HeavyException {
		boolean stored = false;
		try {
			dbStorer.store(srcConn, destConn);
			// This flag tells the finally block whether the copy completed.
			stored = true;
		} catch (HeavyException e) {
			throw e;
		} finally {
			if (destConn != null)
				try {
					try {
						Statement st = destConn.createStatement();
						try {
							// The destination database is shut down with compaction before its
							// connection is closed. The nested finally blocks close the statement
							// and then the connection, even if execution fails.
							st.execute("SHUTDOWN COMPACT;");
						} finally {
							st.close();
						}
					} finally {
						destConn.close();
					}
				} catch (SQLException e) {
					// A SQLException here throws a new HeavyException only if store succeeded;
					// otherwise the exception from store is kept.
					if (stored)
						throw new HeavyException();
				}
		}
	}

	public void setDBStorer(IDBStorer dbStorer) {
		this.dbStorer = dbStorer;
	}
	
	public void setSrcConn(Connection srcConn) {
		this.srcConn = srcConn;
	}

	public void setDestConn(Connection conn) {
		this.destConn = conn;
	}

}
