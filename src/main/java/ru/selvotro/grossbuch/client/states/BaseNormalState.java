/*
 * Transitions out of the normal state. Events without a parameter either return to init or let
 * StateActionProcessor choose the next state for user actions, plans and budgets. Parameterised
 * events finalize, hide or unhide a gb: the password is looked up through the UserManager of
 * GBInternalEngine and a prepare command is sent to the local observers. The plain variants then
 * return to init, while the _CYCLE variants stay in normal. A command failure becomes
 * HeavyException; an unknown event or a null state becomes IllegalAccessError.
 */
package ru.selvotro.grossbuch.client.states;

import java.util.Date;
import java.util.logging.Logger;

import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.client.commands.Command;
import ru.selvotro.grossbuch.client.commands.database.normal.CommandPrepareForFianalze;
import ru.selvotro.grossbuch.client.commands.database.normal.CommandPrepareForHide;
import ru.selvotro.grossbuch.client.commands.database.normal.CommandPrepareForUnHide;
import ru.selvotro.grossbuch.client.database.UserManager;
import ru.selvotro.grossbuch.client.database.mem.GBHolder;
import ru.selvotro.grossbuch.client.observables.CommandFailedException;
import ru.selvotro.grossbuch.client.states.signals.HideHolder;
import ru.selvotro.grossbuch.client.states.signals.SimpleSignalWrapper;
import ru.selvotro.grossbuch.client.states.signals.StateSignals;
import ru.selvotro.grossbuch.internal.exception.HeavyException;
import ru.selvotro.grossbuch.internal.exception.LightException;

public abstract class BaseNormalState extends BaseState {
	
	private static Logger logger = Logger.getLogger(BaseNormalState.class.getName());

	
	
protected State nextState(int evt) throws HeavyException, LightException {
		State nextState = null;
		
			switch(evt) {
				
				
				case StateConstants.PREPARE_FOR_COMMAND:
					// Preparing for a command sends nothing from here; it only hands control to
					// the init state, which has its own PREPARE_FOR_COMMAND handling.
					nextState = getInitStateObject();
					break;
				case StateConstants.PROCESS_USERACTIONS:
					nextState = StateActionProcessor.getStateAfterActionProcessed(getNormalStateObject(),getDirtyStateObject(),getLo());
					
					// Only the dirty outcome is signalled; staying normal produces no export
					// signal, unlike the reprocess handling in the dirty state.
					if (nextState.stateID == State.STATE_DIRTY) {
						BaseDirtyState bds = (BaseDirtyState)nextState;
						GBHolder gh = new GBHolder(bds.getGbID(), null,bds.getGbName());
						getEo().notifyExportObservers(null, new SimpleSignalWrapper(StateSignals.ACTION_PROCESSED_DIRTY, gh));
						
					}
				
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

	protected State nextState(int evt, Object param) throws HeavyException, LightException {
		State nextState = null;
		
			switch(evt) {
				case StateConstants.REPROCESS_USERACTIONS_FORGB:
					nextState = StateActionProcessor.getStateAfterActionProcessed(param,getNormalStateObject(),getDirtyStateObject(),getLo());
					if (nextState.stateID == State.STATE_DIRTY) {
						BaseDirtyState bds = (BaseDirtyState)nextState;
						GBHolder gh = new GBHolder(bds.getGbID(), null,bds.getGbName());
						getEo().notifyExportObservers(null, new SimpleSignalWrapper(StateSignals.ACTION_PROCESSED_DIRTY, gh));
						
					}
					break;
				case StateConstants.FINALIZE_GB:
					// For finalizing, param must be the gb uid string, and the password comes from
					// UserManager by that uid; a param of another type throws ClassCastException.
					String uidGB = (String)param;
					UserManager um=GBInternalEngine.getInstance().getUm();
					String pass = um.getPasswordBygbUID(uidGB);
					nextState = finalazeGB(uidGB, pass);
					break;
				case StateConstants.HIDE_GB:
					// For hide and unhide, param must be a HideHolder: its id selects the gb
					// structure whose password the command needs, and its start and end dates
					// bound the period.
					HideHolder hh = (HideHolder) param;
					
					nextState = hideGB(hh.getGbID(), (GBInternalEngine.getInstance().getUm().getGBStructureById(hh.getGbID())).getPassword(), hh.getStartDate(), hh.getEndDate());
					
					break;
				case StateConstants.UNHIDE_GB:
					hh = (HideHolder) param;
					
					nextState = unHideGB(hh.getGbID(), (GBInternalEngine.getInstance().getUm().getGBStructureById(hh.getGbID())).getPassword(), hh.getStartDate(), hh.getEndDate());
					
					break;
				// The cycle variant sends the same CommandPrepareForHide as HIDE_GB but returns
				// the normal state, so the next event is handled here again.
				case StateConstants.HIDE_GB_CYCLE:
					hh = (HideHolder) param;
					
					nextState = hideGBCycle(hh.getGbID(), (GBInternalEngine.getInstance().getUm().getGBStructureById(hh.getGbID())).getPassword(), hh.getStartDate(), hh.getEndDate());
					
					break;
					
				case StateConstants.FINALIZE_GB_CYCLE:
					
					uidGB = (String)param;
					um=GBInternalEngine.getInstance().getUm();
					pass = um.getPasswordBygbUID(uidGB);
					
					nextState = finalazeGBCycle(uidGB, pass);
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
	 * The next state is read before the command runs; if the command fails, the HeavyException
	 * propagates and that state is never returned.
	 */
	private State finalazeGB(String gbUID, String pass) throws HeavyException {
		
		State nextState = getInitStateObject();
		
		finalazeGBWork(gbUID, pass);
		return nextState;
	}
/**
 * Shared by finalazeGB and finalazeGBCycle, which differ only in the state they return: init for
 * the former, normal for the latter.
 */
private void finalazeGBWork(String gbUID, String pass) throws HeavyException {
		
		
		Command c = new CommandPrepareForFianalze(gbUID,pass);
		try {
			getLo().notifyLocalObservers(null,c);
			logger.fine("action processed OK");
		} catch (CommandFailedException e) {
			logger.fine("action processed failed");
			throw new HeavyException();
		}
		
	}	
	private State finalazeGBCycle(String gbUID, String pass) throws HeavyException {
		
		State nextState = getNormalStateObject();
		
		finalazeGBWork(gbUID, pass);
		return nextState;
	}

/**
 * A CommandFailedException from the local observers is logged at fine level and replaced by a
 * HeavyException that does not carry it as cause.
 */
private State hideGB(int id, String pass, Date start, Date finish) throws HeavyException {
		
	State nextState = getInitStateObject();
		
		Command c = new CommandPrepareForHide(id,pass, start, finish);
		try {
			getLo().notifyLocalObservers(null,c);
			nextState = getInitStateObject();
			logger.fine("action processed OK");
			return nextState;
		} catch (CommandFailedException e) {
			logger.fine("action processed failed");
			throw new HeavyException();
		}
	}
private State hideGBCycle(int id, String pass, Date start, Date finish) throws HeavyException {
	
	State nextState = getNormalStateObject();
		
		Command c = new CommandPrepareForHide(id,pass, start, finish);
		try {
			getLo().notifyLocalObservers(null,c);
			logger.fine("action processed OK");
			return nextState;
		} catch (CommandFailedException e) {
			logger.fine("action processed failed");
			throw new HeavyException();
		}
	}

/**
 * Mirrors hideGB but sends CommandPrepareForUnHide; there is no cycle variant, so a successful
 * unhide always returns to init.
 */
private State unHideGB(int id, String pass, Date start, Date finish) throws HeavyException {
	
	State nextState = getInitStateObject();
		
		Command c = new CommandPrepareForUnHide(id,pass, start, finish);
		try {
			getLo().notifyLocalObservers(null,c);
			nextState = getInitStateObject();
			logger.fine("action processed OK");
			return nextState;
		} catch (CommandFailedException e) {
			logger.fine("action processed failed");
			throw new HeavyException();
		}
	}
}
