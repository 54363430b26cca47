/*
 * Looks up localized report strings in resource bundles; getStringByKey reads the fixed Report
 * bundle.
 */
package ru.selvotro.grossbuch2.reports.utils;

import java.util.ResourceBundle;

public class ReportHelper {
	public static final String RESIDUALS = " RESIDUALS_SYSTEM_CONSTANT_DO_NOT_CHANGE_12345678901234567890";
	
	
	public static String getStringByKey(String key){
		return getTextStringByKey("ru.selvotro.grossbuch2.reports.res.Report",key);
	}
	
	/**
	 * getBundle or getString throws MissingResourceException when the bundle or key is absent.
	 */
	public static String getTextStringByKey(String boundlePath, String key) {
		ResourceBundle rb = ResourceBundle.getBundle(boundlePath);
		return rb.getString(key);
	}

}
