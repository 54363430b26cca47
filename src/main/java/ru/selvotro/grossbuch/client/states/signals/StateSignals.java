/*
 * Defines distinct int signal codes as interface constants: 1 to 10 for start, login, action,
 * sync, mobile and logoff outcomes, KERDIK as -1, and 100 and 101 for progress start and finish.
 */
package ru.selvotro.grossbuch.client.states.signals;

public interface StateSignals {

	public static final int START_COMPLITED					=1;
	public static final int KERDIK							=-1;
	public static final int USER_LOGGED_NORMAL				=2;
	public static final int USER_LOGGED_DIRTY				=3;
	public static final int ACTION_PROCESSED_DIRTY			=4;
	public static final int USER_LOGGED_NORMAL_FROM_DIRTY	=5;
	public static final int ACTION_PROCESSED_DIRTY_FROM_DIRTY	=6;
	public static final int SYNCH_CLEAN_PERFORMED			=	7;
	public static final int USER_LOGGEDOFF					=	10;
	
	public static final int MOBILE_FINALIZE_OK				=	8;
	public static final int MOBILE_SERVER_SAVED_OK			=	9;

	
	
	public static final int PROGRESS_START			=	100;
	public static final int PROGRESS_FINISH			=	101;
	
	

}
