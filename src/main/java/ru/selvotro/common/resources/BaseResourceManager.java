/*
 * Base for locale-aware resource managers. The constructor reads a default language and country
 * from a fixed Constrains bundle, builds the current Locale from them, then calls the subclass's
 * init. changeLocale swaps the Locale and reruns init; getBundle loads a bundle for the current
 * Locale.
 */
package ru.selvotro.common.resources;

import java.util.Locale;
import java.util.ResourceBundle;

public abstract class BaseResourceManager {

	protected final String DEFAULT_LANG  = "";
	protected final String DEFAULT_STATE = "";
	
	protected String currLang = "";
	protected String currState = "";
	protected Locale currLocale = new Locale(currLang, currState);
	protected ResourceBundle constrains;
	
	protected BaseResourceManager() {
		constrains = ResourceBundle.getBundle("ru.selvotro.grossbuch.client.resources.Constrains");
		String lang = constrains.getString("locale.lang.default");
		String state = constrains.getString("locale.country.default");
		// Both values must be non-empty, otherwise currLocale stays new Locale("", "").
		if (!lang.equalsIgnoreCase("") && !state.equalsIgnoreCase("")) {
			currLocale = new Locale(lang, state);
			currLang = lang;
			currState = state;
		}
		// init runs before subclass field initializers, so subclass fields are still unset.
		init();
	}
	
	protected abstract void init();
	
	public void changeLocale(String lang, String country) {
		// Unlike the constructor, this leaves currLang and currState unchanged.
		currLocale = new Locale(lang, country);
		init();
	}
	
	public String getConstrainString(String key) {
		String ret;
		ret = constrains.getString(key);
		return ret;
	}
	
	public boolean isFirstStart() {
		boolean ret = false;
		// Any value other than "true", ignoring case, yields false.
		ret = new Boolean(constrains.getString("test.first.start")).booleanValue();
		return ret;
	}
	
	public ResourceBundle getBundle(String path) {
		ResourceBundle ret;
		ret = ResourceBundle.getBundle(path, currLocale);
		return ret;
	}
	
	//
	// accessors 
	//
	
	
	public Locale getCurrLocale() {
		return currLocale;
	}
	
	
}
