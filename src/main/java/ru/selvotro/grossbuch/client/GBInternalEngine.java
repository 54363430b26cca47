/*
 * Runs the client as one eagerly created engine that owns the database processors, a command
 * processor and the current state of a state machine. Construction configures logging, takes the
 * start state and registers six processors as local observers. Most public operations send an
 * event, sometimes with a parameter, to the current state and keep the state it returns. Others
 * call the database wrapper, the user manager or the command processor directly. Local observers
 * are notified in registration order, either in a direct loop or through an Order object; export
 * observers get the event with a null observable.
 */
package ru.selvotro.grossbuch.client;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Observer;

import ru.selvotro.common.exception.FatalException;
import ru.selvotro.grossbuch.client.commandsystem.CommunicationCommandProcessor;
import ru.selvotro.grossbuch.client.commandsystem.UserStatusNotifier;
import ru.selvotro.grossbuch.client.database.ActionProcessor;
import ru.selvotro.grossbuch.client.database.BudgetProcessor;
import ru.selvotro.grossbuch.client.database.DBControllerWrapper;
import ru.selvotro.grossbuch.client.database.PlanProcessor;
import ru.selvotro.grossbuch.client.database.UserManager;
import ru.selvotro.grossbuch.client.database.objects.CurrencyConfig;
import ru.selvotro.grossbuch.client.observables.CommandFailedException;
import ru.selvotro.grossbuch.client.observables.ExportObservable;
import ru.selvotro.grossbuch.client.observables.LocalObservable;
import ru.selvotro.grossbuch.client.observables.LocalObserver;
import ru.selvotro.grossbuch.client.observables.Order;
import ru.selvotro.grossbuch.client.states.State;
import ru.selvotro.grossbuch.client.states.StateConstants;
import ru.selvotro.grossbuch.client.states.signals.HideHolder;
import ru.selvotro.grossbuch.client.store.DBStoreCreator;
import ru.selvotro.grossbuch.internal.exception.HeavyException;
import ru.selvotro.grossbuch.internal.exception.LightException;

/**
 * Class GBInternalEngine
 * 
 * Singleton
 */

public class GBInternalEngine implements LocalObservable, ExportObservable {
	
	/**
	 * Created when the class loads, so logging setup and observer registration are done before any
	 * getInstance call returns.
	 */
	private static GBInternalEngine instance = new GBInternalEngine();
	
	/**
	 * Kept in the order init adds the processors, which is the order in which notifyLocalObservers
	 * calls them.
	 */
	private ArrayList<LocalObserver> localObservers = new ArrayList<LocalObserver>();
	private ArrayList<Observer> exportObservers = new ArrayList<Observer>();
	/**
	 * Field initializers run before the constructor body, so these processors already exist when
	 * init registers them.
	 */
	private DBControllerWrapper dbc = new DBControllerWrapper();
	private DBStoreCreator dbsc = new DBStoreCreator();
	private UserManager um = new UserManager();
	private ActionProcessor ap = new ActionProcessor();
	private PlanProcessor pp = new PlanProcessor();
	private BudgetProcessor bp = new BudgetProcessor();
	
	private CommunicationCommandProcessor ccp = new CommunicationCommandProcessor();
	 
	/**
	 * Replaced on each event with the state that processEvent returns, so the returned object
	 * decides how the next event is handled.
	 */
	private State state;
	
	private GBInternalEngine() {
		// Creating the object forces LogConfigurator's static block to run, so the logger is set
		// up before init runs; the instance itself is discarded.
		new LogConfigurator();
		init();
	}	

	public static GBInternalEngine getInstance() {
		return instance;
	}

	private void init() {
		state = State.getStartInstance(this, this);
		// Registration order (store creator, DB wrapper, user manager, then action, plan and
		// budget processors) is the notification order.
		addLocalObserver(dbsc);
		addLocalObserver(dbc);
		addLocalObserver(um);
		addLocalObserver(ap);
		addLocalObserver(pp);
		addLocalObserver(bp);
	}


	/**
	 * Инициализация внутреннего хранилища.
	 */
	public void initInternalDataBase() throws HeavyException, LightException{
		state = state.processEvent(StateConstants.START_ENGINE);
	}

	/**
	 * Cycles the state machine until it is back in the start state.
	 */
	public void prepareForIntrenalCommand() throws HeavyException, LightException {
		// From any other state, PREPARE_FOR_COMMAND is sent repeatedly until the returned state is
		// the start state. From the start state exactly one event is sent, and its result is kept
		// even if it is not the start state.
		if (state.getStateID() != State.STATE_START) {
			while (state.getStateID() != State.STATE_START) {
				state = state.processEvent(StateConstants.PREPARE_FOR_COMMAND);	
			}
		} else {
			state = state.processEvent(StateConstants.PREPARE_FOR_COMMAND);
		}
	}

	public Connection getMainConnection() {
		return dbc.getMainDBConnection();
	}

	public void saveUserActions() throws HeavyException {
		dbc.saveUserActions();
	}
	
	public void saveUserPlans() throws HeavyException {
		dbc.savePlans();
	}
	
	public void saveUserBudgets() throws HeavyException {
		dbc.saveBudgets();
	}
	
	public void saveSMS() throws HeavyException {
		dbc.saveSms();
	}
	
	public boolean isUserloginExists(String login) throws SQLException {
		return um.isUserLoginExists(login);		
	}
	
	public boolean isGBCaptionExists(String checkedCaption, int idUSR) throws SQLException {
		return um.isGBCaptionExists(checkedCaption, idUSR);
	}
	
	public boolean isUserValid(int _idUsr, String _password) {
		return um.isUserValid(_idUsr, _password);		
	}
	
	public void setLoggedUser(int _cuser, String _password, String name, String _icon) 
			throws HeavyException, LightException{
		// Both SQLException and FatalException become a HeavyException after printing, so
		// LOAD_USER is sent only after the user is set and the currency user list loads.
		try {
			um.setLoggedUser(_cuser, _password, name, _icon);
			CurrencyConfig.getInstance().initUserList();				
		} catch (SQLException e) {
			e.printStackTrace();
			throw new HeavyException();
		} catch (FatalException e) {
			e.printStackTrace();
			throw new HeavyException();

		}
		state = state.processEvent(StateConstants.LOAD_USER);		
	}
	
	public void actionAdded() throws HeavyException, LightException {
		state = state.processEvent(StateConstants.PROCESS_USERACTIONS);
	}

	public void planAdded() throws HeavyException, LightException {
		state = state.processEvent(StateConstants.PROCESS_PLANS);
	}

	public void budgetAdded() throws HeavyException, LightException {
		state = state.processEvent(StateConstants.PROCESS_BUDGETS);
	}

	public void fnalazeGB(String gbUID) throws HeavyException, LightException {
		// The grossbuch UID travels as the event parameter to the current state.
		state = state.processEvent(StateConstants.FINALIZE_GB, gbUID);
	}

	public void fnalazeGBCycle(String gbUID) throws HeavyException, LightException {
		state = state.processEvent(StateConstants.FINALIZE_GB_CYCLE, gbUID);
	}

	public void hideGB(int gbID, Date start, Date finish) throws HeavyException, LightException {
		// The id and date range are bundled into one holder because processEvent takes a single
		// parameter.
		HideHolder hh = new HideHolder(gbID, start, finish);
		state = state.processEvent(StateConstants.HIDE_GB, hh);
	}

	public void hideGBCycle(int gbID, Date start, Date finish) throws HeavyException, LightException {
		HideHolder hh = new HideHolder(gbID, start, finish);
		state = state.processEvent(StateConstants.HIDE_GB_CYCLE, hh);
	}
	
	public void unHideGB(int gbID, Date start, Date finish) throws HeavyException, LightException {
		HideHolder hh = new HideHolder(gbID, start, finish);
		state = state.processEvent(StateConstants.UNHIDE_GB, hh);
	}
	
	/**
	 * Reads the current state id only; no event is sent.
	 */
	public boolean isStateDirty() {
		return state.getStateID() == State.STATE_DIRTY;
	}

	public boolean isStateNormal() {
		return state.getStateID() == State.STATE_NORMAL;
	}

	public void processUserActions(Object param) throws HeavyException, LightException {
		state = state.processEvent(StateConstants.REPROCESS_USERACTIONS_FORGB, param);
	}

	public void processExternalCommnad(UserStatusNotifier un) throws HeavyException, LightException {
		// External commands go to the command processor directly and bypass the state machine.
		ccp.processCommands(un);
	}

	public void addCommnad(Object gbi, int type) throws HeavyException {
		// Calls a static method, so the queued command does not pass through the ccp field.
		CommunicationCommandProcessor.addCommnad(gbi, type);
	}

	public void addCommnad(Object gbi, int type, byte[] b) throws HeavyException {
		CommunicationCommandProcessor.addCommnad(gbi, type, b);
	}

	public void logoffUser() throws HeavyException, LightException {
		state = state.processEvent(StateConstants.LOGOFF_USER);
	}	
	
	@Override
	public void addLocalObserver(LocalObserver _ob) {
		localObservers.add(_ob);
	}

	@Override
	public void removeLocalObserver(LocalObserver _ob) {
		localObservers.remove(_ob);		
	}

	/**
	 * Observers are called synchronously with the engine as source, and the caller argument is
	 * ignored. An exception from one update leaves the loop, so later observers are not called.
	 */
	@Override
	public void notifyLocalObservers(Object caller, Object event) throws CommandFailedException {
		for (int i = 0; i < localObservers.size(); i++) {
			LocalObserver tmp = localObservers.get(i);
			tmp.update(this, event);		}		
	}

	public void notifyLocalObservers(Object caller, Object event, Order order) {
		for (int i = 0; i < localObservers.size(); i++) {
			// The Order receives the observers in registration order, and then its process call
			// decides how the event reaches them.
			order.addElement(localObservers.get(i));
		}
		order.process(this, event);
	}

	@Override
	public void addExportObserver(Observer _ob) {
		exportObservers.add(_ob);
		
	}

	@Override
	public void removeExportObserver(Observer _ob) {
		exportObservers.remove(_ob);
		
	}

	@Override
	public void notifyExportObservers(Object caller, Object event) {
		for (int i = 0; i < exportObservers.size(); i++) {
			Observer tmp = exportObservers.get(i);
			// Export observers are java.util.Observer instances and get null as the observable, so
			// they can only use the event argument.
			tmp.update(null, event);
		}
		
	}

	public UserManager getUm() {
		return um;
	}
	
}
