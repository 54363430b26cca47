/*
 * Builds DBSaverImplementation objects, each pairing a source connection with a destination
 * connection and one storer. The SMS, actions, plans and budgets savers open their destination
 * connection through FactoryDBCreator. The etalon, hide and unhide savers take both connections
 * from the caller. Callers then invoke storeDB on the result, which also shuts down and closes the
 * destination.
 */
package ru.selvotro.grossbuch.client.database.saver;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;

import ru.selvotro.common.exception.FatalException;
import ru.selvotro.grossbuch.client.database.creator.FactoryDBCreator;

public class FactoryDBSaver {
	
	public static IDBSaver getSmsSaver(Connection srcConnection) throws SQLException, FatalException
	{
		// The returned saver takes ownership of this connection; its storeDB closes it.
		Connection destConn = FactoryDBCreator.getSMSDBCreator().getConnection();
 
		DBSaverImplementation impLink = new DBSaverImplementation();
		Storer_Sms smsLink = new Storer_Sms();
		impLink.setDBStorer(smsLink);
		impLink.setDestConn(destConn);
		impLink.setSrcConn(srcConnection);
		
		return impLink; 
	}
	
	
	public static IDBSaver getActionsSaver(Connection srcConnection) throws SQLException, FatalException
	{
		// The destination comes from the action database creator, and Storer_Action copies
		// TB_CLIENT_ACTIONS for every GB of the logged-in user.
		Connection destConn = FactoryDBCreator.getGBActionDBCreator().getConnection();
 
		DBSaverImplementation impLink = new DBSaverImplementation();
		Storer_Action actLink = new Storer_Action();
		impLink.setDBStorer(actLink);
		impLink.setSrcConn(srcConnection);
		impLink.setDestConn(destConn);
		
		return impLink; 
	}
	
	/**
	 * The storer is keyed by the old GB UID. The caller-supplied destConn is still shut down and
	 * closed by storeDB.
	 */
	public static IDBSaver getGBEtalonSaver(Connection srcConnection, Connection destConn, String inOldgbUID) throws SQLException, FatalException  
	{		
		DBSaverImplementation impLink = new DBSaverImplementation();
		Storer_Etalon etLink = new Storer_Etalon();
		etLink.setGbUId(inOldgbUID);
		impLink.setDBStorer(etLink);
		impLink.setSrcConn(srcConnection);
		impLink.setDestConn(destConn);
		return impLink; 
	}
	
	/**
	 * When needToOperationClone is true, Storer_Etalon.store also copies the TB_OPER_CURRENT_ER
	 * and TB_OPER_CALC rows after the base etalon copy.
	 */
	public static IDBSaver getGBCloneEtalonSaver(Connection srcConnection, Connection destConn, String inOldgbUID, Boolean needToOperationClone) throws SQLException, FatalException  
	{		
		DBSaverImplementation impLink = new DBSaverImplementation();
		Storer_Etalon etLink = new Storer_Etalon();
		etLink.setGbUId(inOldgbUID);
		etLink.setNeedToOperationClone(needToOperationClone);
		impLink.setDBStorer(etLink);
		impLink.setSrcConn(srcConnection);
		impLink.setDestConn(destConn);
		
		return impLink; 
	}
	
    /**
     * Keyed by the numeric gbID and the start to finish period rather than by UID. It differs from
     * getGBUnHideSaver only in TYPE_HIDE versus TYPE_UNHIDE.
     */
    public static IDBSaver getGBHideSaver(Connection srcConnection, Connection destConn,
            int gbID, Date start, Date finish)throws SQLException, FatalException
    {
	    DBSaverImplementation impLink = new DBSaverImplementation();
	    Storer_Etalon etLink = new Storer_Etalon();
	    etLink.setGbId(gbID);
	    etLink.setType(Storer_EtalonAbstract.TYPE_HIDE);
	    etLink.setStart(start);
	    etLink.setFinish(finish);
	    impLink.setDBStorer(etLink);
	    impLink.setSrcConn(srcConnection);
	    impLink.setDestConn(destConn);
	    
	    return impLink; 
    }
    
    public static IDBSaver getGBUnHideSaver(Connection srcConnection, Connection destConn,
            int gbID, Date start, Date finish)throws SQLException, FatalException
    {
	    // This is the same wiring as getGBHideSaver, but the storer type is TYPE_UNHIDE.
	    DBSaverImplementation impLink = new DBSaverImplementation();
	    Storer_Etalon etLink = new Storer_Etalon();
	    etLink.setGbId(gbID);
	    etLink.setType(Storer_EtalonAbstract.TYPE_UNHIDE);
	    etLink.setStart(start);
	    etLink.setFinish(finish);
	    impLink.setDBStorer(etLink);
	    impLink.setSrcConn(srcConnection);
	    impLink.setDestConn(destConn);
	    
	    return impLink; 
    }
	
	public static IDBSaver getPlansSaver(Connection srcConnection) throws SQLException, FatalException
	{
		// The destination comes from the plan database creator, and a Storer_Plan does the
		// copying.
		Connection destConn = FactoryDBCreator.getGBPlanDBCreator().getConnection();
 
		DBSaverImplementation impLink = new DBSaverImplementation();
		Storer_Plan actLink = new Storer_Plan();
		impLink.setDBStorer(actLink);
		impLink.setSrcConn(srcConnection);
		impLink.setDestConn(destConn);
		
		return impLink; 
	}
	
	public static IDBSaver getBudgetsSaver(Connection srcConnection) throws SQLException, FatalException
	{
		// The destination comes from the budget database creator. Storer_Budget replaces the whole
		// destination TB_BUDGET table with the source budgets.
		Connection destConn = FactoryDBCreator.getGBBudgetDBCreator().getConnection();
 
		DBSaverImplementation impLink = new DBSaverImplementation();
		Storer_Budget actLink = new Storer_Budget();
		impLink.setDBStorer(actLink);
		impLink.setSrcConn(srcConnection);
		impLink.setDestConn(destConn);
		
		return impLink; 
	}
	
}
