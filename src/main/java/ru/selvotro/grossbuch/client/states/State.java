/*
 * Builds and links the four states of a state machine (start, init, normal and dirty) as inner
 * objects of one private container State. Each state reaches its siblings and the shared local and
 * export observables through State.this. getStartInstance makes a fresh container and returns its
 * start state. Each processEvent call returns the state to use next. processEvent dispatches to
 * the nextState overrides in the Base*State classes, which send commands to the local observable,
 * send signals to the export observable and pick a sibling.
 */
package ru.selvotro.grossbuch.client.states;

import ru.selvotro.grossbuch.client.observables.ExportObservable;
import ru.selvotro.grossbuch.client.observables.LocalObservable;
import ru.selvotro.grossbuch.internal.exception.HeavyException;
import ru.selvotro.grossbuch.internal.exception.LightException;

public class State {
	
	/**
	 * Each nested state's constructor sets this to one of the four STATE_ values; the Base*State
	 * classes test it to choose signals and casts.
	 */
	protected int stateID;
	
	public static final int STATE_START = 0;
	public static final int STATE_INIT = 1;
	public static final int STATE_NORMAL = 2;
	public static final int STATE_DIRTY = 3;
	
	private LocalObservable lo;
	private ExportObservable eo;
	
	public void setLo(LocalObservable _lo) {
		lo = _lo;
	}
	public void setEo(ExportObservable _eo) {
		eo = _eo;
	}
	
	/**
	 * A plain State accepts no events; the Base*State classes override both forms.
	 */
	protected State nextState(int evt) throws HeavyException, LightException {
		throw new IllegalAccessError();
	}
	
	protected State nextState(int evt, Object param) throws HeavyException, LightException {
		throw new IllegalAccessError();
	}
	
	/**
	 * Final, so every event goes through the subclass's nextState; the result is the state for the
	 * next event and may be the same object.
	 */
	public final State processEvent(int evt) throws HeavyException, LightException {
		State ns = nextState(evt);
		return ns;
	}
	
	public final State processEvent(int evt, Object params) throws HeavyException, LightException {
		State ns = nextState(evt, params);
		return ns;
	}
	
	
	
	/**
	 * Clears initialised before constructing so the new container builds a fresh set of four
	 * states. The static instance is then replaced, and lo and eo are written to the container,
	 * where the nested states read them.
	 */
	public static State getStartInstance(LocalObservable lo, ExportObservable eo) {
		initialised = false;
		instance = new State();
		instance.lo = lo;
		instance.eo = eo;
		return instance.startS;
	}
	
	/**
	 * Sibling states are created once and shared by all four nested states, so a transition
	 * returns an existing object, not a new one.
	 */
	private StartState startS = null;
	private InitState initS = null;
	private NormalState normalS = null;
	private DirtyState dirtyS = null;
	private static boolean initialised = false;
	
	private static State instance = null;
	
	/**
	 * Only the first State constructed after getStartInstance clears initialised builds the four
	 * states, because initialised is static.
	 */
	protected State() {
		// initialised is set before the nested states are created, because each of them is itself
		// a State and runs this constructor; with the flag already true those runs skip this block
		// instead of building sets without end.
		if (!initialised) {
			initialised = true;
			startS = new StartState();
			normalS = new NormalState();
			dirtyS = new DirtyState();
			initS = new InitState();
		}
	}
	
	/**
	 * The four nested classes differ only in stateID and base class; every accessor resolves to
	 * the container, so all four share one lo, one eo and one set of siblings.
	 */
	private class StartState extends BaseStartState {

		private StartState() {
			stateID = State.STATE_START;
		}
		protected State getNormalStateObject() {
			return State.this.normalS;
		}
		protected State getDirtyStateObject() {
			return State.this.dirtyS;
		}
		protected State getStartStateObject() {
			return State.this.startS;
		}
		protected LocalObservable getLo() {
			return State.this.lo;
		}
		protected ExportObservable getEo() {
			return State.this.eo;
		}
		protected State getInitStateObject() {
			return State.this.initS;
		}
	}
	
	private class InitState  extends BaseInitState{
		private InitState() {
			stateID = State.STATE_INIT;
		}
		protected State getNormalStateObject() {
			return State.this.normalS;
		}
		protected State getDirtyStateObject() {
			return State.this.dirtyS;
		}
		protected State getStartStateObject() {
			return State.this.startS;
		}
		protected LocalObservable getLo() {
			return State.this.lo;
		}
		protected ExportObservable getEo() {
			return State.this.eo;
		}
		protected State getInitStateObject() {
			return State.this.initS;
		}
	}
	
	public class NormalState extends BaseNormalState {
		
		private NormalState() {
			stateID = State.STATE_NORMAL;
		}
		protected State getNormalStateObject() {
			return State.this.normalS;
		}
		protected State getDirtyStateObject() {
			return State.this.dirtyS;
		}
		protected State getStartStateObject() {
			return State.this.startS;
		}
		protected LocalObservable getLo() {
			return State.this.lo;
		}
		protected ExportObservable getEo() {
			return State.this.eo;
		}
		protected State getInitStateObject() {
			return State.this.initS;
		}
	}
	
	public class DirtyState extends BaseDirtyState {
		private DirtyState() {
			stateID = State.STATE_DIRTY;
		}
		protected State getNormalStateObject() {
			return State.this.normalS;
		}
		protected State getDirtyStateObject() {
			return State.this.dirtyS;
		}
		protected State getStartStateObject() {
			return State.this.startS;
		}
		protected LocalObservable getLo() {
			return State.this.lo;
		}
		protected ExportObservable getEo() {
			return State.this.eo;
		}
		protected State getInitStateObject() {
			return State.this.initS;
		}
	}
	
	public int getStateID() {
		return stateID;
	}
}
