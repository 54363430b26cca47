/*
 * Keeps the plan list in step with the application's state and with plan change events. A
 * "selection" listener on the main model switches tracking on when the state becomes STATE_NORMAL:
 * the list is cleared, a "plan" listener is registered and a plan load is started. It switches
 * tracking off on any other state change. Each incoming plan is either removed or checked against
 * the current account and category lists, then inserted or updated. A plan that fails the check is
 * flagged deleted and sent back through a simple plan action instead. The main model's
 * postponed-plan count is adjusted on every add, update and removal.
 */
package ru.selvotro.grossbuch2.gui.bodys.plans;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.logging.Logger;

import javax.swing.ListModel;

import ru.selvotro.grossbuch.client.database.objects.PlanObject;
import ru.selvotro.grossbuch.client.gui.wizards.operations.models.Constants;
import ru.selvotro.grossbuch2.gui.MainModel;
import ru.selvotro.grossbuch2.gui.bodys.accouts.AccountDataModel;
import ru.selvotro.grossbuch2.gui.bodys.accouts.AccountElement;
import ru.selvotro.grossbuch2.gui.bodys.accouts.AccountMainManagementModel;
import ru.selvotro.grossbuch2.gui.bodys.categories.CategoryDataModel;
import ru.selvotro.grossbuch2.gui.bodys.categories.CategoryElement;
import ru.selvotro.grossbuch2.gui.bodys.categories.CategoryMainManagementModel;
import ru.selvotro.grossbuch2.gui.processor.Processor_PlanProcess;
import ru.selvotro.grossbuch2.gui.processor.Processor_SimpleActionPlan;
import ru.selvotro.grossbuch2.gui.selections.StateSelection;

public class PlanMainManagementModel {
	private static Logger log = Logger.getLogger(PlanMainManagementModel.class.getName());

	private final PlanDataModel planModel;
	private PlanListener planListener;

	public PlanMainManagementModel(PlanDataModel model) {

		planListener = new PlanListener();
		this.planModel = model;
		MainModel.getInstance().addPropertyChangeListener("selection", new StateListener());
	}

	/**
	 * Receives each plan pushed on the main model's "plan" property; the event's new value is
	 * expected to be a PlanObject. It is only registered while tracking is switched on by
	 * switcher(true).
	 */
	class PlanListener implements PropertyChangeListener {
		public void propertyChange(PropertyChangeEvent evt) {
			PlanObject plan = (PlanObject) evt.getNewValue();
			if (plan.isDelete()) {
				deleteElement(plan);
			} else {
				insertElement(plan);
			}
		}
	}

	/**
	 * An existing element with the same id is updated in place and its row change is fired;
	 * otherwise a new element is appended. The postponed count moves only when the postponed flag
	 * changes.
	 */
	private void insertElement(PlanObject ob) {
		if (checkElement(ob)) {

			PlanElement el = getPlanModel().findElementById(ob.getIdPaln());
			if (el != null) {
				int index = getPlanModel().findElementIndex(el);
				// A temporary element is built only to read the incoming plan's postponed flag and
				// compare it with the stored one. For example, stored postponed and incoming not
				// postponed gives count - 1.
				PlanElement tmp = getPlanModel().createPlanElement(ob);
				if (el.isPostponed() && !tmp.isPostponed()) {
					MainModel.getInstance()
							.setPostponedPlansCount(MainModel.getInstance().getPostponedPlansCount().intValue() - 1);
				} else if (!el.isPostponed() && tmp.isPostponed()) {
					MainModel.getInstance()
							.setPostponedPlansCount(MainModel.getInstance().getPostponedPlansCount().intValue() + 1);
				}
				el.updateSlef(ob);
				getPlanModel().elementChanged(index);
			} else {
				el = getPlanModel().createPlanElement(ob);
				getPlanModel().addPlanElelemtn(el);
				if (el.isPostponed()) {
					MainModel.getInstance()
							.setPostponedPlansCount(MainModel.getInstance().getPostponedPlansCount().intValue() + 1);
				}
			}
		} else {
			// An invalid plan is not shown; it is marked deleted and handed to the action
			// processor as a one-element array.
			ob.setDelete(true);
			new Processor_SimpleActionPlan(new PlanObject[] { ob }).process();
		}
	}

	private void deleteElement(PlanObject ob) {
		PlanElement el = getPlanModel().findElementById(ob.getIdPaln());
		if (el != null) {
			// The count is lowered before removal so it still matches the elements left in the
			// list.
			if (el.isPostponed()) {
				MainModel.getInstance()
						.setPostponedPlansCount(MainModel.getInstance().getPostponedPlansCount().intValue() - 1);
			}
			getPlanModel().removeElement(el);
		}
	}

	private class StateListener implements PropertyChangeListener {
		public void propertyChange(final PropertyChangeEvent evt) {
			StateSelection oldVal = (StateSelection) evt.getOldValue();
			StateSelection newVal = (StateSelection) evt.getNewValue();

			// Only a change of state matters, so repeated events with the same state do nothing.
			// In both branches the count is reset to 0 because switcher clears the list.
			if (oldVal.getCurrentState() != newVal.getCurrentState() && newVal.getCurrentState() == StateSelection.STATE_NORMAL) {
				MainModel.getInstance().setPostponedPlansCount(0);
				switcher(true);
			} else if (oldVal.getCurrentState() != newVal.getCurrentState() && newVal.getCurrentState() != StateSelection.STATE_NORMAL) {
				MainModel.getInstance().setPostponedPlansCount(0);
				switcher(false);
			}
		}
	}

	private void switcher(boolean on) {
		if (on) {
			getPlanModel().cleanData();
			MainModel.getInstance().addPropertyChangeListener("plan", planListener);
			// The listener is added before the load starts, so plans published by the load are
			// received and inserted.
			new Processor_PlanProcess().process();
		} else {
			getPlanModel().cleanData();
			MainModel.getInstance().removePropertyChangeListener("plan", planListener);
		}
	}

	public PlanDataModel getPlanModel() {
		return planModel;
	}

	public ListModel getPlanListModel() {
		return planModel.getplanList();
	}

	/**
	 * Transfer, loan payment and deposit payment need both accounts, and payment and income need a
	 * first category. After that, every account that is given must exist, and at least one must be
	 * given. For payment, income and balance, every category that is given must also exist, and at
	 * least one must be given. Empty arrays count as not given.
	 */
	private boolean checkElement(PlanObject ob) {
		if (ob.getCurrentOperation() == Constants.OPERATION_TYPE_TRANSFER
				|| ob.getCurrentOperation() == Constants.OPERATION_TYPE_LOANPAYMENT
				|| ob.getCurrentOperation() == Constants.OPERATION_TYPE_DEPOSITPAYMENT) {
			if (ob.getAccount() == null || ob.getAccount().length <= 0 || ob.getAccount2() == null
					|| ob.getAccount2().length <= 0) {
				return false;
			}
		} else if (ob.getCurrentOperation() == Constants.OPERATION_TYPE_PAYMENT
				|| ob.getCurrentOperation() == Constants.OPERATION_TYPE_INCOME) {
			if (ob.getCategory() == null || ob.getCategory().length <= 0) {
				return false;
			}
		}
		boolean ret = true;
		boolean accountOK = false;
		if (ob.getAccount() != null && ob.getAccount().length > 0) {
			if (checkAccount(ob.getAccount())) {
				accountOK = true;
			} else {
				return false;
			}
		}
		if (ob.getAccount2() != null && ob.getAccount2().length > 0) {
			if (checkAccount(ob.getAccount2())) {
				accountOK = true;
			} else {
				return false;
			}
		}
		if (!accountOK) {
			return false;
		}
		if (ob.getCurrentOperation() == Constants.OPERATION_TYPE_PAYMENT
				|| ob.getCurrentOperation() == Constants.OPERATION_TYPE_INCOME
				|| ob.getCurrentOperation() == Constants.OPERATION_TYPE_BALANCE) {
			boolean categoryOK = false;
			if (ob.getCategory() != null && ob.getCategory().length > 0) {
				if (checkCategory(ob.getCategory())) {
					categoryOK = true;
				} else {
					return false;
				}
			}
			if (ob.getCategory2() != null && ob.getCategory2().length > 0) {
				if (checkCategory(ob.getCategory2())) {
					categoryOK = true;
				} else {
					return false;
				}
			}
			if (!categoryOK) {
				return false;
			}
		}
		return ret;
	}

	/**
	 * Linear search through the loaded account list for a path of the same length with equal
	 * elements in order. For example, {"A","B"} matches only a path {"A","B"}, not {"A"} or
	 * {"A","B","C"}.
	 */
	private boolean checkAccount(String[] acc) {
		AccountMainManagementModel amm = MainModel.getInstance().getAccModel();
		AccountDataModel adm = amm.getDataModel();
		boolean ret = false;
		for (int i = 0; i < adm.getAccountList().getSize(); i++) {
			AccountElement ael = (AccountElement) adm.getAccountList().getElementAt(i);
			String[] path = ael.getPath();
			if (path.length == acc.length) {
				boolean internalRet = true;
				for (int j = 0; j < path.length; j++) {
					if (!path[j].equals(acc[j])) {
						internalRet = false;
						break;
					}
				}

				if (internalRet) {
					return true;
				}
			}
		}

		return ret;
	}

	/**
	 * The same exact path match as checkAccount, done against the loaded category list.
	 */
	private boolean checkCategory(String[] path) {
		CategoryMainManagementModel cmm = MainModel.getInstance().getCatModel();
		CategoryDataModel cdm = cmm.getDataModel();
		boolean ret = false;
		for (int i = 0; i < cdm.getCategoryList().getSize(); i++) {
			CategoryElement cel = (CategoryElement) cdm.getCategoryList().getElementAt(i);
			String[] elementPath = cel.getPath();
			if (elementPath.length == path.length) {
				boolean internalRet = true;
				for (int j = 0; j < elementPath.length; j++) {
					if (!elementPath[j].equals(path[j])) {
						internalRet = false;
						break;
					}
				}

				if (internalRet) {
					return true;
				}
			}
		}

		return ret;
	}

}
