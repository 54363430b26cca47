/*
 * Holds the proxy settings the wizard edits, plus a second "old" set that records the values to
 * compare against. Setters for the current values fire property change events, so JGoodies binding
 * components and validation handlers listening on the bean react to each edit. Setters for the old
 * values fire nothing. BaseValidator reads both sets, so the old values need to be filled in
 * before validation runs.
 */
package ru.selvotro.grossbuch.client.gui.wizards.proxy.models;

import com.jgoodies.binding.beans.Model;

public class MainProxyModel extends Model {

	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Current values start as empty strings rather than null, because BaseValidator calls
	 * equalsIgnoreCase on them directly; a setter given null would make that call throw.
	 */
	private String proxyHost="";
	
	private String proxyPort="";
	
	private String proxyUser="";
	
	private String proxyPassword="";
	
	private boolean proxyExists=false;
	
	/**
	 * Each constant equals its bean property name, so events fired with it match what property
	 * adapters and listeners bind to by name.
	 */
	public static final String PAR_HOST="proxyHost";
	
	public static final String PAR_PORT="proxyPort";
	
	public static final String PAR_USER="proxyUser";
	
	public static final String PAR_PASSWORD="proxyPassword";
	
	public static final String PAR_EXISTS="proxyExists";
	
	/**
	 * Old values have no initializer and start as null. equalsIgnoreCase with a null argument
	 * returns false, so the "nothing changed" rule cannot match until they are set.
	 */
	private String proxyOldHost;
	
	private String proxyOldPort;
	
	private String proxyOldUser;
	
	private String proxyOldPassword;
	
	private boolean proxyOldExists;
	
	public void setProxyHost(String inProxyHost) {
		// The previous value is read before the assignment so the event carries both values;
		// JGoodies skips the event when old and new are equal and non-null.
		Object oldVal = this.getProxyHost();
		this.proxyHost = inProxyHost;
		this.firePropertyChange(PAR_HOST, oldVal, inProxyHost);
	}

	public String getProxyHost() {
		return this.proxyHost;
	}

	public void setProxyPort(String inProxyPort) {
		Object oldVal = this.getProxyPort();
		this.proxyPort = inProxyPort;
		this.firePropertyChange(PAR_PORT, oldVal, inProxyPort);
	}

	public String getProxyPort() {
		return this.proxyPort;
	}

	public void setProxyUser(String inProxyUser) {
		Object oldVal = this.getProxyUser();
		this.proxyUser = inProxyUser;
		this.firePropertyChange(PAR_USER, oldVal, inProxyUser);
	}

	public String getProxyUser() {
		return this.proxyUser;
	}

	public void setProxyPassword(String inProxyPassword) {
		Object oldVal = this.getProxyPassword();
		this.proxyPassword = inProxyPassword;
		this.firePropertyChange(PAR_PASSWORD, oldVal, inProxyPassword);
	}

	public String getProxyPassword() {
		return this.proxyPassword;
	}

	public void setProxyExists(boolean inProxyExists) {
		// Both booleans are boxed to Boolean for the event, so setting the same flag twice fires
		// nothing the second time.
		Object oldVal = this.isProxyExists();
		this.proxyExists = inProxyExists;
		this.firePropertyChange(PAR_EXISTS, oldVal, inProxyExists);
	}

	public boolean isProxyExists() {
		return this.proxyExists;
	}
	
	/**
	 * No event is fired here, so changing a baseline value does not by itself re-run any
	 * validation listener.
	 */
	public void setProxyOldHost(String proxyOldHost) {
		this.proxyOldHost = proxyOldHost;
	}

	public String getProxyOldHost() {
		return proxyOldHost;
	}

	public void setProxyOldPort(String proxyOldPort) {
		this.proxyOldPort = proxyOldPort;
	}

	public String getProxyOldPort() {
		return proxyOldPort;
	}

	public void setProxyOldUser(String proxyOldUser) {
		this.proxyOldUser = proxyOldUser;
	}

	public String getProxyOldUser() {
		return proxyOldUser;
	}

	public void setProxyOldPassword(String proxyOldPassword) {
		this.proxyOldPassword = proxyOldPassword;
	}

	public String getProxyOldPassword() {
		return proxyOldPassword;
	}

	public void setProxyOldExists(boolean proxyOldExists) {
		this.proxyOldExists = proxyOldExists;
	}

	public boolean isProxyOldExists() {
		return proxyOldExists;
	}
}
