/*
 * Static helpers that choose a state machine's next state by sending one command through a
 * LocalObservable and checking whether it fails. Each method passes its command with a null first
 * argument and, on success, returns the normal state the caller supplied. On a
 * CommandFailedException, the budget and plan variants throw HeavyException. The action variants
 * instead move to the dirty state and copy the failing GB id and name from the exception into it.
 * The dirty state must therefore be a BaseDirtyState.
 */
package ru.selvotro.grossbuch.client.states;

import ru.selvotro.grossbuch.client.commands.Command;
import ru.selvotro.grossbuch.client.commands.database.dirty.CommandCheckActions;
import ru.selvotro.grossbuch.client.commands.database.init.CommandApplyActionsLoginUser;
import ru.selvotro.grossbuch.client.commands.database.init.CommandApplyBudgetProcessed;
import ru.selvotro.grossbuch.client.commands.database.init.CommandApplyPlanProcessed;
import ru.selvotro.grossbuch.client.database.mem.GBHolder;
import ru.selvotro.grossbuch.client.observables.CommandFailedException;
import ru.selvotro.grossbuch.client.observables.LocalObservable;
import ru.selvotro.grossbuch.internal.exception.HeavyException;
import ru.selvotro.grossbuch.internal.exception.LightException;

public class StateActionProcessor {

	/**
	 * Every command failure becomes a HeavyException, so this method and the plan variant can only
	 * return normalState.
	 */
	public static State getStateAfterBudgetProcessed(State normalState,
													 State dirtyState,
													 LocalObservable lo) throws HeavyException, LightException {
		Command c = new CommandApplyBudgetProcessed();
		State nextState;
		try {
			lo.notifyLocalObservers(null, c);
			nextState = normalState;
		} catch (CommandFailedException e) {
			throw new HeavyException();
		}
		return nextState;
	}

	public static State getStateAfterPlanProcessed(State normalState,
												   State dirtyState,
												   LocalObservable lo) throws HeavyException, LightException {
		Command c = new CommandApplyPlanProcessed();
		State nextState;
		try {
			lo.notifyLocalObservers(null, c);
			nextState = normalState;
		} catch (CommandFailedException e) {
			throw new HeavyException();
		}
		return nextState;
	}

	/**
	 * A failure here is recoverable: every CommandFailedException leads to dirtyState, whatever
	 * its type.
	 */
	public static State getStateAfterActionProcessed(State normalState,
													 State dirtyState,
													 LocalObservable lo) throws HeavyException, LightException {
		Command c = new CommandApplyActionsLoginUser();
		State nextState;
		try {
			lo.notifyLocalObservers(null, c);
			nextState = normalState;
		} catch (CommandFailedException e) {
			nextState = dirtyState;
			// The cast throws ClassCastException if the caller passes a state that is not a
			// BaseDirtyState. The same instance is changed and returned, so the GB id and name
			// stay on it. GB_ID must hold an Integer or null, and GB_NAME a String.
			BaseDirtyState bds = (BaseDirtyState) nextState;
			bds.setGbID((Integer) e.getElement(CommandFailedException.GB_ID));
			bds.setGbName((String) e.getElement(CommandFailedException.GB_NAME));
		}
		return nextState;
	}

	/**
	 * param must be a GBHolder, since its id, pending update actions and name are used to build
	 * the check command.
	 */
	public static State getStateAfterActionProcessed(Object param,
													 State normalState,
													 State dirtyState,
													 LocalObservable lo) throws HeavyException, LightException {
		State nextState = null;
		GBHolder gh = (GBHolder) param;
		Command c = new CommandCheckActions(gh.getIdGB(), gh.getUpdateActions(), gh.getGbName());
		try {
			lo.notifyLocalObservers(null, c);
			nextState = normalState;
		} catch (CommandFailedException e) {
			// only failure type 1 leads to the dirty state, any other is fatal
			if (e.getType() == CommandFailedException.TYPE_NORMAL) {
				nextState = dirtyState;
				BaseDirtyState bds = (BaseDirtyState) nextState;
				bds.setGbID((Integer) e.getElement(CommandFailedException.GB_ID));
				bds.setGbName((String) e.getElement(CommandFailedException.GB_NAME));
			} else {
				throw new HeavyException();
			}
		}
		return nextState;
	}
}
