/*
 * Builds ready-to-run loaders, one method per kind of local database. Each method opens a source
 * connection from the matching FactoryDBCreator creator, pairs it with the transformer for that
 * data and the caller's destination connection, and returns it as an IDBLoader. Nothing is copied
 * until loadDB is called, which also closes the source connection; the destination connection
 * stays with the caller.
 */
package ru.selvotro.grossbuch.client.database.loader;

import java.sql.Connection;
import java.sql.SQLException;

import ru.selvotro.common.exception.FatalException;
import ru.selvotro.grossbuch.client.database.creator.FactoryDBCreator;

public class FactoryDBLoader {
	
	public static IDBLoader getUserLoader(Connection destConnection)throws SQLException, FatalException{
		// The source is opened here, so an SQLException or FatalException from the creator
		// surfaces before any loader exists.
		Connection conn = FactoryDBCreator.getUserDBCreator().getConnection();
		DBLoaderImplementation impLink = new DBLoaderImplementation();
		Transformer_User usLink = new Transformer_User();
		impLink.setTransformer(usLink);
		
		impLink.setSrcConnection(conn);
		impLink.setDestConn(destConnection);
	
		return impLink;
	}

	public static IDBLoader getSMSLoader(Connection destConnection)throws SQLException, FatalException{
		Connection conn = FactoryDBCreator.getSMSDBCreator().getConnection();
		DBLoaderImplementation impLink = new DBLoaderImplementation();
		Transformer_Sms smsLink = new Transformer_Sms();
		impLink.setTransformer(smsLink);
		
		impLink.setSrcConnection(conn);
		impLink.setDestConn(destConnection);
		
		return impLink;
	}
	
	public static IDBLoader getActionsLoader(Connection destConnection)throws SQLException, FatalException{
		Connection conn = FactoryDBCreator.getGBActionDBCreator().getConnection();
		DBLoaderImplementation impLink = new DBLoaderImplementation();
		Transformer_Action actLink = new Transformer_Action();
		impLink.setTransformer(actLink);
	    
		impLink.setSrcConnection(conn);
		impLink.setDestConn(destConnection);
		
	    return impLink;		
	}
	
	public static IDBLoader getPlanLoader(Connection destConnection)throws SQLException, FatalException{
		Connection conn = FactoryDBCreator.getGBPlanDBCreator().getConnection();
		DBLoaderImplementation impLink = new DBLoaderImplementation();
		Transformer_Plan actLink = new Transformer_Plan();
		impLink.setTransformer(actLink);
	    
		impLink.setSrcConnection(conn);
		impLink.setDestConn(destConnection);
		
	    return impLink;		
	}
	public static IDBLoader getBudgetLoader(Connection destConnection)throws SQLException, FatalException{
		Connection conn = FactoryDBCreator.getGBBudgetDBCreator().getConnection();
		DBLoaderImplementation impLink = new DBLoaderImplementation();
		Transformer_Budget actLink = new Transformer_Budget();
		impLink.setTransformer(actLink);
	    
		impLink.setSrcConnection(conn);
		impLink.setDestConn(destConnection);
		
	    return impLink;		
	}
	
	/**
	 * Unlike the other methods, this one opens the source with the UID and password, and gives
	 * gbID to the transformer before the copy runs.
	 */
	public static IDBLoader getFinalLoader(Connection destConnection, String UID, int gbID, String password)throws SQLException, FatalException{
		Connection conn = FactoryDBCreator.getGBFinDBCreator(UID,password).getConnection();
		DBLoaderImplementation impLink = new DBLoaderImplementation();
		Transformer_UserFinalData uftLink = new Transformer_UserFinalData();
		// The id has to be set now because loadDB calls the transformer with only the two
		// connections.
		uftLink.setgbID(gbID);
		impLink.setTransformer(uftLink);
		
		impLink.setSrcConnection(conn);
		impLink.setDestConn(destConnection);
	
		return impLink;
	}			
}
