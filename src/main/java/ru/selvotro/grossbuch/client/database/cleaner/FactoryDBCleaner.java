/*
 * Builds ready-to-use cleaners: each method creates a new DBCleanerImplementation, gives it the
 * source connection and one freshly created cleaner object as its processor, and returns it as
 * IDBCleaner. What the returned object does when run is decided by DBCleanerImplementation and the
 * chosen processor. Callers pick the scope of deletion by picking the method.
 */
package ru.selvotro.grossbuch.client.database.cleaner;

import java.sql.Connection;

public class FactoryDBCleaner {

    /**
     * Every call creates new objects, so two returned cleaners share only the connection passed
     * in.
     */
    public static IDBCleaner getUserCleaner(final Connection srcConnection) {

	DBCleanerImplementation impLink = new DBCleanerImplementation();
	UserCleaner usLink = new UserCleaner();
	impLink.setSrcConn(srcConnection);
	impLink.setProcessor(usLink);
	return impLink;
    }

    public static IDBCleaner getTotoalGBCleaner(final Connection srcConnection) {

	DBCleanerImplementation impLink = new DBCleanerImplementation();
	TotalGBCleaner usLink = new TotalGBCleaner();
	impLink.setSrcConn(srcConnection);
	impLink.setProcessor(usLink);
	return impLink;
    }
    
    public static IDBCleaner getTotoalSystemCleaner(final Connection srcConnection) {

	DBCleanerImplementation impLink = new DBCleanerImplementation();
	TotalCleaner usLink = new TotalCleaner();
	impLink.setSrcConn(srcConnection);
	impLink.setProcessor(usLink);
	return impLink;
    }
    
    public static IDBCleaner getSMSCleaner(final Connection srcConnection) {

	DBCleanerImplementation impLink = new DBCleanerImplementation();
	SMSCleaner usLink = new SMSCleaner();
	impLink.setSrcConn(srcConnection);
	impLink.setProcessor(usLink);
	return impLink;
    }    
    
    public static IDBCleaner getActionsCleaner(final Connection srcConnection) {

	DBCleanerImplementation impLink = new DBCleanerImplementation();
	ActionsCleaner usLink = new ActionsCleaner();
	impLink.setSrcConn(srcConnection);
	impLink.setProcessor(usLink);
	return impLink;
    }
    
    public static IDBCleaner getFinalGBCleaner(final Connection srcConnection) {

	DBCleanerImplementation impLink = new DBCleanerImplementation();
	FinalGBCleaner usLink = new FinalGBCleaner();
	impLink.setSrcConn(srcConnection);
	impLink.setProcessor(usLink);
	return impLink;
    }
}
