/*
 * Integer codes for the client engine's states: start and stop, user load and logoff, action
 * processing and reprocessing, GB finalizing, plans, budgets, and hiding or unhiding a GB. All
 * fourteen values differ; the two cycle codes are numbered apart from their base codes.
 */
package ru.selvotro.grossbuch.client.states;

public class StateConstants {

	public static final int START_ENGINE = 0;
	public static final int STOP_ENGINE = -1;

	public static final int LOAD_USER = 1;
	public static final int PREPARE_FOR_COMMAND = 2;
	public static final int PROCESS_USERACTIONS = 3;
	public static final int REPROCESS_USERACTIONS_FORGB = 4;
	public static final int LOGOFF_USER = 5;
	public static final int FINALIZE_GB = 6;
	public static final int FINALIZE_GB_CYCLE = 16;

	public static final int PROCESS_PLANS = 7;
	public static final int PROCESS_BUDGETS = 8;

	public static final int HIDE_GB = 9;
	public static final int UNHIDE_GB = 10;
	public static final int HIDE_GB_CYCLE = 11;
}
