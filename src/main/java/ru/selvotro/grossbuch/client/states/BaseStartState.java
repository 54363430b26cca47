/*
 * Transitions out of the start state: starting the engine and preparing for a command, each ending
 * in the init state. Engine start creates the local store on first start. It then sends one
 * ordered composite command that connects either to a server database, optionally loading its main
 * database, or to an in-memory one. A second command registers the resulting connection, and
 * START_COMPLITED is signalled. Any CommandFailedException along the way becomes a HeavyException.
 */
package ru.selvotro.grossbuch.client.states;

import java.sql.Connection;
import java.util.logging.Logger;

import ru.selvotro.grossbuch.client.commands.Command;
import ru.selvotro.grossbuch.client.commands.CommandAsStore;
import ru.selvotro.grossbuch.client.commands.CompositeCommandOrdered;
import ru.selvotro.grossbuch.client.commands.database.start.CommandCreateDBStore;
import ru.selvotro.grossbuch.client.commands.database.start.CommandLoadSrvMainDb;
import ru.selvotro.grossbuch.client.commands.database.start.CommandMakeGBMemConnect;
import ru.selvotro.grossbuch.client.commands.database.start.CommandMakeGBSrvConnect;
import ru.selvotro.grossbuch.client.commands.database.start.CommandPIC;
import ru.selvotro.grossbuch.client.commands.database.start.CommandRegesterMainConnection;
import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.client.observables.CommandFailedException;
import ru.selvotro.grossbuch.client.states.signals.SimpleSignalWrapper;
import ru.selvotro.grossbuch.client.states.signals.StateSignals;
import ru.selvotro.grossbuch.internal.exception.HeavyException;
import ru.selvotro.grossbuch.internal.exception.LightException;

public abstract class BaseStartState extends BaseState {
 
	private static Logger logger = Logger.getLogger(BaseStartState.class.getName());
	
	protected State nextState(int evt) throws HeavyException , LightException{
		State nextState = null;
		switch(evt) {
		
		case StateConstants.START_ENGINE:
			nextState=this.getStateSTART_ENGINE();
			break;
		case StateConstants.PREPARE_FOR_COMMAND:
			nextState=this.getStatePIC();
			break;
			
		default:
			logger.fine("illegal command");
			throw new IllegalAccessError();
		
		}
		
		if (nextState == null) {
			logger.fine("can not get next state");
			throw new IllegalAccessError();
		}
		
		return nextState;
	}
	
	/**
	 * The start state takes no parameterised events; every call throws IllegalAccessError.
	 */
	protected State nextState(int evt, Object param) throws HeavyException, LightException {
		throw new IllegalAccessError();
	}
	
	
private State getStateSTART_ENGINE() throws HeavyException{

State nextState = null;


try{
	EnvEngine env = EnvEngine.getInstance();
	

	// First-start store creation must succeed before any connection is attempted; its failure is
	// logged as severe and rethrown to the outer catch.
	if (env.isFirsrStart())
	{
		logger.fine("first start");
		Command c = new CommandCreateDBStore();
		try {
			getLo().notifyLocalObservers(null,c);
			logger.fine("creation of local storage succeed");
		} catch (CommandFailedException e) {
			logger.severe("exception during local store creation occured");
			throw e;
		}
				
	}
	
	//шаг 2: подключить менеджер данных.В зависимости, от того где находится база, локально или на сервере команда будет различной.
	CompositeCommandOrdered cco = new CompositeCommandOrdered();
	Command cmd ;
	Command c;
	// cac holds the connect command under its CommandAsStore type, so the connection it produced
	// can be read after the composite has run; both branches assign it.
	CommandAsStore cac;
	if (env.getBaseType()== EnvEngine.BASE_TYPE_SERVER) {
		logger.fine("base type = server");
		CommandMakeGBSrvConnect cmsc = new CommandMakeGBSrvConnect();
		cmd=cmsc;
		cac = cmsc;
		// The connect command is added first. CREATE and CREATE_LIGHT then add
		// CommandLoadSrvMainDb behind it, while USEOLD or any other fill type adds nothing more.
		cco.addCommand(cmd);
		//проверка на тип наполнения основной базы
		if (env.getBaseFillType() == EnvEngine.BASE_FILL_TYPE_CREATE)
		{
			logger.fine("create new data base");
			cmd = new CommandLoadSrvMainDb();
			cco.addCommand(cmd);
		} else if (env.getBaseFillType() == EnvEngine.BASE_FILL_TYPE_CREATE_LIGHT)
		{
			logger.fine("create new database light");
			cmd = new CommandLoadSrvMainDb();
			cco.addCommand(cmd);
		}
		else if (env.getBaseFillType() == EnvEngine.BASE_FILL_TYPE_USEOLD)
		{
			logger.fine("use previous data");
		}
		
	} else {
		CommandMakeGBMemConnect cmmc = new CommandMakeGBMemConnect();
		c=cmmc;
		cac=cmmc;
		cco.addCommand(c);
		logger.fine("base type = local");
	}
	
	try {
		getLo().notifyLocalObservers(null,cco);
		logger.fine("working base created");
		
		// Registration needs the connection that the connect command stored under CONNECT, so it
		// runs only after the composite succeeds; a value that is not a Connection throws
		// ClassCastException.
		c = new CommandRegesterMainConnection((Connection)cac.getElement("CONNECT"));
		getLo().notifyLocalObservers(null,c);
		logger.fine("all listeners notified about new connect");
		nextState=getInitStateObject();
	} catch (CommandFailedException e) {
		e.printStackTrace();
		logger.fine("CommandFailedException "+e.getMessage());
		throw e;
	}
	
	// Sent only when store creation, connection and registration have all succeeded.
	getEo().notifyExportObservers(null, new SimpleSignalWrapper(StateSignals.START_COMPLITED));
	return nextState;
	
}catch(CommandFailedException e)
{	
// Every CommandFailedException from the steps above ends here and is replaced by HeavyException;
// the inner catches have already logged the details.
throw new HeavyException();
}


}

private State getStatePIC() throws HeavyException{
	
	// This CommandPIC comes from the start-package commands and is a different class from the
	// init-package one that BaseInitState sends.
	Command c = new CommandPIC();
	try {
		getLo().notifyLocalObservers(null,c);
		State nextState = this.getInitStateObject();
		logger.fine("action processed OK");
		return nextState;
	} catch (CommandFailedException e) {
		logger.fine("action processed failed");
		throw new HeavyException();
	}
	
}

}
