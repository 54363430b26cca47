/*
 * Singleton that reads the common resource bundle once and takes a default language and country
 * from it. It then hands out bundles for that locale through getBundle and raw values from the
 * common bundle through getConstrainString.
 */
package ru.selvotro.grossbuch.advert.common.resources;

import java.util.Locale;
import java.util.ResourceBundle;

public class AdvertResourceGetter
{
	private final String DEFAULT_LANG  = "";
	private final String DEFAULT_STATE = ""; 
	
	private String currLang  = "";
	private String currState = "";
	private Locale currLocale = new Locale(currLang, currState);
	private ResourceBundle constrains = ResourceBundle.getBundle("ru.selvotro.grossbuch.advert.resources.common.common");
	
	private static AdvertResourceGetter instance = new AdvertResourceGetter();
	
	public static AdvertResourceGetter getInstance()
	{
		return instance;
	}
	
	private AdvertResourceGetter()
	{
		String lang = constrains.getString("locale.lang.default");
		String state = constrains.getString("locale.country.default");
	
		// The locale is replaced only when both language and country are non-empty; if either one
		// is empty, the root locale with empty language and country stays in use.
		if(!(lang.equalsIgnoreCase(DEFAULT_LANG)) && !(state.equalsIgnoreCase(DEFAULT_STATE)))
		{
			currLocale = new Locale(lang,state);
			currLang = lang;
			currState = state;
		}
	}
	
	public String getConstrainString(String key)
	{
		String ret = constrains.getString(key);
		return ret;
	}
	
	public ResourceBundle getBundle(String path)
	{
		ResourceBundle ret = ResourceBundle.getBundle(path,currLocale);
		return ret;
	}
	
	public Locale getCurrLocale()
	{
		return currLocale;
	}
}
