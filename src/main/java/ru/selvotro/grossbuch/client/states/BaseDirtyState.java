/*
 * Transitions out of the dirty state. Plan and budget processing hand the choice of next state to
 * StateActionProcessor. Reprocessing user actions for a given parameter does the same, then tells
 * export observers whether the result is normal or still dirty, passing the dirty state's gb id
 * and name. Unknown events and a null next state raise IllegalAccessError.
 */
package ru.selvotro.grossbuch.client.states;

import ru.selvotro.grossbuch.client.database.mem.GBHolder;
import ru.selvotro.grossbuch.client.states.signals.SimpleSignalWrapper;
import ru.selvotro.grossbuch.client.states.signals.StateSignals;
import ru.selvotro.grossbuch.internal.exception.HeavyException;
import ru.selvotro.grossbuch.internal.exception.LightException;

public abstract class BaseDirtyState extends BaseState {

/**
 * gbID and gbName describe the gb that a dirty state refers to; the reprocess handlers here and in
 * the init and normal states read them into a GBHolder.
 */
private int gbID;
	
	private String gbName;

	public int getGbID() {
		return gbID;
	}

	public void setGbID(int gbID) {
		this.gbID = gbID;
	}

	public String getGbName() {
		return gbName;
	}

	public void setGbName(String gbName) {
		this.gbName = gbName;
	}
	
	protected State nextState(int evt) throws HeavyException, LightException {
		State nextState = null;
		switch(evt) {
			
			case StateConstants.PROCESS_PLANS:
				nextState = StateActionProcessor.getStateAfterPlanProcessed(getNormalStateObject(),getDirtyStateObject(),getLo());
				break;
			case StateConstants.PROCESS_BUDGETS:
				nextState = StateActionProcessor.getStateAfterBudgetProcessed(getNormalStateObject(),getDirtyStateObject(),getLo());
				break;
				
			default:throw new IllegalAccessError();
			
		}
		// A null from StateActionProcessor is turned into IllegalAccessError, so callers never
		// receive null from this method.
		if (nextState == null) throw new IllegalAccessError();
		return nextState;
	}

	protected State nextState(int evt, Object param) throws HeavyException, LightException {
		State nextState = null;
		
			switch(evt) {
				case StateConstants.REPROCESS_USERACTIONS_FORGB:
					
					nextState = StateActionProcessor.getStateAfterActionProcessed(param,getNormalStateObject(),getDirtyStateObject(),getLo());
					if (nextState.stateID == State.STATE_NORMAL) {
						getEo().notifyExportObservers(null, new SimpleSignalWrapper(StateSignals.USER_LOGGED_NORMAL_FROM_DIRTY));
					} else if (nextState.stateID == State.STATE_DIRTY) {
						// In State only DirtyState carries STATE_DIRTY, and it extends this class,
						// so the cast holds for the states built there.
						BaseDirtyState bds = (BaseDirtyState)nextState;
						GBHolder gh = new GBHolder(bds.getGbID(), null,bds.getGbName());
						getEo().notifyExportObservers(null, new SimpleSignalWrapper(StateSignals.ACTION_PROCESSED_DIRTY_FROM_DIRTY, gh));
						
					}
					break;
					
				case StateConstants.PROCESS_PLANS:
					nextState = StateActionProcessor.getStateAfterPlanProcessed(getNormalStateObject(),getDirtyStateObject(),getLo());
					break;
				case StateConstants.PROCESS_BUDGETS:
					nextState = StateActionProcessor.getStateAfterBudgetProcessed(getNormalStateObject(),getDirtyStateObject(),getLo());
					break;
					
				default:throw new IllegalAccessError();
				
			}
		
		if (nextState == null) throw new IllegalAccessError();
		return nextState;
	}
}
