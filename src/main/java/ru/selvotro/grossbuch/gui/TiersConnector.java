/*
 * Observer that turns notifications from the client state machine and the database into updates of
 * the Swing MainModel. update dispatches on the runtime type of the parameter. SimpleSignalWrapper
 * signals pick a handler that changes MainModel on the Event Dispatch Thread and waits for it to
 * finish. Account, category, operation, plan, budget and processor-state objects are only queued
 * there. Advert and version responses go to their dispatchers on the calling thread.
 * Interruptions, and exceptions thrown inside a handler, are printed and then swallowed, so the
 * notifying thread carries on after a failed update.
 */
package ru.selvotro.grossbuch.gui;

import java.lang.reflect.InvocationTargetException;
import java.util.Observable;
import java.util.Observer;

import javax.swing.SwingUtilities;

import ru.selvotro.common.advert.GBAdvertSystemResponse;
import ru.selvotro.common.version.VersionResponse;
import ru.selvotro.grossbuch.advert.common.AdvertDispatcher;
import ru.selvotro.grossbuch.client.database.ActionProcessorState;
import ru.selvotro.grossbuch.client.database.mem.GBHolder;
import ru.selvotro.grossbuch.client.database.objects.AccountObject;
import ru.selvotro.grossbuch.client.database.objects.BudgetObject;
import ru.selvotro.grossbuch.client.database.objects.CategoryObject;
import ru.selvotro.grossbuch.client.database.objects.CurrencyConfig;
import ru.selvotro.grossbuch.client.database.objects.OperationObject;
import ru.selvotro.grossbuch.client.database.objects.PlanObject;
import ru.selvotro.grossbuch.client.gui.dialogs.wait.WaitDialog;
import ru.selvotro.grossbuch.client.gui.versions.VersionDispatcher;
import ru.selvotro.grossbuch.client.states.signals.SimpleSignalWrapper;
import ru.selvotro.grossbuch.client.states.signals.StateSignals;
import ru.selvotro.grossbuch2.gui.MainModel;
import ru.selvotro.grossbuch2.gui.selections.AccountsSelection;
import ru.selvotro.grossbuch2.gui.selections.StateSelection;

public class TiersConnector implements Observer {

	private Application parent;
	/**
	 * Net count of PROGRESS_START minus PROGRESS_FINISH signals; for example, two starts and one
	 * finish leave 1.
	 */
	private int progress = 0;

	public TiersConnector(Application app){
		parent = app;
	}

	/**
	 * Parameters that match no branch, and signals with no case, are ignored. The signal handlers
	 * call invokeAndWait, so update must not be called on the Event Dispatch Thread, where
	 * invokeAndWait throws an Error.
	 */
	public void update(Observable observable, final Object param) {
		if (param instanceof SimpleSignalWrapper){
			SimpleSignalWrapper ssw = (SimpleSignalWrapper) param;
			int signal = ssw.getSgnal();
			switch (signal) {
			case StateSignals.START_COMPLITED :
				startApplication();
				break;
			case StateSignals.USER_LOGGED_NORMAL :
				multiTreadLoadUser();
				break;
			// Both dirty signals must carry a GBHolder as the wrapper's parameter, because
			// multiTreadLoadUserDirty casts it.
			case StateSignals.ACTION_PROCESSED_DIRTY :
				multiTreadLoadUserDirty(ssw);
				break;
			case StateSignals.USER_LOGGED_NORMAL_FROM_DIRTY :
				singleTreadLoadUser();
				break;
			case StateSignals.ACTION_PROCESSED_DIRTY_FROM_DIRTY :
				multiTreadLoadUserDirty(ssw);
				break;
			case StateSignals.SYNCH_CLEAN_PERFORMED :
				cleanApplication();
				break;

			case StateSignals.MOBILE_FINALIZE_OK :
				finalMobileOk();
				break;
			case StateSignals.MOBILE_SERVER_SAVED_OK :
				// This signal needs a non-null parameter: its toString becomes the server
				// location, and a null parameter throws NullPointerException here on the notifying
				// thread.
				finalMobileSavedOk(ssw.getParam().toString());
				break;
			case StateSignals.USER_LOGGEDOFF :
				logoffUser();
				break;

			case StateSignals.PROGRESS_START:
				// The returned instance is not kept; only the call itself matters before the
				// counter goes up.
				CurrencyConfig.getInstance();
				progress++;
				break;
			case StateSignals.PROGRESS_FINISH:
				progress--;
				break;
			}
		}
		else if (param instanceof AccountObject){
			final AccountObject account = (AccountObject) param;
			// Queued, not waited for: these objects come from triggers, which hold the database lock,
			// and the Event Dispatch Thread may itself be waiting for the database (a validator).
			SwingUtilities.invokeLater(new Runnable() {
										         public void run() {
											         MainModel.getInstance().setAccount(account);
										         }
									         });
		} else if (param instanceof CategoryObject){
			// As with accounts, each of these objects is handed to MainModel later on the Event
			// Dispatch Thread; the final local lets the Runnable capture it.
			final CategoryObject category = (CategoryObject) param;
			SwingUtilities.invokeLater(new Runnable() {
										         public void run() {
											         MainModel.getInstance().setCategory(category);
										         }
									         });
		}  else if (param instanceof OperationObject){
			final OperationObject operation = (OperationObject) param;
			SwingUtilities.invokeLater(new Runnable() {
										         public void run() {
											         MainModel.getInstance().setOperation(operation);
										         }
									         });
		} else if (param instanceof PlanObject){
			final PlanObject plan = (PlanObject) param;
			SwingUtilities.invokeLater(new Runnable() {
										         public void run() {
											         MainModel.getInstance().setPlan(plan);
										         }
									         });
		} else if (param instanceof BudgetObject){
			final BudgetObject budget = (BudgetObject) param;
			SwingUtilities.invokeLater(new Runnable() {
										         public void run() {
											         MainModel.getInstance().setBudget(budget);
										         }
									         });
		} else if (param instanceof ActionProcessorState){
			// The description is read when the queued Runnable runs, not now, so it reflects the
			// state object at that later moment.
			final ActionProcessorState currentProcesorState = (ActionProcessorState) param;
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						WaitDialog.getInstance().addMessageStart(currentProcesorState.getCurrenStateDescription());
					}
				});
        } else if (param instanceof GBAdvertSystemResponse) {
			// Advert data is applied directly on the notifying thread, not through the Event
			// Dispatch Thread.
			GBAdvertSystemResponse advertSystemSyncData = (GBAdvertSystemResponse) param;
			AdvertDispatcher ad = AdvertDispatcher.getInstance();
			ad.updateAdvertData(advertSystemSyncData);
		}  else if (param instanceof VersionResponse) {
			VersionResponse versionCheckData = (VersionResponse) param;
			// A new VersionDispatcher is created for each response, unlike the AdvertDispatcher
			// singleton, so no dispatcher instance is reused between responses.
			VersionDispatcher vdLink = new VersionDispatcher();
			vdLink.updateVersionData(versionCheckData);
		}
	}

	/**
	 * Blocks until MainModel holds a fresh AccountsSelection, so the state machine moves on only
	 * after the selection is in place.
	 */
	private void multiTreadLoadUser(){
		try {
			SwingUtilities.invokeAndWait( new Runnable() {
										          public void run() {
											          AccountsSelection login = new AccountsSelection();
											          MainModel.getInstance().setSelection(login);
										          }
									          });
		}	catch (InterruptedException ie2) {
			ie2.printStackTrace();
		}	catch (InvocationTargetException ite) {
			ite.printStackTrace();
		}
	}

	/**
	 * Runs the same steps as multiTreadLoadUser; the two differ only in which signal leads to
	 * them.
	 */
	private void singleTreadLoadUser(){
		try {
			SwingUtilities.invokeAndWait( new Runnable() {
										          public void run() {
											          AccountsSelection login = new AccountsSelection();
											          MainModel.getInstance().setSelection(login);
										          }
									          });
		}	catch (InterruptedException ie2) {
			ie2.printStackTrace();
		}	catch (InvocationTargetException ite) {
			ite.printStackTrace();
		}
	}

	/**
	 * Logoff resets to STATE_CLEAR, the same selection that startApplication builds.
	 */
	private void logoffUser(){
		try {
			SwingUtilities.invokeAndWait( new Runnable() {
										          public void run() {
											          StateSelection ss = new StateSelection();
											          ss.setCurrentState(StateSelection.STATE_CLEAR);
											          MainModel.getInstance().setSelection(ss);
										          }
									          });
		}	catch (InterruptedException ie2) {
			ie2.printStackTrace();
		}	catch (InvocationTargetException ite) {
			ite.printStackTrace();
		}
	}

	/**
	 * ssw is final so the Runnable can read its parameter on the Event Dispatch Thread. A
	 * parameter that is not a GBHolder throws ClassCastException there, and that exception reaches
	 * the catch below as an InvocationTargetException.
	 */
	private void multiTreadLoadUserDirty(final SimpleSignalWrapper ssw){
		try {
			SwingUtilities.invokeAndWait( new Runnable() {
										          public void run() {
											          GBHolder gbh = (GBHolder)ssw.getParam();
											          MainModel.getInstance().setGbh(gbh);
										          }
									          });
		}	catch (InterruptedException ie2) {
			ie2.printStackTrace();
		}	catch (InvocationTargetException ite) {
			ite.printStackTrace();
		}
	}

	/**
	 * Public, so it can also be called directly, but only from a thread other than the Event
	 * Dispatch Thread.
	 */
	public void startApplication(){
		try {
			SwingUtilities.invokeAndWait( new Runnable() {
										          public void run() {
											          StateSelection start = new StateSelection();
											          start.setCurrentState(StateSelection.STATE_CLEAR);
											          MainModel.getInstance().setSelection(start);
										          }
									          });
		}	catch (InterruptedException ie2) {
			ie2.printStackTrace();
		}	catch (InvocationTargetException ite) {
			ite.printStackTrace();
		}
	}

	/**
	 * After a clean synchronization the selection becomes STATE_NORMAL_UNPREPARED instead of
	 * STATE_CLEAR.
	 */
	public void cleanApplication(){
		try {
			SwingUtilities.invokeAndWait( new Runnable() {
										          public void run() {
											          StateSelection start = new StateSelection();
											          start.setCurrentState(StateSelection.STATE_NORMAL_UNPREPARED);
											          MainModel.getInstance().setSelection(start);
										          }
									          });
		}	catch (InterruptedException ie2) {
			ie2.printStackTrace();
		}	catch (InvocationTargetException ite) {
			ite.printStackTrace();
		}
	}


	/**
	 * Flips the switcher rather than setting a fixed value, so every signal changes it, and two
	 * signals in a row restore the first value. The read and the write both happen in one task on
	 * the Event Dispatch Thread.
	 */
	public void finalMobileOk(){
		try {
			SwingUtilities.invokeAndWait( new Runnable() {
										          public void run() {
											          MainModel.getInstance().setFinalSwitcher(!(MainModel.getInstance().getFinalSwitcher()));
										          }
									          });
		}	catch (InterruptedException ie2) {
			ie2.printStackTrace();
		}	catch (InvocationTargetException ite) {
			ite.printStackTrace();
		}
	}


	/**
	 * path is final so the Runnable can capture it; it is stored unchanged as the server location.
	 */
	public void finalMobileSavedOk(final String path){
		try {
			SwingUtilities.invokeAndWait( new Runnable() {
										          public void run() {
												          MainModel.getInstance().setServerLocation(path);
											          }
									          });
		}	catch (InterruptedException ie2) {
			ie2.printStackTrace();
		}	catch (InvocationTargetException ite) {
			ite.printStackTrace();
		}
	}
}
