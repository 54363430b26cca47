/*
 * Holds the three password strings of the change form as a bindable bean. Each setter stores its
 * value and then fires a change event under the matching constant, so bound fields and validators
 * see the edit. The constants equal the JavaBeans names derived from the getters (getPassword_new
 * gives password_new), which name-based binding relies on.
 */
package ru.selvotro.grossbuch.client.gui.wizards.pw.models;

import com.jgoodies.binding.beans.Model;

public class MainPwModel extends Model {
	private static final long serialVersionUID = 1L;
	private String password_old;
	private String password_new;
	private String password_new_rep;
	public static final String PAR_PWOLD = "password_old";
	public static final String PAR_PWNEW = "password_new";
	public static final String PAR_PWNEWREP = "password_new_rep";

	public String getPassword_new() {
		return password_new;
	}

	public void setPassword_new(String password_new) {
		Object oldVal = getPassword_new();
		this.password_new = password_new;
		firePropertyChange(PAR_PWNEW, oldVal, password_new);
	}

	public String getPassword_new_rep() {
		return password_new_rep;
	}

	public void setPassword_new_rep(String password_new_rep) {
		Object oldVal = getPassword_new_rep();
		this.password_new_rep = password_new_rep;
		firePropertyChange(PAR_PWNEWREP, oldVal, password_new_rep);
	}

	public String getPassword_old() {
		return password_old;
	}

	public void setPassword_old(String password_old) {
		Object oldVal = getPassword_old();
		this.password_old = password_old;
		firePropertyChange(PAR_PWOLD, oldVal, password_old);
	}
}
