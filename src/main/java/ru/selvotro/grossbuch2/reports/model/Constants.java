package ru.selvotro.grossbuch2.reports.model;

/**
 * Constants interface
 * Contains all constants of reports
 */
public interface Constants extends ru.selvotro.grossbuch.client.gui.wizards.operations.models.Constants
{
	/**
	 * Expence report type
	 */
	public static final int
	REPORT_TYPE_EXPENCES = 0;
	
	/**
	 * Income report type
	 */
	public static final int
	REPORT_TYPE_INCOME = 1;
	
	/**
	 * account state type
	 */
	public static final int
	REPORT_TYPE_ACCOUNT = 2;
	
	/**
	 * budget report type
	 */
	public static final int
	REPORT_TYPE_BUDGET = 3;
	
	
	/**
	 * account extract report type
	 */
	public static final int
	REPORT_TYPE_EXTRACT = 4;
	
	/**
	 * Daily display type
	 */
	public static final int
	DISPLAY_TYPE_DAY = 0;
	
	/**
	 * Weekly display type
	 */
	public static final int
	DISPLAY_TYPE_WEEK = 1;
	
	/**
	 * Monthly display type
	 */
	public static final int
	DISPLAY_TYPE_MONTH = 2;
}
