package ru.selvotro.grossbuch2.reports.model;

import java.util.Vector;

import ru.selvotro.grossbuch.client.database.objects.CurrencyConfig;

/**
 * This is Report base model class that contains
 * base fields for all reports
 */
public class ReportBaseModel
{
	/**
	 * report type
	 */
	private int
	reportType = 0;
	
	/**
	 * UID of book
	 */
	private String
	gbUID = "";
	
	/**
	 * ID of book
	 */
	private int
	gbId = -1;
	
	/**
	 * name of book
	 */
	private String
	gbName = "";

	/**
	 * start date of time range
	 */
	private long
	startDate = 0;


	/**
	 * end date of time range
	 */
	private long
	endDate = 0;

	/**
	 * Set of account paths for report model
	 */
	private Vector<String[]>
	accounts = new Vector<String[]>();

	/**
	 * Set of category paths for report model
	 */
	private Vector<String[]>
	categories = new Vector<String[]>();
	
	/**
	 * display type
	 */
	private int
	dispalyType = 0;

	/**
	 * name of report
	 */
	private String
	name = "";

	/**
	 * creation date
	 */
	private long
	createtionDate = 0;

	/**
	 * description of report
	 */
	private String
	description = "";

	/**
	 * plan is included to report
	 */
	private boolean
	planIncluded = false;
	
	/**
	 * currency ID of report
	 */
	private int
	reportCurrID = CurrencyConfig.getInstance().getBaseCurrencyItem().getId();
	
	/**
	 * currency name of report
	 */
	private String
	reportCurrName = CurrencyConfig.getInstance().getBaseCurrencyItem().getName();
	
	/**
	 * currency country of report
	 */
	private String
	reportCurrCountry = "RU";
	
	
	
	/**
	 * @return the accounts
	 */
	public Vector<String[]> getAccounts()
	{
		// Returns the stored vector itself, not a copy, so changes made through it show in this
		// model.
		return accounts;
	}

	/**
	 * @param accounts the accounts to set
	 */
	public void setAccounts(Vector<String[]> accounts)
	{
		// Keeps the passed vector by reference, so a later change to it by the caller changes this
		// model.
		this.accounts = accounts;
	}

	/**
	 * @return the categories
	 */
	public Vector<String[]> getCategories()
	{
		// Returns the stored vector itself, not a copy.
		return categories;
	}

	/**
	 * @param categories the categories to set
	 */
	public void setCategories(Vector<String[]> categories)
	{
		this.categories = categories;
	}

	/**
	 * @return the createtionDate
	 */
	public long getCreatetionDate()
	{
		return createtionDate;
	}

	/**
	 * @param createtionDate the createtionDate to set
	 */
	public void setCreatetionDate(long createtionDate)
	{
		this.createtionDate = createtionDate;
	}

	/**
	 * @return the description
	 */
	public String getDescription()
	{
		return description;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description)
	{
		this.description = description;
	}

	/**
	 * @return the dispalyType
	 */
	public int getDispalyType()
	{
		// Defaults to 0, the value of DISPLAY_TYPE_DAY. The DISPLAY_TYPE_ constants use 0 to 2,
		// and nothing here checks the range.
		return dispalyType;
	}

	/**
	 * @param dispalyType the dispalyType to set
	 */
	public void setDispalyType(int dispalyType)
	{
		this.dispalyType = dispalyType;
	}

	/**
	 * @return the endDate
	 */
	public long getEndDate()
	{
		return endDate;
	}

	/**
	 * @param endDate the endDate to set
	 */
	public void setEndDate(long endDate)
	{
		this.endDate = endDate;
	}

	/**
	 * @return the gbUID
	 */
	public String getGbUID()
	{
		return gbUID;
	}

	/**
	 * @param gbUID the gbUID to set
	 */
	public void setGbUID(String gbUID)
	{
		this.gbUID = gbUID;
	}

	/**
	 * @return the name
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name)
	{
		this.name = name;
	}

	/**
	 * @return the planIncluded
	 */
	public boolean isPlanIncluded()
	{
		return planIncluded;
	}

	/**
	 * @param planIncluded the planIncluded to set
	 */
	public void setPlanIncluded(boolean planIncluded)
	{
		this.planIncluded = planIncluded;
	}

	/**
	 * @return the reportType
	 */
	public int getReportType()
	{
		// Defaults to 0, the value of REPORT_TYPE_EXPENCES. The REPORT_TYPE_ constants run from 0
		// to 4, and nothing here checks the range.
		return reportType;
	}

	/**
	 * @param reportType the reportType to set
	 */
	public void setReportType(int reportType)
	{
		this.reportType = reportType;
	}

	/**
	 * @return the startDate
	 */
	public long getStartDate()
	{
		// Start and end are stored as given and both default to 0. Nothing here checks that start
		// is not after end.
		return startDate;
	}

	/**
	 * @param startDate the startDate to set
	 */
	public void setStartDate(long startDate)
	{
		this.startDate = startDate;
	}

	/**
	 * @return the gbId
	 */
	public int getGbId()
	{
		return gbId;
	}

	/**
	 * @param gbId the gbId to set
	 */
	public void setGbId(int gbId)
	{
		// Only stores the id. gbUID and gbName are set separately, and nothing here keeps the
		// three in step.
		this.gbId = gbId;
	}

	/**
	 * @return the gbName
	 */
	public String getGbName()
	{
		return gbName;
	}

	/**
	 * @param gbName the gbName to set
	 */
	public void setGbName(String gbName)
	{
		this.gbName = gbName;
	}

	/**
	 * @return the reportCurrID
	 */
	public int getReportCurrID()
	{
		// Defaults to the base currency id read from CurrencyConfig when the model is created.
		return reportCurrID;
	}

	/**
	 * @param reportCurrID the reportCurrID to set
	 */
	public void setReportCurrID(int reportCurrID)
	{
		// Changing the id leaves name and country as they were. Set all three together to keep
		// them consistent.
		this.reportCurrID = reportCurrID;
	}

	/**
	 * @return the reportCurrName
	 */
	public String getReportCurrName()
	{
		return reportCurrName;
	}

	/**
	 * @param reportCurrName the reportCurrName to set
	 */
	public void setReportCurrName(String reportCurrName)
	{
		this.reportCurrName = reportCurrName;
	}

	/**
	 * @param reportCurrCountry the reportCurrCountry to set
	 */
	public void setReportCurrCountry(String reportCurrCountry)
	{
		this.reportCurrCountry = reportCurrCountry;
	}

	/**
	 * @return the reportCurrCountry
	 */
	public String getReportCurrCountry()
	{
		// Defaults to "RU" whichever currency is the base one.
		return reportCurrCountry;
	}

	
}
