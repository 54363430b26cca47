/*
 * Copies one source database into a destination connection through a plug-in transformer, then
 * shuts down and closes the source; all three setters must be called before loadDB.
 */
package ru.selvotro.grossbuch.client.database.loader;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

public class DBLoaderImplementation implements IDBLoader {
	
	private Connection srcConn;
	
	private Connection destConn;
	
	private IDBTransform transformer;
	

	public void loadDB() throws SQLException {
		try {
			transformer.ulpoad(srcConn, destConn);
		} catch (SQLException e){
			throw e;
		} finally{
			// This runs whether or not the copy failed, so the source always ends shut down and
			// closed and the loader cannot run twice.
			Statement st = srcConn.createStatement();
	        st.execute("SHUTDOWN COMPACT;");
	        st.close();
			srcConn.close();
		}
		
	}

	public void setSrcConnection(Connection conn) {
		srcConn = conn;
	}

	public void setDestConn(Connection destConn) {
		this.destConn = destConn;
	}

	public void setTransformer(IDBTransform transformer) {
		this.transformer = transformer;
	}

}
