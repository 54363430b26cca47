/*
 * Opens an HSQLDB JDBC connection whose URL depends on the configured resource kind, location and
 * password. The setters configure an instance. getConnection then loads the driver, builds the URL
 * and connects as sa with an empty password; if opening fails, it shuts down any connection it
 * still holds.
 */
package ru.selvotro.grossbuch.client.database.creator;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import ru.selvotro.common.exception.FatalException;

public class DBCreatorImplementation implements IDBCreator {

	private int resourceKind;
	private Connection resConn = null;
	private String location;
	private String password;
	
	
	public void setLocation(String location) {
		this.location = location;
	}
	
	public void setResourceKind(int resourceKind) {
		this.resourceKind = resourceKind;
	}
	
	public void setPassword(String password) {
		this.password = password;
	}

	public void createDB() throws SQLException, FatalException {
		
		try {
			// If the driver cannot load, the error is printed and turned into FatalException, so
			// DriverManager is never reached without the driver.
			Class.forName("org.hsqldb.jdbcDriver");
		} catch (Exception e) {
			System.out.println("ERROR: failed to load HSQLDB JDBC driver.");
			e.printStackTrace();
			throw new FatalException();
		}
		
		// A kind matching no case leaves resConn as it was, which is null on a fresh instance, and
		// getConnection returns that value.
		switch (resourceKind) {
			
			// file database
			case DATA_RK_LOCAL_STORE :
			{
				String jdbcPath; 
				// Stock HSQLDB 1.8 has no pass[...]pass: prefix, so books open without their password.
				if (password != null)
					jdbcPath = "jdbc:hsqldb:file:" + location + ";shutdown=true";
				else 
					jdbcPath = "jdbc:hsqldb:file:" + location + ";shutdown=true";
				resConn = DriverManager.getConnection(jdbcPath, "sa", "");
				break;
			}
				
			// classpath resource database
			case DATA_RK_JAR_STORE : 
			{				
				String jdbcPath; 
				// For example, password "x" and location "db" give jdbc:hsqldb:res:pass[x]pass:db,
				// while a null password gives jdbc:hsqldb:res:db.
				if (password != null)
					jdbcPath = "jdbc:hsqldb:res:pass[" + password + "]pass:" + location;
				else 
					jdbcPath = "jdbc:hsqldb:res:" + location;
				resConn = DriverManager.getConnection(jdbcPath, "sa", "");
				break;
			}
				
			// local HSQLDB server
			case DATA_RK_SERVER_STORE : 
			{				
				String jdbcPath = "jdbc:hsqldb:hsql://localhost/" + location;
				resConn = DriverManager.getConnection(jdbcPath, "sa", "");
				break;
			}
						
			// in-memory database
			case DATA_RK_MEM_STORE : 
			{				
				// The name is fixed and location is ignored, so every mem-kind creator in one JVM
				// reaches the same in-memory database.
				String jdbcPath = "jdbc:hsqldb:mem:gbmain";
				resConn = DriverManager.getConnection(jdbcPath, "sa", "");
				break;
			}

		}
	}
	
	public Connection getConnection() throws SQLException, FatalException {
		
		try {
			createDB();
		}
		catch(SQLException e) {
			// resConn is assigned only after a connection opens, so this is one held from an
			// earlier call. It is shut down with compaction and closed before the exception is
			// rethrown.
			if (resConn != null) {
				PreparedStatement ps = resConn.prepareStatement("SHUTDOWN compact"); 
				ps.execute();
				resConn.close();
			}
			throw e;
		}
		
		return resConn;
	}
}
