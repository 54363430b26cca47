/*
 * Holds the editable parameters of one report as bound JGoodies bean properties, loads them from a
 * ReportBaseModel in the constructor and writes most later changes back to it. Setting the report
 * type resets the GB and switches visibility flags that tell the form which parameter groups to
 * show. Setting the GB clears the chosen budget and category selection. For expense and income
 * reports it then preselects default categories and top-level accounts, and for budget reports it
 * lists that GB's budgets. The date setters truncate to local midnight and move the other end of
 * the period when the span is shorter than one display step.
 */
package ru.selvotro.grossbuch2.reports.model;

import com.jgoodies.binding.beans.Model;
import com.jgoodies.binding.list.ArrayListModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.swing.ListModel;

import ru.selvotro.common.DBConstants;
import ru.selvotro.grossbuch.client.database.objects.BudgetObject;
import ru.selvotro.grossbuch.client.database.objects.CurrencyItem;
import ru.selvotro.grossbuch.client.gui.wizards.budgets.models.BudgetCreationModel;
import ru.selvotro.grossbuch.client.gui.wizards.common.factories.RootAccountsManager;
import ru.selvotro.grossbuch.client.gui.wizards.common.factories.RootCategoriesManager;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.AccountItem;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.CategoryItem;
import ru.selvotro.grossbuch.client.gui.wizards.common.models.GbItem;
import ru.selvotro.grossbuch2.gui.MainModel;
import ru.selvotro.grossbuch2.gui.bodys.accouts.AccountElement;
import ru.selvotro.grossbuch2.gui.bodys.budget.BudgetSaveModelWrapper;
import ru.selvotro.grossbuch2.gui.bodys.categories.CategoryElement;
import ru.selvotro.grossbuch2.reports.forms.elements.ReportType;
import ru.selvotro.grossbuch2.reports.forms.output.data.AccountElementWrapper;
import ru.selvotro.grossbuch2.reports.forms.output.data.CategoryElementWrappper;

/**
 * Each setter fires a property change under the same name as the matching PARAM_ constant, so
 * bindings and listeners can address properties through those constants.
 */
public class ReportModel extends Model{
	private static final long serialVersionUID = 1L;

	/**
	 * Экомпданная копия дня в милисек
	 */
	private final long dayMS=86400000L;
	/**
	 * Экомпданная копия недели в милисек
	 */
	private final long weekMS=604800000L;
	/**
	 * Экомпданная копия месяца в милисек
	 */
	private final long monthMS=2419200000L;
	
	/**
	 * Тип отчета {@link ReportType}
	 */
	private ReportType reportType;
	/**
	 * Корреспондирующая ГБ {@link GbItem}
	 */
	private GbItem gb;
	
	/**
	 * Starts as the construction moment; init replaces it, and setStartDate keeps it at local
	 * midnight.
	 */
	private Date startDate=new Date();
	
	/**
	 * The date setters keep it at local midnight, move it so it is not before startDate, and for
	 * week or month display keep it at least one step after startDate.
	 */
	private Date endDate=new Date();
	/**
	 * Корреспондирующий набор счетов
	 */
	private ListHolderAccount accounts;
	/**
	 * Корреспондирующий набор категорий
	 */
	private ListHolderCategories categories;
	
	/**
	 * Compared with Constants.DISPLAY_TYPE_DAY, _WEEK and _MONTH. The date setters switch on it,
	 * so it must be non-null before any date is set.
	 */
	private Integer displayType;
	/**
	 * Имя отчета
	 */
	private String name;
	
	/**
	 * Written to the base model as epoch milliseconds; init uses the current time when the stored
	 * value is 0.
	 */
	private Date creationDate;
	/**
	 * Описание отчета
	 */
	private String description;
	
	private Boolean planIncluded;
	/**
	 * Корреспондирующая валюта отчета
	 */
	private CurrencyItem curr;
	
	/**
	 * Rebuilt by setBudget from the selected budget and set to null with it; getRootCategories
	 * reads its category tree for budget reports.
	 */
	private BudgetCreationModel budgetModel;
	
	/**
	 * Данные о бюджете.
	 */
	private BudgetObject budget;
	
	/**
	 * Список бюджетов выбранной ГБ
	 */	
	private ArrayListModel budgetLists=new ArrayListModel();
	
	/**
	 * Управление видимостью периода
	 */
	private Boolean isPeriodVisible=true;
	
	/**
	 * Like isPeriodVisible, these flags say whether the form shows each parameter group.
	 * setReportType sets them per report type, and they are never written to the base model.
	 */
	private Boolean isPlaningVisible=true;
	
	private Boolean isAccountsVisible=true;
	
	private Boolean isCategoriesVisible=true;
	
	private Boolean isBudgetsVisible=true;
	
	private Boolean isCurrencyVisible=true;
	
	/**
	 * Carries no setting of its own: setGb flips it on every call, so its listeners are notified
	 * after each GB change.
	 */
	private Boolean expandCat=false;
	
	/**
	 * setReportType sets this to true for account reports and to false for expense, income, budget
	 * and extract reports.
	 */
	private Boolean expandBalanceDate=false;
		
	/**
	 * setBalanceDate moves the value to 23:59:59.999 of its day, but this initial value is not
	 * adjusted. It is not mirrored to the base model.
	 */
	private Date balanceDate=new Date();
	
	/**
	 * Свойство управления видимостью параметра отчета "период".	 
	 */
	public static final String PARAM_REPORT_PERIOD_VISIBLE="isPeriodVisible";
	
	/**
	 * Свойство управления видимостью параметра отчета "учет плана".	 
	 */
	public static final String PARAM_REPORT_PLAN_VISIBLE="isPlaningVisible";

	/**
	 * Свойство управления видимостью параметра отчета "счета".
	 */
	public static final String PARAM_REPORT_ACCOUNTS_VISIBLE="isAccountsVisible";
	
	/**
	 * Свойство управления видимостью параметра отчета "категории".
	 */
	public static final String PARAM_REPORT_CATEGORIES_VISIBLE="isCategoriesVisible";
	
	/**
	 * Свойство управления видимостью параметра отчета "бюджеты"
	 */
	public static final String PARAM_REPORT_BUDGETS_VISIBLE="isBudgetsVisible";
	
	/**
	 * Свойство управления видимостью параметра отчета "валюта"
	 */
	public static final String PARAM_REPORT_CURRENCY_VISIBLE="isCurrencyVisible";
	
	/**
	 * Свойство включения пункта "Остатки на период" отчета
	 */
	public static final String PARAM_REPORT_BALDATE_VISIBLE="expandBalanceDate";
	
	/**
	 * The names from here on equal the property names passed to firePropertyChange by the matching
	 * setters.
	 */
	public static final String PARAM_REPORT_TYPE="reportType";
	
	public static final String PARAM_REPORT_GB="gb";
	
	public static final String PARAM_REPORT_STARTDATE="startDate";
	
	public static final String PARAM_REPORT_ENDDATE="endDate";
	
	public static final String PARAM_REPORT_ACCOUNTS="accounts";
	
	public static final String PARAM_REPORT_CATEGORIES="categories";
	
	public static final String PARAM_REPORT_DISPLAYTYPE="displayType";
	
	public static final String PARAM_REPORT_NAME="name";
	
	public static final String PARAM_REPORT_CREATIONDATE="creationDate";
	
	public static final String PARAM_REPORT_DESCRIPTION="description";
	
	public static final String PARAM_REPORT_INCLUDEPLAN = "planIncluded";
	
	public static final String PARAM_REPORT_BASECURR = "curr";	
	
	public static final String PARAM_REPORT_EXPANDCAT = "expandCat";
	
	public static final String PARAM_REPORT_BUDGET = "budget";
	
	public static final String PARAM_REPORT_BALDATE="balanceDate";
	
	/**
	 * Backing store read by init. Changes to type, GB, dates, display type, name, description,
	 * plan flag and currency id are written back here.
	 */
	private final ReportBaseModel reportBaseModel;
	
	/**
	 * The base model is assigned before init runs, because init reads every initial value from it
	 * and the setters it calls write back to it.
	 */
	public ReportModel(ReportBaseModel model){
		super();
		this.reportBaseModel = model;
		init();
	}
	
	/**
	 * Returns true when the item's main path, rendered by CategoryItem.createMainPath, starts with
	 * the rendered path of any selected category, and stops at the first match. With no selected
	 * categories it returns false. It needs the holder that init creates.
	 */
	public boolean isCommonCategory(CategoryItem ce){
		boolean res=false;		
		int catsize=this.categories.size();
		String wm=CategoryItem.createMainPath(ce.getMainPath());
		String[] cur=null;
		for(int i=0;i<catsize;i++){			
			cur=this.categories.get(i).getPath();
			if(wm.startsWith(CategoryItem.createMainPath(cur))){
				res=true;
				break;
			}
		}
		return res;
	}
	
	protected void init(){
		// The stored GB is read before the report type is set, because setReportType itself
		// resets the GB. The report type must be set before setGb, which reads getReportType().
		// The account and category holders do not exist yet at this point, so the
		// holder null checks in setGb skip them.
		
		//Конструирование ГБ
		GbItem gb;
		// A negative stored GB id means no GB was saved, so the empty placeholder GbItem is used.
		// Otherwise the saved name, id and UID rebuild it.
		if(this.getReportBaseModel().getGbId()<0){
			gb=new GbItem();
		}else{
			gb=new GbItem(this.getReportBaseModel().getGbName(), this.getReportBaseModel().getGbId(), this.getReportBaseModel().getGbUID());
		}
		this.setReportType(new ReportType(this.getReportBaseModel().getReportType(), ReportType.getReportName(this.getReportBaseModel().getReportType())));
		this.setGb(gb);
		this.accounts=new ListHolderAccount(this.getReportBaseModel().getAccounts(), this.getGb().getId());
		this.categories=new ListHolderCategories(this.getReportBaseModel().getCategories(), this.getGb().getId());
		// The display type must be set before any date, because the date setters switch on it and
		// switching on a null Integer throws NullPointerException.
		this.setDisplayType(this.getReportBaseModel().getDispalyType());
		
		Date data;
		// A stored 0 means no date was saved, so today is used. Example with week display and
		// nothing stored: end becomes today at midnight, which is before the construction-time
		// start, so setEndDate pulls start back to today minus 7 days. setStartDate(today) then
		// pushes end to today plus 7 days.
		if(this.getReportBaseModel().getEndDate()==0){
			data=new Date();
		}else{
			data=new Date(this.getReportBaseModel().getEndDate());
		}		
		this.setEndDate(data);
		
		if(this.getReportBaseModel().getStartDate()==0){
			data=new Date();
		}else{
			data=new Date(this.getReportBaseModel().getStartDate());
		}		
		this.setStartDate(data);
		
		if(this.getReportBaseModel().getCreatetionDate()==0){
			data=new Date();
		}else{
			data=new Date(this.getReportBaseModel().getCreatetionDate());
		}
		this.setCreationDate(data);
		
		this.setName(this.getReportBaseModel().getName());
		this.setDescription(this.getReportBaseModel().getDescription());	
		this.setPlanIncluded(this.getReportBaseModel().isPlanIncluded());
		// Name and id both come from the base model, but setCurr writes only the id back.
		this.setCurr(new CurrencyItem(this.getReportBaseModel().getReportCurrName(), this.getReportBaseModel().getReportCurrID()));				
	}

	/**
	 * @return the accounts {@link ListHolderAccount}
	 */
	public ListHolderAccount getAccounts() {
		return accounts;
	}

	/**
	 * @return the categories {@link ListHolderCategories}
	 */
	public ListHolderCategories getCategories() {
		return categories;
	}
	
	/**
	 * @return {@link GbItem} the gb
	 */
	public GbItem getGb() {
		return gb;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * @return the displayType
	 */
	public Integer getDisplayType() {
		return displayType;
	}

	/**
	 * @return the endDate
	 */
	public Date getEndDate() {
		return endDate;
	}
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * @return the planIncluded
	 */
	public Boolean getPlanIncluded() {
		return planIncluded;
	}
	
	/**
	 * @return the reportType {@link ReportType}
	 */
	public ReportType getReportType() {
		return reportType;
	}
	
	/**
	 * @return the startDate
	 */
	public Date getStartDate() {
		return startDate;
	}
	
	/**
	 * @return the creationDate
	 */
	public Date getCreationDate() {
		return creationDate;
	}

	/**
	 * @return {@link CurrencyItem} the curr
	 */
	public CurrencyItem getCurr() {
		return curr;
	}
	
	
	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		// The event fires first. The base model is written only when the value changed or was
		// unset and the new value is non-null, so setting null leaves the stored description as it
		// was. The other persisted setters follow the same pattern.
		Object oldValue = this.getDescription();
		this.description = description;
		firePropertyChange("description", oldValue, this.description);
		
		if(oldValue==null || (!oldValue.equals(description))){
			if(description!=null){
				this.getReportBaseModel().setDescription(description);
			}
		}
		
	}

	/**
	 * @param displayType the displayType to set
	 */
	public void setDisplayType(Integer displayType) {
		Object oldValue = this.getDisplayType();
		this.displayType = displayType;
		firePropertyChange("displayType", oldValue, this.displayType);
		// подгонка конца периода под шаг отображения: 0 - день, 1 - неделя, 2 - месяц
		long endTime = this.getEndDate().getTime();
		long startTime = this.getStartDate().getTime();
		long tmpTime=0;
		switch(this.getDisplayType()){
			case Constants.DISPLAY_TYPE_DAY:{						
				if(endTime<startTime){
					this.setEndDate(new Date(startTime+dayMS));
				}
				break;
			}
			
			case Constants.DISPLAY_TYPE_WEEK:{				
				if((endTime-startTime)<weekMS){
					tmpTime=startTime;
					do{
						tmpTime+=weekMS;
					}while(endTime>tmpTime);
					this.setEndDate(new Date(tmpTime));
				}
				break;
			}
			case Constants.DISPLAY_TYPE_MONTH:{				
				// monthMS is a fixed 28 days, not a calendar month, so month display gives end
				// equal to start plus 28 days.
				if((endTime-startTime)<monthMS){
					tmpTime=startTime;
					do{
						tmpTime+=monthMS;
					}while(endTime>tmpTime);
					this.setEndDate(new Date(tmpTime));
				}
				break;
			}	
		}
		
		// setEndDate has already stored any adjusted end date in the base model; this writes only
		// the display type.
		if(oldValue==null || (!oldValue.equals(displayType))){
			if(displayType!=null){
				this.getReportBaseModel().setDispalyType(displayType);
			}
		}
	}

	/**
	 * @param endDate the endDate to set
	 */
	public void setEndDate(Date endDate) {
		Object oldValue = this.getEndDate();
		// Truncating before the comparison means a different time on the same day counts as no
		// change, so it triggers no adjustment of start.
		endDate=updateDate(endDate);
		this.endDate = endDate;
		// Unlike setStartDate, this setter moves the start backwards to restore the span.
		// setStartDate then re-checks the span from its side, and each setter fires its own event.
		if(!oldValue.equals(this.endDate)){
			long endTime = this.getEndDate().getTime();
			long startTime = this.getStartDate().getTime();		
			long tmpTime=0;
			switch(this.getDisplayType()){
				case Constants.DISPLAY_TYPE_DAY:{						
					if(endTime<startTime){
						// Start is moved to one day before end.
						this.setStartDate(new Date(endTime-dayMS));
					}
					break;
				}
				case Constants.DISPLAY_TYPE_WEEK:{				
					// The span is below one week, so end minus one week already lies before start
					// and the loop makes one pass, leaving start exactly one week before end.
					// Example: end 10 March and start 8 March give start 3 March.
					if((endTime-startTime)<weekMS){
						tmpTime=endTime;
						do{
							tmpTime-=weekMS;
						}while(startTime<tmpTime);
						this.setStartDate(new Date(tmpTime));
					}
					break;
				}
				case Constants.DISPLAY_TYPE_MONTH:{				
					// Same as the week case with the fixed 28-day step.
					if((endTime-startTime)<monthMS){
						tmpTime=endTime;
						do{
							tmpTime-=monthMS;
						}while(startTime<tmpTime);
						this.setStartDate(new Date(tmpTime));
					}
					break;
				}	
			}
		}	
		
		// Fired after any start adjustment, so the startDate listeners hear about a moved start
		// before this endDate event.
		firePropertyChange("endDate", oldValue, this.endDate);
		
		if(oldValue==null || (!oldValue.equals(this.endDate))){
			if(this.endDate!=null){
				this.getReportBaseModel().setEndDate(this.endDate.getTime());
			}
		}
	}

	/**
	 * @param startDate the startDate to set
	 */
	public void setStartDate(Date startDate) {
		Object oldValue = this.getStartDate();
		// Normalized to local midnight like the end date, but this setter pushes end forward
		// rather than moving start back.
		startDate=updateDate(startDate);
		this.startDate = startDate;
		if(!oldValue.equals(this.startDate)){
			long endTime = this.getEndDate().getTime();
			long startTime = this.getStartDate().getTime();
			long tmpTime=0;		
			switch(this.getDisplayType()){
				case Constants.DISPLAY_TYPE_DAY:{						
					// End moves only when it is before start, so day display allows a period that
					// starts and ends on the same day.
					if(endTime<startTime){
						this.setEndDate(new Date(startTime+dayMS));
					}
					break;
				}
				
				case Constants.DISPLAY_TYPE_WEEK:{				
					// As in setDisplayType, the loop makes one pass and end becomes exactly one
					// step after start.
					if((endTime-startTime)<weekMS){
						tmpTime=startTime;
						do{
							tmpTime+=weekMS;
						}while(endTime>tmpTime);
						this.setEndDate(new Date(tmpTime));
					}
					break;
				}
				case Constants.DISPLAY_TYPE_MONTH:{				
					if((endTime-startTime)<monthMS){
						tmpTime=startTime;
						do{
							tmpTime+=monthMS;
						}while(endTime>tmpTime);
						this.setEndDate(new Date(tmpTime));
					}
					break;
				}	
			}
		}	
		// Fired with the normalized value, which equals the stored field. If start moved end, the
		// endDate event has already gone out.
		firePropertyChange("startDate", oldValue, startDate);
		
		if(oldValue==null || (!oldValue.equals(startDate))){
			if(startDate!=null){
				this.getReportBaseModel().setStartDate(startDate.getTime());
			}
		}
	}
	
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		Object oldValue = this.getName();
		this.name = name;
		firePropertyChange("name", oldValue, this.name);
		
		if(oldValue==null || (!oldValue.equals(name))){
			if(name!=null){
				this.getReportBaseModel().setName(name);
			}
		}
	}

	/**
	 * @param planIncluded the planIncluded to set
	 */
	public void setPlanIncluded(Boolean planIncluded) {
		Object oldValue = this.getPlanIncluded();
		this.planIncluded = planIncluded;
		firePropertyChange("planIncluded", oldValue, this.planIncluded);
		
		if(oldValue==null || (!oldValue.equals(planIncluded))){
			if(planIncluded!=null){
				this.getReportBaseModel().setPlanIncluded(planIncluded);
			}
		}
	}

	/**
	 * @param reportType the reportType to set
	 */
	public void setReportType(ReportType reportType) {
		Object oldValue = this.getReportType();
		this.reportType = reportType;
		firePropertyChange("reportType", oldValue, this.reportType);
		
		// Only a real change of type, or the first assignment, stores the id, resets the GB and
		// changes visibility. Setting the same type again does nothing beyond the event call.
		if(oldValue==null || (!oldValue.equals(reportType))){
			if(reportType!=null){
				this.getReportBaseModel().setReportType(reportType.getId());
				// Switching type drops the chosen GB. Through setGb and setBudget this also
				// empties the budget list, the selected budget and the category selection.
				this.setGb(new GbItem());
				// Account reports show only plan and currency, expand the balance date and reset
				// it to the end of today.
				if(reportType.getId()==Constants.REPORT_TYPE_ACCOUNT){
					this.setIsAccountsVisible(false);
					this.setIsCategoriesVisible(false);
					this.setIsPeriodVisible(false);
					this.setIsPlaningVisible(true);
					this.setIsBudgetsVisible(false);
					this.setIsCurrencyVisible(true);
					this.setExpandBalanceDate(true);
					this.setBalanceDate(new Date());
				}else if((reportType.getId()==Constants.REPORT_TYPE_EXPENCES) || reportType.getId()==Constants.REPORT_TYPE_INCOME){
					this.setIsAccountsVisible(true);
					this.setIsCategoriesVisible(true);
					this.setIsPeriodVisible(true);
					this.setIsPlaningVisible(true);
					this.setIsBudgetsVisible(false);
					this.setIsCurrencyVisible(true);
					this.setExpandBalanceDate(false);
				}
				// Budget reports hide categories, plan and currency and show budgets. A type id
				// that matches none of the four branches keeps the previous flags.
				if(reportType.getId()==Constants.REPORT_TYPE_BUDGET){
					this.setIsAccountsVisible(true);
					this.setIsCategoriesVisible(false);
					this.setIsPeriodVisible(true);
					this.setIsPlaningVisible(false);
					this.setIsBudgetsVisible(true);
					this.setIsCurrencyVisible(false);
					this.setExpandBalanceDate(false);
				}
				// Extract reports show only accounts and period.
				if(reportType.getId()==Constants.REPORT_TYPE_EXTRACT){
					this.setIsAccountsVisible(true);
					this.setIsCategoriesVisible(false);
					this.setIsPeriodVisible(true);
					this.setIsPlaningVisible(false);
					this.setIsBudgetsVisible(false);
					this.setIsCurrencyVisible(false);
					this.setExpandBalanceDate(false);
				}
			}
		}
	}
	

	
	/**
	 * @param creationDate the creationDate to set
	 */
	public void setCreationDate(Date creationDate) {
		Object oldValue = this.getCreationDate();
		this.creationDate = creationDate;
		firePropertyChange("creationDate", oldValue, this.creationDate);	
		
		if(oldValue==null || (!oldValue.equals(creationDate))){
			if(creationDate!=null){
				this.getReportBaseModel().setCreatetionDate(creationDate.getTime());
			}
		}
	}

	/**
	 * @param curr the curr to set
	 */
	public void setCurr(CurrencyItem curr) {
		Object oldValue = this.getCurr();
		this.curr = curr;
		firePropertyChange("curr", oldValue, this.curr);
		
		if(oldValue==null || (!oldValue.equals(curr))){
			if(curr!=null){
				// Only the currency id is written back; the currency name is not.
				this.getReportBaseModel().setReportCurrID(curr.getId());
			}
		}
	}	
	
	public void setIsAccountsVisible(Boolean isAccountsVisible) {
		Object oldValue = this.getIsAccountsVisible();
		this.isAccountsVisible = isAccountsVisible;
		firePropertyChange("isAccountsVisible", oldValue, this.isAccountsVisible);
	}

	/**
	 * @param isCategoriesVisible the isCategoriesVisible to set
	 */
	public void setIsCategoriesVisible(Boolean isCategoriesVisible) {
		Object oldValue = this.getIsCategoriesVisible();
		this.isCategoriesVisible = isCategoriesVisible;
		firePropertyChange("isCategoriesVisible", oldValue, this.isCategoriesVisible);
	}


	/**
	 * @param isPeriodVisible the isPeriodVisible to set
	 */
	public void setIsPeriodVisible(Boolean isPeriodVisible) {
		Object oldValue = this.getIsPeriodVisible();
		this.isPeriodVisible = isPeriodVisible;
		firePropertyChange("isPeriodVisible", oldValue, this.isPeriodVisible);
	}


	/**
	 * @param isBudgetsVisible the isBudgetsVisible to set
	 */
	public void setIsBudgetsVisible(Boolean isBudgetsVisible) {
		Object oldValue = this.getIsBudgetsVisible();
		this.isBudgetsVisible = isBudgetsVisible;
		firePropertyChange("isBudgetsVisible", oldValue, this.isBudgetsVisible);
	}


	/**
	 * @param isCurrencyVisible the isCurrencyVisible to set
	 */
	public void setIsCurrencyVisible(Boolean isCurrencyVisible) {
		Object oldValue = this.getIsCurrencyVisible();
		this.isCurrencyVisible = isCurrencyVisible;
		firePropertyChange("isCurrencyVisible", oldValue, this.isCurrencyVisible);
	}

	/**
	 * @param gb the gb to set
	 */
	public void setGb(GbItem gb) {
		Object oldValue = this.getGb();
		this.gb = gb;
		if(this.getAccounts()!=null){
			this.getAccounts().setGbID(gb.getId());
		}
		if(this.getCategories()!=null){
			this.getCategories().setGbID(gb.getId());
		}		
		// These steps run on every call, even with the same GB: the budget list is emptied and the
		// selected budget is dropped, and setBudget also clears the category selection.
		this.budgetLists.clear();
		this.setBudget(null);
		// The base model and the default selections change only when the GB differs from the
		// previous one.
		if(oldValue==null || (!oldValue.equals(gb))){
			if(gb!=null){
				this.getReportBaseModel().setGbId(gb.getId());
				this.getReportBaseModel().setGbName(gb.getName());
				this.getReportBaseModel().setGbUID(gb.getGuid());
				// The empty placeholder GbItem, used after a type change or when no GB was stored,
				// gets no defaults.
				if(!gb.equals(new GbItem())){
				   	// Defaults need the category holder, which exists only after init. Expense
				   	// reports exclude the outgoing-transfer category, and top-level accounts are
				   	// added as well.
				   	if(this.getReportType().getId()==Constants.REPORT_TYPE_EXPENCES && this.getCategories()!=null){
				   		this.setDefaultExp();
				   		this.defaultSelectAccounts();
				    }else
				    	if(this.getReportType().getId()==Constants.REPORT_TYPE_INCOME && this.getCategories()!=null){
				    		this.setDefaultInc();
					   		this.defaultSelectAccounts();
				    }else
				    if(this.getReportType().getId()==Constants.REPORT_TYPE_BUDGET){
				    	ListModel lm=MainModel.getInstance().getBudgetModel().getBudgetListModel();
						BudgetObject bo=null;
						for(int i=0;i<lm.getSize();i++){
							bo=(BudgetObject) lm.getElementAt(i);
							if(gb.getId()==bo.getIdGB()){
								this.budgetLists.add(bo);
							}					
						}
				    }
				}
			}
		}
		// Fired after the defaults and the budget list are filled, so gb listeners see the
		// complete state.
		firePropertyChange("gb", oldValue, this.gb);	
		// Flipping the flag makes old and new values differ on every call, so expandCat listeners
		// are notified after each GB change.
		this.setExpandCat(!this.getExpandCat());
	}
	
	
	/**
	 * Выборка по умолчанию
	 */
	private void setDefaultExp(){
		// defaultSelectCats matches this vector against each category's old id, not its current
		// id.
		Vector<Integer> exclude=new Vector<Integer>();
		exclude.add(new Integer(DBConstants.CATEGORY_OUTGOING_TRANSFER_ID));
		this.defaultSelectCats(DBConstants.CATEGORY_TYPE_EXPENCES, exclude);
	}
	
	/**
	 * Выборка для отчета по доходам
	 */
	private void setDefaultInc(){
		Vector<Integer> exclude=new Vector<Integer>();
		exclude.add(new Integer(DBConstants.CATEGORY_INCOMING_TRANSFER_ID));
		this.defaultSelectCats(DBConstants.CATEGORY_TYPE_INCOME, exclude);
	}
	
	
	/**
	 * Метод выставлет время на полночь нужного дня.
	 * @param inDate входная дата.
	 */
	private Date updateDate(Date inDate){
		Date resultDate=null;
		// Uses the default time zone, so midnight is local. Example: 5 March 14:35:10.250 becomes
		// 5 March 00:00:00.000.
		Calendar initTimeUpdate=Calendar.getInstance();		
		initTimeUpdate.setTime(inDate);
		initTimeUpdate.set(Calendar.HOUR_OF_DAY, 0);
		initTimeUpdate.set(Calendar.MINUTE, 0);
		initTimeUpdate.set(Calendar.SECOND, 0);
		initTimeUpdate.set(Calendar.MILLISECOND, 0);
		resultDate=initTimeUpdate.getTime();
		return resultDate;
	}

	/**
	 * @return the reportBaseModel
	 */
	public ReportBaseModel getReportBaseModel() {
		return reportBaseModel;
	}
	
	/**
	 * Метод для получения фейкого дерева категорий
	 */
	public CategoryItem getRootCategories(){
		CategoryItem ret=null;
		// Returns null for the placeholder GB, for account and extract reports, and for budget
		// reports with no selected budget.
		if(!this.getGb().equals(new GbItem())){
			switch(this.getReportType().getId()){
				case Constants.REPORT_TYPE_EXPENCES:{
					ret=RootCategoriesManager.getInstanceCatReportExpences().getRootCategory(this.getGb());
					break;
				}
				case Constants.REPORT_TYPE_INCOME:{
					ret=RootCategoriesManager.getInstanceCatReportIncome().getRootCategory(this.getGb());
					break;
				}	
				case Constants.REPORT_TYPE_BUDGET:{
					if(budgetModel!=null){
						// For budget reports the tree comes from the budget model. As a side
						// effect, each main-model category whose id equals that of one of the
						// root's direct children is passed to holder.add on every call.
						ret=budgetModel.getRootCategoryItem();
						ListHolderCategories holder=this.getCategories();
						ArrayList<Integer> store=new ArrayList<Integer>();
						CategoryItem tmpItem=null;
						for(int i=0;i<ret.getChildCount();i++){
							tmpItem=(CategoryItem) ret.getChildAt(i);
							store.add(Integer.valueOf(tmpItem.getId()));
						}
						CategoryElement tmp=null;
						ListModel lm=MainModel.getInstance().getCatModel().getDataModel().getCategoryList();
						for (int i=0;i<lm.getSize();i++){
							tmp=(CategoryElement)lm.getElementAt(i);
							if(store.contains(tmp.getId())){
									holder.add(new CategoryElementWrappper(tmp));
							}
						}
					}
					break;
				}
			}
		}
		return ret;
	}
	
	/**
	 * @return корневой счет отчета для выбранной ГБ или null
	 */
	public AccountItem getRootAccounts(){
		AccountItem ret=null;
		// Null for the placeholder GB; otherwise the report account tree for this GB from the
		// shared manager.
		if(!this.getGb().equals(new GbItem())){
			ret=RootAccountsManager.getInstanceReport().getRootAccounts(this.getGb());
		}
		return ret;
	}

	/**
	 * @return the isAccountsVisible
	 */
	public Boolean getIsAccountsVisible() {
		return isAccountsVisible;
	}

	/**
	 * @return the isCategoriesVisible
	 */
	public Boolean getIsCategoriesVisible() {
		return isCategoriesVisible;
	}

	/**
	 * @return the isPeriodVisible
	 */
	public Boolean getIsPeriodVisible() {
		return isPeriodVisible;
	}


	/**
	 * @return the isBudgetsVisible
	 */
	public Boolean getIsBudgetsVisible() {
		return isBudgetsVisible;
	}

	/**
	 * @return the isCurrencyVisible
	 */
	public Boolean getIsCurrencyVisible() {
		return isCurrencyVisible;
	}

	/**
	 * Метод для отчета. Выбираются только группа цен и уровень выше.
	 * @param type Тип Расхода или прихода
	 * @param exclude Список исключаемых категорий.
	 */
	private void defaultSelectCats(int type, Vector<Integer> exclude){
		ListHolderCategories holder=this.getCategories();
		CategoryElement tmp=null;
		ListModel lm=MainModel.getInstance().getCatModel().getDataModel().getCategoryList();
		// Walks the main-model category list once. Categories of the given type with a two-element
		// path are added unless their old id is excluded, and those with a one-element path are
		// added with the extra true flag. One category can pass at most one of the two tests,
		// since the path lengths differ.
		for (int i=0;i<lm.getSize();i++){
			tmp=(CategoryElement)lm.getElementAt(i);
			if(tmp.getType().intValue()==type && tmp.getPath().length==2 && !exclude.contains(new Integer(tmp.getOldID().intValue())))	{				
					holder.add(new CategoryElementWrappper(tmp));									
			}
			if(tmp.getType().intValue()==type && tmp.getPath().length==1){
				holder.add(new CategoryElementWrappper(tmp, true));
			}			
		}		
	}
	
	
	private void defaultSelectAccounts(){
		ListHolderAccount holder=this.getAccounts();
		AccountElement tmp=null;
		ListModel lm=MainModel.getInstance().getAccModel().getListModel();
		for (int i=0;i<lm.getSize();i++){
			tmp=(AccountElement)lm.getElementAt(i);
			// Only accounts with a one-element path are added; accounts with longer paths are left
			// out.
			if(tmp.getPath().length==1){
				holder.add(new AccountElementWrapper(tmp));
			}
		}
	}
	
	/**
	 * @return the expandCat
	 */
	public Boolean getExpandCat() {
		return expandCat;
	}

	/**
	 * @param expandCat the expandCat to set
	 */
	public void setExpandCat(Boolean expandCat) {
		Object oldValue=this.getExpandCat();
		this.expandCat = expandCat;
		firePropertyChange("expandCat", oldValue, this.expandCat);
	}

	/**
	 * @return {@link BudgetObject} the budget
	 */
	public BudgetObject getBudget() {
		return budget;
	}

	/**
	 * @param budget the budget to set
	 */
	public void setBudget(BudgetObject budget) {
		Object oldValue=this.getBudget();
		this.budget = budget;
		// Any budget change, including null, first empties the category selection, which
		// getRootCategories fills from the budget's tree.
		if(this.getCategories()!=null){
			this.getCategories().removeAllElements();
		}		
		if(budget!=null){
			// The budget model is rebuilt from the budget's persistent model with a 0.0F value,
			// the budget id and its creation date. getRootCategories reads its root category.
			BudgetSaveModelWrapper bsmw=new BudgetSaveModelWrapper(budget.getPersistentModel());
			budgetModel=new BudgetCreationModel(bsmw, 0.0F, budget.getIdBudget(), budget.getBudgetCreationDate());
		}else{
			budgetModel=null;
		}
		firePropertyChange("budget", oldValue, this.budget);
	}

	/**
	 * @return the budgetModel
	 */
	public BudgetCreationModel getBudgetModel() {
		return budgetModel;
	}

	/**
	 * @return the budgetLists {@link ListModel}
	 */
	public ListModel getBudgetLists() {
		return budgetLists;
	}

	/**
	 * @return {@link Date} the balanceDate
	 */
	public Date getBalanceDate() {
		return balanceDate;
	}

	/**
	 * @param balanceDate the balanceDate to set
	 */
	public void setBalanceDate(Date balanceDate) {
		Object oldValue = this.getBalanceDate();
		// Moves the time to 23:59:59.999 local time of the same day, the day's last millisecond,
		// so anything dated that day falls on or before it. Example: 5 March 09:00 becomes 5 March
		// 23:59:59.999.
		Calendar cal=Calendar.getInstance();
		cal.setTime(balanceDate);
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);
		cal.set(Calendar.MILLISECOND, 999);
		balanceDate=cal.getTime();
		this.balanceDate = balanceDate;
		firePropertyChange("balanceDate", oldValue, this.balanceDate);		
	}

	/**
	 * @return the expandBalanceDate
	 */
	public Boolean getExpandBalanceDate() {
		return expandBalanceDate;
	}

	/**
	 * @param expandBalanceDate the expandBalanceDate to set
	 */
	public void setExpandBalanceDate(Boolean expandBalanceDate) {
		Object oldValue = this.getExpandBalanceDate();
		this.expandBalanceDate = expandBalanceDate;
		firePropertyChange("expandBalanceDate",oldValue,this.expandBalanceDate);
	}

	/**
	 * @return the isPlaningVisible
	 */
	public Boolean getIsPlaningVisible() {
		return isPlaningVisible;
	}

	/**
	 * @param isPlaningVisible the isPlaningVisible to set
	 */
	public void setIsPlaningVisible(Boolean isPlaningVisible) {
		Object oldValue = this.getIsPlaningVisible();
		this.isPlaningVisible = isPlaningVisible;
		firePropertyChange("isPlaningVisible", oldValue, this.isPlaningVisible);
	}
	
	
}
