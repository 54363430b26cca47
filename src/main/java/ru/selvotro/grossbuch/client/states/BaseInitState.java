/*
 * Transitions out of the init state. Loading a user first logs in a debug user when the run type
 * is debug, then lets StateActionProcessor choose normal or dirty and signals which one. Preparing
 * for a command signals export observers, runs CommandPIC and returns to start; logoff runs
 * CommandLogoffUser and returns to init. Plans and budgets go through StateActionProcessor. A
 * failed command surfaces as HeavyException, an unknown event as IllegalAccessError.
 */
package ru.selvotro.grossbuch.client.states;

import java.util.logging.Logger;

import ru.selvotro.grossbuch.client.commands.Command;
import ru.selvotro.grossbuch.client.commands.database.init.CommandLoginDebugUser;
import ru.selvotro.grossbuch.client.commands.database.init.CommandPIC;
import ru.selvotro.grossbuch.client.commands.database.normal.CommandLogoffUser;
import ru.selvotro.grossbuch.client.database.mem.GBHolder;
import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.client.observables.CommandFailedException;
import ru.selvotro.grossbuch.client.states.signals.SimpleSignalWrapper;
import ru.selvotro.grossbuch.client.states.signals.StateSignals;
import ru.selvotro.grossbuch.internal.exception.HeavyException;
import ru.selvotro.grossbuch.internal.exception.LightException;

public abstract class BaseInitState extends BaseState {
	
	private static Logger logger = Logger.getLogger(BaseInitState.class.getName());

	
	
	protected State nextState(int evt) throws HeavyException , LightException{
		State nextState = null;
		
		
		switch(evt) {
			
			case StateConstants.LOAD_USER:
				nextState=getUserLoadedState();
				break;
			
			case StateConstants.PREPARE_FOR_COMMAND:
				
				nextState=getStatePrepareForCommand();
				break;
			case StateConstants.LOGOFF_USER:
				nextState = logoffUser();
				// Sent only after logoffUser returns, so a failed logoff throws HeavyException and
				// no USER_LOGGEDOFF signal goes out.
				getEo().notifyExportObservers(null, new SimpleSignalWrapper(StateSignals.USER_LOGGEDOFF));
				break;
			case StateConstants.PROCESS_PLANS:
				nextState = StateActionProcessor.getStateAfterPlanProcessed(getNormalStateObject(),getDirtyStateObject(),getLo());
				break;
			case StateConstants.PROCESS_BUDGETS:
				nextState = StateActionProcessor.getStateAfterBudgetProcessed(getNormalStateObject(),getDirtyStateObject(),getLo());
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
	 * Returns null for every parameterised event instead of throwing, so processEvent(evt, param)
	 * on the init state yields null.
	 */
	protected State nextState(int evt, Object param) throws HeavyException, LightException {
		return null;
	}
	
	private State getUserLoadedState() throws HeavyException, LightException{
		EnvEngine env = EnvEngine.getInstance();
		// The debug login must run before StateActionProcessor decides the next state; if it
		// fails, the failure is logged and rethrown as HeavyException, and that decision is
		// skipped.
		if (env.getRunType() == EnvEngine.RUN_TYPE_DEBUG) {
			Command c = new CommandLoginDebugUser();
			try {
				getLo().notifyLocalObservers(null,c);
			} catch (CommandFailedException e) {
				e.printStackTrace();
				logger.fine("cannot login debug user");
				throw new HeavyException();
			}
			
		}
		State nextState = StateActionProcessor.getStateAfterActionProcessed(getNormalStateObject(),getDirtyStateObject(),getLo());
		
		if (nextState.stateID == State.STATE_NORMAL) {
			getEo().notifyExportObservers(null, new SimpleSignalWrapper(StateSignals.USER_LOGGED_NORMAL));
		} else if (nextState.stateID == State.STATE_DIRTY) {
			// Same dirty-state notice as elsewhere: the GBHolder carries the gb id and name, with
			// null as its second argument.
			BaseDirtyState bds = (BaseDirtyState)nextState;
			GBHolder gh = new GBHolder(bds.getGbID(), null,bds.getGbName());
			getEo().notifyExportObservers(null, new SimpleSignalWrapper(StateSignals.ACTION_PROCESSED_DIRTY, gh));
			
		}
		
		
			return nextState;
			
	}

	
	private State getStatePrepareForCommand() throws HeavyException, LightException{
		
		Command c = new CommandPIC();
		try {
			
			// The SYNCH_CLEAN_PERFORMED signal goes out before CommandPIC runs, so observers
			// receive it even when the command then fails.
			getEo().notifyExportObservers(null, new SimpleSignalWrapper(StateSignals.SYNCH_CLEAN_PERFORMED));
			
			getLo().notifyLocalObservers(null,c);
			State nextState = this.getStartStateObject();
			logger.fine("action processed OK");
			return nextState;
		} catch (CommandFailedException e) {
			logger.fine("action processed failed");
			throw new HeavyException();
		}
	
}
	
	private State logoffUser() throws HeavyException{
		Command c = new CommandLogoffUser();
		try {
			getLo().notifyLocalObservers(null,c);
			// A successful logoff leaves the machine in init, the state that handled this event.
			State nextState = this.getInitStateObject();
			logger.fine("action processed OK");
			return nextState;
		} catch (CommandFailedException e) {
			logger.fine("action processed failed");
			throw new HeavyException();
		}
	}
}
