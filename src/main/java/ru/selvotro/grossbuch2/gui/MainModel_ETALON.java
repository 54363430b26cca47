/*
 * Holds the application-wide GUI state as one bean model: the current navigation selection, the
 * selected domain objects and their ids, the help panel flags, and a currency exchange-rate
 * matrix. Each setter stores its value and fires a property change named by the matching PARAM_
 * constant, and several setters chain into others: setGbh installs a DirtyGBSelected selection,
 * and setSelection resets every selected id, flips userSwitcher and sets ids from the selection's
 * type. The five management models and the filter model are static, so every caller of getInstance
 * shares them. The rate matrix is refilled from the database only when the selection enters the
 * normal state.
 */
package ru.selvotro.grossbuch2.gui;

import com.jgoodies.binding.beans.Model;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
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

public class MainModel_ETALON extends Model implements HelpModelListener {

	private static final long serialVersionUID = 1L;
	
	Logger log = Logger.getLogger(MainModel_ETALON.class.getName());
	
	/**
	 * Created eagerly at class load, before the static models below are assigned, so the
	 * constructor and the instance field initializers must not touch those statics.
	 */
	private static MainModel_ETALON instance = new MainModel_ETALON();
	
	private static OperationFilterModel operFilterModel = new OperationFilterModel();

	private static final CategoryMainManagementModel catModel = new CategoryMainManagementModel(new CategoryDataModel());

	private static final OperationMainManagementModel operModel = new OperationMainManagementModel(new OperationDataModel());
	
	private static final AccountMainManagementModel accModel = new AccountMainManagementModel(new AccountDataModel());
	
	private static final PlanMainManagementModel planModel = new PlanMainManagementModel(new PlanDataModel());
	
	private static final BudgetMainManagementModel budgetModel = new BudgetMainManagementModel(new BudgetDataModel());
	
	
	public static MainModel_ETALON getInstance() {
		return instance;
	};
	
	/**
	 * Registers this model with the help engine so that idChanged is called whenever the viewed
	 * help id changes.
	 */
	private MainModel_ETALON() {
		super();
		HelpEngine.getInstance().setHelpModelListener(this);
	}

	private StateSelection selection = new StateSelection();
	/**
	 * Both help flags start from the same environment setting, read once when the instance is
	 * built.
	 */
	private Boolean helpContextShow = EnvEngine.getInstance().isHelpPanelVisible();
	private Boolean helpTopicShow = EnvEngine.getInstance().isHelpPanelVisible();
	
	private AccountObject account = null;
	private CategoryObject category = null;
	private OperationObject operation = null;
	private PlanObject plan = null;
	private BudgetObject budget = null;
	
	/**
	 * -1 means nothing is selected; setSelection and the object setters reset these ids to -1.
	 */
	private Integer accSelected = -1;
	private Integer catSelected = -1;
	private Integer operSelected = -1;
	private Integer planSelected = -1;
	private Integer budgetSelected = -1;
	
	private Integer postponedPlansCount = 0;
	
	// toggle flag, reversed on every selection change to generate an event
	private Boolean userSwitcher = false;
	
	/**
	 * A plain bound flag; nothing in this class sets it apart from its own setter.
	 */
	private Boolean finalSwitcher = false;
	
	private String serverLocation;
	
	private Boolean accountLoaded = false;
	
	private Boolean hasFatalError = false;
	
	private GBHolder gbh;
	private Boolean operFilterChanged = false;
	private Boolean toolbarChanged = false;

	/**
	 * Sized one larger than the currency count in both dimensions so that currency ids index the
	 * array directly; fillCurrTable only reads and writes from index 1. With 3 currencies the
	 * array is 4x4, and ids 1 to 3 are used.
	 */
	private float[][] erates = new float[CurrencyConfig.getInstance().getCurrencyCount()+1][CurrencyConfig.getInstance().getCurrencyCount()+1];
	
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
	
	public Boolean getToolbarChanged() {
		return toolbarChanged;
	}

	// fires the change and then resets the flag
	public void setToolbarChanged(Boolean inToolbarChanged) {
		// Because the flag is set back to false after firing, oldVal is normally false: passing
		// true fires every time, while passing false fires nothing, since the old and new values
		// are equal.
		Object oldVal = getToolbarChanged();
		this.toolbarChanged = inToolbarChanged;
		firePropertyChange(PARAM_TOOLBARCHANGED, oldVal, inToolbarChanged);
		this.toolbarChanged = false;
	}	
	
	public Boolean getOperFilterChanged() {
		return operFilterChanged;
	}

	/**
	 * Uses the same pulse pattern as setToolbarChanged. Listeners receive the event before the
	 * operation list is cleared and refilled from the data model.
	 */
	public void setOperFilterChanged(Boolean inOperFilterChanged) {
		Object oldVal = getOperFilterChanged();
		this.operFilterChanged = inOperFilterChanged;
		firePropertyChange(PARAM_OPERFILTERCHANGED, oldVal, inOperFilterChanged);
		this.operFilterChanged = false;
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
	
	public void setSelection(StateSelection selection) {
		// The selection must not be null, because getCurrentState is called on it straight away.
		log.log(Level.FINEST, "selection="+selection.getCurrentState());
		StateSelection oldVal = getSelection();
		this.selection = selection;
		// Rates are reloaded only on the transition into STATE_NORMAL from some other state, not
		// on each normal-to-normal change.
		if (oldVal.getCurrentState() != StateSelection.STATE_NORMAL && selection.getCurrentState() == StateSelection.STATE_NORMAL) {
			fillCurrTable();
		}
		
		// Whenever the new selection is not equal to the old one, all five ids are cleared and
		// userSwitcher is flipped, so that listeners get an event even if no id value changes.
		if (!oldVal.equals(selection)) {
			setAccSelected(-1);
			setCatSelected(-1);
			setOperSelected(-1);
			setPlanSelected(-1);
			setBudgetSelected(-1);
			setUserSwitcher(!getUserSwitcher());

		}
				
		// The sub-account case is tested first, so a SubAccountSelection gets its sub-account id
		// even if it is also an AccountSelection.
		if (selection instanceof SubAccountSelection) {
			SubAccountSelection tmpAcc = (SubAccountSelection) selection;
			setAccSelected(tmpAcc.getSubAccID());
		} else if (selection instanceof AccountSelection) {			
			AccountSelection tmpAcc = (AccountSelection) selection;
			setAccSelected(tmpAcc.getAccID());
		}
		
		if (selection instanceof CatSelection) {
			CatSelection tmpCat = (CatSelection) selection;
			setCatSelected(tmpCat.getCatID());
		}
		
		// Fired last, so listeners to the selection already see the ids set above.
		firePropertyChange(PARAM_SELECTION, oldVal, selection);
	}

	/**
	 * The account must not be null, because debug() is called on it. The event is fired with a
	 * null old value, so it goes out even when the same object is set again. The selected account
	 * id is then reset to -1.
	 */
	public void setAccount(AccountObject account) {
		log.log(Level.FINEST, "account = "+account.debug());
		this.account = account;
		firePropertyChange(PARAM_ACCOBJECT, null, account);
		setAccSelected(-1);
	}

	public void setCategory(CategoryObject category) {
		log.log(Level.FINEST, "category = "+category.getName());
		this.category = category;
		firePropertyChange(PARAM_CATOBJECT, null, category);
		setCatSelected(-1);
	}

	/**
	 * Follows the same pattern as setAccount: a non-null argument is required, the event is always
	 * fired, and the selected id is then reset.
	 */
	public void setOperation(OperationObject operation) {
		log.log(Level.FINEST, "opearation = "+operation.getId());
		this.operation = operation;
		firePropertyChange(PARAM_OPEROBJECT, null, operation);
		setOperSelected(-1);
	}

	public void setPlan(PlanObject plan) {
		log.log(Level.FINEST, "plan = "+plan.getIdPaln());
		this.plan = plan;
		firePropertyChange(PARAM_PLANOBJECT, null, plan);
		setPlanSelected(-1);
	}

	public void setBudget(BudgetObject budget) {
		log.log(Level.FINEST, "budget = "+budget.getIdBudget());
		this.budget = budget;
		firePropertyChange(PARAM_BUDGETOBJECT, null, budget);
		setBudgetSelected(-1);
	}

	public void setHelpContextShow(Boolean helpContextShow) {
		log.log(Level.FINEST,"helpContext = "+helpContextShow);
		Object oldVal = getHelpContextShow();
		this.helpContextShow = helpContextShow;
		firePropertyChange(PARAM_HELPCSHOW, oldVal, helpContextShow);
	}

	public void setHelpTopicShow(Boolean helpTopicShow) {
		log.log(Level.FINEST,"helpTopic = "+helpTopicShow);
		Object oldVal = getHelpTopicShow();
		this.helpTopicShow = helpTopicShow;
		firePropertyChange(PARAM_HELPTOPICSHOW, oldVal, helpTopicShow);
	}

/**
 * shows the help context every time the viewed help id changes
 */
	public void idChanged(HelpModelEvent event) {
		log.log(Level.FINEST, "id help changed");
		setHelpContextShow(true);
	}
	// this method is filling table currency for convert amount
	private void fillCurrTable() {
		log.log(Level.FINEST, "fill exchange table");
		Connection conn = GBInternalEngine.getInstance().getMainConnection();
		// For each currency, this picks the rate from the latest date on or before the given date.
		String SQL = "SELECT DISTINCT ID_CURRENCY, ER_RATE FROM TB_CURR_RATE A WHERE ER_DATE IN "+
			"(SELECT MAX(B.ER_DATE) FROM TB_CURR_RATE B WHERE A.ID_CURRENCY = B.ID_CURRENCY AND B.ER_DATE <= ?) ORDER BY ID_CURRENCY";
		
		try {
			PreparedStatement ps = conn.prepareStatement(SQL);
			// The query date is the current date, converted to a java.sql.Date.
			ps.setDate(1, new Date(new java.util.Date().getTime()));
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				// Only the base currency's row is written from the query: erates[base][c] is the
				// rate of currency c. If one currency has two distinct rates on its latest date,
				// the row read later overwrites the earlier one. Entries for currencies that
				// return no row keep their previous values.
				erates[CurrencyConfig.getInstance().getBaseCurrencyItem().getId()][rs.getInt(1)] = rs.getFloat(2);
			}
			// cross rates derived from the base currency rates
			for (int i = 1; i < erates[CurrencyConfig.getInstance().getBaseCurrencyItem().getId()].length; i++) { 
				for (int j = 1; j < erates[CurrencyConfig.getInstance().getBaseCurrencyItem().getId()].length; j++) { 
					// This skips the base row, which came straight from the query, and any pair
					// where either base rate is zero, so the division below never divides by zero.
					if (i != CurrencyConfig.getInstance().getBaseCurrencyItem().getId() && erates[CurrencyConfig.getInstance().getBaseCurrencyItem().getId()][i] != (float)0 && erates[CurrencyConfig.getInstance().getBaseCurrencyItem().getId()][j] != (float)0) {
						// For example, if erates[base][2] = 2.0 and erates[base][3] = 8.0, then
						// erates[2][3] = 8.0 / 2.0 = 4.0, and erates[3][2] = 0.25.
						erates[i][j] = erates[CurrencyConfig.getInstance().getBaseCurrencyItem().getId()][j] / erates[CurrencyConfig.getInstance().getBaseCurrencyItem().getId()][i];
					}
				}
			}
			rs.close();
			ps.close();
			
		} catch (SQLException e) {
			// SQL errors are only logged, so the matrix keeps whatever values it held before.
			log.severe(e.getMessage());
		}
	}

	/**
	 * Returns the live array, so callers see the values from any later refill.
	 */
	public float[][] getErates() {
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

	/**
	 * Unlike the other id setters, this one logs at FINE.
	 */
	public void setOperSelected(Integer operSelectd) {
		log.log(Level.FINE, "setOperatiotion selected = "+operSelectd);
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
	 * When the new value is not null, the old value is passed as null, so an event fires even if
	 * the same location is set again. A null value fires with the real old value.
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

	public void setGbh(GBHolder gbh) {
		Object oldValue = getGbh();
		this.gbh = gbh;
		firePropertyChange(PARAM_GBH, oldValue, gbh);		
		// Swapping the holder always sets a DirtyGBSelected selection. If that selection is not
		// equal to the current one, all selected ids are reset and userSwitcher is flipped.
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
	 * This setter stores the flag without firing any property change.
	 */
	public void setHasFatalError(Boolean hasFatalError) {
		this.hasFatalError = hasFatalError;
	}

	/**
	 * The filter model is static, so it is the same object for every caller.
	 */
	public OperationFilterModel getOperFilterModel() {
		return operFilterModel;
	}
}
