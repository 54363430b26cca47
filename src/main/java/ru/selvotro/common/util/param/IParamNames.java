/*
 * Defines string constants used as parameter names for a finalized-grossbuch folder, a jar folder
 * and URL prefix, grossbuch and user identifiers, grossbuch data and a computer id.
 */
package ru.selvotro.common.util.param;

/**
 * Interface IParamNames
 * Storage for param (system props?) names
 */
public interface IParamNames {
	
	public static final String  PN_GB_FINAL_ROOT_LOCATION = "PATH_TO_FILALIZED_GROSSBUCHS_FOLDER";
	public static final String  PN_JAR_FOLDER = "PN_PATH_TO_JAR_FOLDER";
	public static final String  PN_JAR_URL_PREFIX = "PN_JAR_URL_PREFIX";
	public static final String  PN_GB_ID = "GROSSBUCH_ID";
	public static final String  PN_USR_CONSTANT = "GROSSBUCH_USER_CONSTANT";
	public static final String  PN_GB_DATA = "GROSSBUCH_DATA";
	public static final String  PN_CMP_ID = "COMPUTER_ID";
	
}
