/*
 * Holds the application's shared GUI state as one bean with bound properties: the current
 * navigation selection, the chosen account, category, operation, plan and budget with their
 * selected ids, the help panel flags, two switches, the server location and the loaded data
 * holder. Views listen for property change events under the names kept in the PARAM constants, and
 * every setter except setHasFatalError fires one. setSelection drives most cascades: it clears the
 * selected ids, flips userSwitcher, takes ids from the selection's type and reloads exchange rates
 * on entry into the normal state. The five management models and the operation filter model are
 * static and shared through getters.
 */
package ru.selvotro.grossbuch2.gui;

import com.jgoodies.binding.beans.Model;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.help.event.HelpModelEvent;
import javax.help.event.HelpModelListener;

import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.client.database.mem.GBHolder;
import ru.selvotro.grossbuch.client.database.objects.AccountObject;
import ru.selvotro.grossbuch.client.database.objects.BudgetObject;
import ru.selvotro.grossbuch.client.database.objects.CategoryObject;
import ru.selvotro.grossbuch.client.database.objects.CurrencyConfig;
import ru.selvotro.grossbuch.client.database.objects.CurrencyItem;
import ru.selvotro.grossbuch.client.database.objects.ExRateObject;
import ru.selvotro.grossbuch.client.database.objects.OperationObject;
import ru.selvotro.grossbuch.client.database.objects.PlanObject;
import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.gui.help.HelpEngine;
import ru.selvotro.grossbuch2.gui.bodys.accouts.AccountDataModel;
import ru.selvotro.grossbuch2.gui.bodys.accouts.AccountMainManagementModel;
import ru.selvotro.grossbuch2.gui.bodys.budget.BudgetDataModel;
import ru.selvotro.grossbuch2.gui.bodys.budget.BudgetMainManagementModel;
import ru.selvotro.grossbuch2.gui.bodys.categories.CategoryDataModel;
import ru.selvotro.grossbuch2.gui.bodys.categories.CategoryMainManagementModel;
import ru.selvotro.grossbuch2.gui.bodys.operations.OperationDataModel;
import ru.selvotro.grossbuch2.gui.bodys.operations.OperationFilterModel;
import ru.selvotro.grossbuch2.gui.bodys.operations.OperationMainManagementModel;
import ru.selvotro.grossbuch2.gui.bodys.plans.PlanDataModel;
import ru.selvotro.grossbuch2.gui.bodys.plans.PlanMainManagementModel;
import ru.selvotro.grossbuch2.gui.selections.AccountSelection;
import ru.selvotro.grossbuch2.gui.selections.CatSelection;
import ru.selvotro.grossbuch2.gui.selections.DirtyGBSelected;
import ru.selvotro.grossbuch2.gui.selections.StateSelection;
import ru.selvotro.grossbuch2.gui.selections.SubAccountSelection;

/**
 * Being a HelpModelListener lets help id changes from HelpEngine turn the context help panel on
 * through idChanged.
 */
public class MainModel extends Model implements HelpModelListener {

	private static final long serialVersionUID = 1L;

	Logger log = Logger.getLogger(MainModel.class.getName());

	/**
	 * Created during class initialization, before the static fields declared below it are
	 * assigned. The constructor and the instance field initializers use none of those fields, and
	 * the getters read them only when called, so they are set by then.
	 */
	private static MainModel instance = new MainModel();;

	/**
	 * Static and shared, and handed out only through getOperFilterModel.
	 */
	private static OperationFilterModel operFilterModel = new OperationFilterModel();

	public static MainModel getInstance() {
		return instance;
	}

	private static final CategoryMainManagementModel catModel = new CategoryMainManagementModel(
			new CategoryDataModel());

	private static final OperationMainManagementModel operModel = new OperationMainManagementModel(
			new OperationDataModel());

	private static final AccountMainManagementModel accModel = new AccountMainManagementModel(
			new AccountDataModel());

	private static final PlanMainManagementModel planModel = new PlanMainManagementModel(
			new PlanDataModel());

	private static final BudgetMainManagementModel budgetModel = new BudgetMainManagementModel(
			new BudgetDataModel());

	/**
	 * Private, so getInstance is the only way in. Registering with HelpEngine here means the
	 * singleton gets help id changes as soon as the class is loaded.
	 */
	private MainModel() {
		HelpEngine.getInstance().setHelpModelListener(this);
	}

	private StateSelection selection = new StateSelection();

	/**
	 * Both help flags start from the same saved help panel visibility setting.
	 */
	private Boolean helpContextShow = EnvEngine.getInstance()
			.isHelpPanelVisible();
	private Boolean helpTopicShow = EnvEngine.getInstance()
			.isHelpPanelVisible();

	private AccountObject account = null;
	private CategoryObject category = null;
	private OperationObject operation = null;
	private PlanObject plan = null;
	private BudgetObject budget = null;

	/**
	 * -1 means nothing is selected. Every real selection change and every object setter puts the
	 * matching id back to -1.
	 */
	private Integer accSelected = -1;
	private Integer catSelected = -1;
	private Integer operSelected = -1;
	private Integer planSelected = -1;
	private Integer budgetSelected = -1;

	private Integer postponedPlansCount = 0;

	/**
	 * The value of userSwitcher means nothing. setSelection flips it so that listeners get an
	 * event on each real selection change.
	 */
	private Boolean userSwitcher = false;
	private Boolean finalSwitcher = false;

	private String serverLocation;

	private Boolean accountLoaded = false;

	private Boolean hasFatalError = false;

	private GBHolder gbh;

	private Boolean operFilterChanged = false;

	private Boolean toolbarChanged = false;

	public Boolean getToolbarChanged() {
		return toolbarChanged;
	}

	/**
	 * Works as a one-shot signal. The event carries the new value, then the field goes back to
	 * false without an event, so the next call with true again reports a change from false to
	 * true. A call with false compares false with false, and no event is sent.
	 */
	public void setToolbarChanged(Boolean inToolbarChanged) {

		Object oldVal = getToolbarChanged();
		toolbarChanged = inToolbarChanged;
		
		firePropertyChange("toolbarChanged", oldVal, inToolbarChanged);
		toolbarChanged = false;
		
	}

	public Boolean getOperFilterChanged() {
		return operFilterChanged;
	}

	/**
	 * The same one-shot signal as setToolbarChanged, followed by a full reload of the operation
	 * list. The reload runs for any argument, and listeners get the filter change before the rows
	 * are refilled.
	 */
	public void setOperFilterChanged(Boolean inOperFilterChanged) {

		Object oldVal = getOperFilterChanged();
		operFilterChanged = inOperFilterChanged;
		
		firePropertyChange("operFilterChanged", oldVal, inOperFilterChanged);
		operFilterChanged = false;
		
		getOperModel().getDataModel().removeAllOperation();
		getOperModel().getDataModel().fillOperations();
		
	}

	public StateSelection getSelection() {
		return selection;
	}

	public Boolean getHelpContextShow() {
		return helpContextShow;
	}

	public Boolean getHelpTopicShow() {
		return helpTopicShow;
	}

	public AccountObject getAccount() {
		return account;
	}

	public CategoryObject getCategory() {
		return category;
	}

	public OperationObject getOperation() {
		return operation;
	}

	public PlanObject getPlan() {
		return plan;
	}

	public BudgetObject getBudget() {
		return budget;
	}

	/**
	 * inSelection must not be null, because its getCurrentState is read for the log before
	 * anything else.
	 */
	public void setSelection(StateSelection inSelection) {

		log.log(Level.FINEST, "selection="
				+ inSelection.getCurrentState());

		StateSelection oldVal = getSelection();
		selection = inSelection;

		// exchange rates are loaded when entering state 1
		if (oldVal.getCurrentState() != StateSelection.STATE_NORMAL
				&& inSelection.getCurrentState() == StateSelection.STATE_NORMAL) {

			fillCurrTable();
		}

		// Selections are compared with equals. An equal but distinct object keeps the current ids,
		// while a different one clears all five ids and flips userSwitcher.
		if (!oldVal.equals(inSelection)) {

			setAccSelected(-1);
			setCatSelected(-1);
			setOperSelected(-1);
			setPlanSelected(-1);
			setBudgetSelected(-1);

			setUserSwitcher(!getUserSwitcher());

		}

		// SubAccountSelection is tested before AccountSelection, so a selection that is both gives
		// the sub-account id. The category id is set separately, so one selection can set both an
		// account id and a category id.
		if (inSelection instanceof SubAccountSelection) {

			SubAccountSelection tmpAcc = (SubAccountSelection) inSelection;
			setAccSelected(tmpAcc.getSubAccID());

		} else if (inSelection instanceof AccountSelection) {
			AccountSelection tmpAcc = (AccountSelection) inSelection;
			setAccSelected(tmpAcc.getAccID());
		}

		if (inSelection instanceof CatSelection) {
			CatSelection tmpCat = (CatSelection) inSelection;
			setCatSelected(tmpCat.getCatID());
		}

		// Fired last, so listeners that read the model already see the ids for the new selection.
		firePropertyChange("selection", oldVal, inSelection);

	}

	/**
	 * The old value is passed as null, so the event fires even when the same account is set again;
	 * the selected account id is cleared afterwards. A null argument fails at the log call.
	 */
	public void setAccount(AccountObject inAcc) {

		log.log(Level.FINEST, "account = " + inAcc.debug());
		account = inAcc;

		firePropertyChange("account", null, inAcc);

		setAccSelected(-1);

	}

	/**
	 * Follows the same pattern as setAccount: it always notifies and then clears the category id.
	 * The operation, plan and budget setters below work the same way.
	 */
	public void setCategory(CategoryObject inCat) {

		log.log(Level.FINEST, "category = " + inCat.getName());
		category = inCat;

		firePropertyChange("category", null, inCat);

		setCatSelected(-1);

	}

	public void setOperation(OperationObject inOper) {

		log.log(Level.FINEST, "opearation = " + inOper.getId());
		operation = inOper;

		firePropertyChange("operation", null, inOper);

		setOperSelected(-1);

	}

	public void setPlan(PlanObject inPlan) {

		log.log(Level.FINEST, "plan = " + inPlan.getIdPaln());
		plan = inPlan;

		firePropertyChange("plan", null, inPlan);

		setPlanSelected(-1);

	}

	public void setBudget(BudgetObject inBudget) {

		log.log(Level.FINEST, "budget = " + inBudget.getIdBudget());
		budget = inBudget;

		firePropertyChange("budget", null, inBudget);

		setBudgetSelected(-1);

	}

	public void setHelpContextShow(Boolean inContext) {

		log.log(Level.FINEST, "helpContext = " + inContext);
		Object oldVal = getHelpContextShow();
		helpContextShow = inContext;

		firePropertyChange("helpContextShow", oldVal, inContext);

	}

	public void setHelpTopicShow(Boolean inTopic) {

		log.log(Level.FINEST, "helpTopic = " + inTopic);
		Object oldVal = getHelpTopicShow();
		helpTopicShow = inTopic;

		firePropertyChange("helpTopicShow", oldVal, inTopic);

	}

	/**
	 * Any help id change forces the context help panel on, and the event itself is not read.
	 */
	public void idChanged(HelpModelEvent arg0) {

		log.log(Level.FINEST, "id help changed");

		setHelpContextShow(true);

	}

	/**
	 * These names match the literal property strings passed to firePropertyChange, so listeners
	 * can register with these constants.
	 */
	public static final String PARAM_OPERFILTERCHANGED = "operFilterChanged";
	public static final String PARAM_TOOLBARCHANGED = "toolbarChanged";

	public static final String PARAM_SELECTION = "selection";
	public static final String PARAM_HELPCSHOW = "helpContextShow";
	public static final String PARAM_HELPTOPICSHOW = "helpTopicShow";

	public static final String PARAM_ACCOBJECT = "account";
	public static final String PARAM_CATOBJECT = "category";
	public static final String PARAM_OPEROBJECT = "operation";
	public static final String PARAM_PLANOBJECT = "plan";
	public static final String PARAM_BUDGETOBJECT = "budget";

	public static final String PARAM_ACCSELECTED = "accSelected";
	public static final String PARAM_CATSELECTED = "catSelected";
	public static final String PARAM_OPERSELECTED = "operSelected";
	public static final String PARAM_PLANSELECTED = "planSelected";
	public static final String PARAM_BUDGETSELECTED = "budgetSelected";

	public static final String PARAM_USERSWITCHER = "userSwitcher";
	public static final String PARAM_FINALWITCHER = "finalSwitcher";
	public static final String PARAM_SERVERLCATION = "serverLocation";

	public static final String PARAM_POSTPONEDPLANS = "postponedPlansCount";
	public static final String PARAM_ACCOUNTLOADED = "accountLoaded";
	public static final String PARAM_GBH = "gbh";


	/**
	 * Stays null until fillCurrTable first runs, which happens only when setSelection enters the
	 * normal state.
	 */
	private ExRateObject erates;

	// loads the latest exchange rates for the user's currencies
	private void fillCurrTable() {

		erates = new ExRateObject(CurrencyConfig.getInstance()
				.getCurrencyCount(), CurrencyConfig.getInstance().getUserCurr()
				.size());

		log.log(Level.FINEST, "fill exchange table");

		ArrayList<CurrencyItem> al = CurrencyConfig.getInstance()
				.getUserCurr();

		String inString = "";

		// Builds the IN list from the user currency ids with a comma between each pair: ids 1, 5
		// and 12 give "1,5,12", and a single id 5 gives "5".
		for (int i = 0; i < al.size(); i++) {

			inString += al.get(i).getId();

			if (i < al.size() - 1 && al.size() - 1 > 0) {

				inString += ",";

			}
		}

		Connection conn = GBInternalEngine.getInstance().getMainConnection();

		// For each listed currency, the correlated subquery finds its latest ER_DATE that is not
		// after the bound date, and the outer query keeps the rates from that date. DISTINCT drops
		// repeated currency and rate pairs.
		String SQL = "SELECT DISTINCT ID_CURRENCY, ER_RATE FROM TB_CURR_RATE A "
				+ "WHERE ER_DATE IN (SELECT MAX(B.ER_DATE) FROM "
				+ "TB_CURR_RATE B WHERE A.ID_CURRENCY = B.ID_CURRENCY"
				+ " AND B.ER_DATE <= ?) AND A.ID_CURRENCY IN (" + inString
				+ ") " + "ORDER BY ID_CURRENCY";

		PreparedStatement ps = null;

		try {

			ps = conn.prepareStatement(SQL);

			// Binds the current moment as a java.sql.Date, so rates dated after today are ignored.
			ps.setDate(1, new Date(new java.util.Date().getTime()));

			ResultSet rs = ps.executeQuery();

			while (rs.next()) {

				erates.addRecord(rs.getInt(1), rs.getFloat(2));

			}

			rs.close();
			ps.close();

			erates.calc();

		} catch (SQLException e) {

			log.severe(e.getMessage());

		} finally {

			// Closing the statement also closes its result set.
			if (ps != null) {
				try {
					// After a normal run ps is already closed, and JDBC makes closing it a second
					// time have no effect.
					ps.close();
				} catch (SQLException e) {
					log.severe(e.getMessage());
				}
			}

		}
	}

	public ExRateObject getErates() {
		return erates;
	}

	public CategoryMainManagementModel getCatModel() {
		return catModel;
	}

	public OperationMainManagementModel getOperModel() {
		return operModel;
	}

	public AccountMainManagementModel getAccModel() {
		return accModel;
	}

	public PlanMainManagementModel getPlanModel() {
		return planModel;
	}

	public BudgetMainManagementModel getBudgetModel() {
		return budgetModel;
	}

	public Integer getAccSelected() {
		return accSelected;
	}

	/**
	 * The selected-id setters pass the real old value, so setting the same id again sends no
	 * event.
	 */
	public void setAccSelected(Integer accSelected) {

		Object oldValue = getAccSelected();

		this.accSelected = accSelected;

		firePropertyChange(PARAM_ACCSELECTED, oldValue, accSelected);

	}

	public Integer getCatSelected() {
		return catSelected;
	}

	public void setCatSelected(Integer catSelected) {

		Object oldValue = getCatSelected();

		this.catSelected = catSelected;

		firePropertyChange(PARAM_CATSELECTED, oldValue, catSelected);

	}

	public Integer getOperSelected() {
		return operSelected;
	}

	public void setOperSelected(Integer operSelectd) {

		log.log(Level.FINE, "setOperatiotion selected = " + operSelectd);

		Object oldValue = getOperSelected();

		this.operSelected = operSelectd;

		firePropertyChange(PARAM_OPERSELECTED, oldValue, operSelectd);

	}

	public Integer getPlanSelected() {
		return planSelected;
	}

	public void setPlanSelected(Integer planSelected) {

		Object oldValue = getPlanSelected();

		this.planSelected = planSelected;

		firePropertyChange(PARAM_PLANSELECTED, oldValue, planSelected);

	}

	public Integer getBudgetSelected() {
		return budgetSelected;
	}

	public void setBudgetSelected(Integer budgetSelected) {

		Object oldValue = getBudgetSelected();

		this.budgetSelected = budgetSelected;

		firePropertyChange(PARAM_BUDGETSELECTED, oldValue, budgetSelected);

	}

	public Boolean getUserSwitcher() {
		return userSwitcher;
	}

	public void setUserSwitcher(Boolean userSwitcher) {

		Object oldValue = getUserSwitcher();
		this.userSwitcher = userSwitcher;

		firePropertyChange(PARAM_USERSWITCHER, oldValue, userSwitcher);

	}

	public Boolean getFinalSwitcher() {
		return finalSwitcher;
	}

	public void setFinalSwitcher(Boolean finalSwitcher) {

		Object oldValue = getFinalSwitcher();
		this.finalSwitcher = finalSwitcher;

		firePropertyChange(PARAM_FINALWITCHER, oldValue, finalSwitcher);

	}

	public String getServerLocation() {
		return serverLocation;
	}

	/**
	 * A non-null location replaces the old value with null in the event, so listeners hear about
	 * it even when the location is unchanged. Setting null reports the real old value.
	 */
	public void setServerLocation(String serverLocation) {

		Object oldValue = getServerLocation();
		this.serverLocation = serverLocation;

		if (serverLocation != null) {
			oldValue = null;
		}

		firePropertyChange(PARAM_SERVERLCATION, oldValue, serverLocation);

	}

	public GBHolder getGbh() {
		return gbh;
	}

	/**
	 * Loading a new holder also switches the selection to DirtyGBSelected. Through setSelection
	 * this clears the selected ids when the selection really changes, and it fires the selection
	 * event.
	 */
	public void setGbh(GBHolder gbh) {

		Object oldValue = getGbh();
		this.gbh = gbh;

		firePropertyChange(PARAM_GBH, oldValue, gbh);

		setSelection(new DirtyGBSelected());

	}

	public Integer getPostponedPlansCount() {
		return postponedPlansCount;
	}

	public void setPostponedPlansCount(Integer postponedPlansCount) {
		Object oldValue = getPostponedPlansCount();
		this.postponedPlansCount = postponedPlansCount;

		firePropertyChange(PARAM_POSTPONEDPLANS, oldValue, postponedPlansCount);

	}

	public Boolean getAccountLoaded() {
		return accountLoaded;
	}

	public void setAccountLoaded(Boolean accountLoaded) {

		Object oldValue = getAccountLoaded();
		this.accountLoaded = accountLoaded;

		firePropertyChange(PARAM_ACCOUNTLOADED, oldValue, accountLoaded);

	}

	public Boolean getHasFatalError() {
		return hasFatalError;
	}

	/**
	 * The only setter that fires no event, so the flag can be seen only through getHasFatalError.
	 */
	public void setHasFatalError(Boolean hasFatalError) {
		this.hasFatalError = hasFatalError;
	}

	/**
	 * @return the operFilterModel
	 */
	public OperationFilterModel getOperFilterModel() {
		return operFilterModel;
	}
}
