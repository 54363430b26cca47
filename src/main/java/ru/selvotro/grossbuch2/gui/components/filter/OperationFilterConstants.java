/*
 * Filter kind ids shared by OperationFilterType and the filter model, and spans in milliseconds:
 * one day and 7, 14 and 28 days.
 */
package ru.selvotro.grossbuch2.gui.components.filter;

/**
 * Контансты, необходимые для настройки фильтра
 */
public interface OperationFilterConstants {


	int ONE_WEEK_PERIOD = 1;
	int TWO_WEEK_PERIOD = 2;
	int MONTH_PERIOD = 3;
	int CUSTOM_PERIOD = 4;
	long dayMS = 86400000;
	long weekMS = 604800000;
	long twoweekMS = 1209600000;
	long monthMS = 2419200000L;
	
}
