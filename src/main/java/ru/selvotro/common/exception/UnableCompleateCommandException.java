/*
 * Checked exception that carries an int category, read back through getCurr_type; the class
 * defines two category constants, TYPE_TRY_LATER and TYPE_FATAL.
 */
package ru.selvotro.common.exception;

public class UnableCompleateCommandException extends Exception {

	private static final long serialVersionUID = 1L;
	public static final int TYPE_TRY_LATER = 0;
	public static final int TYPE_FATAL = 1;

	
	private int curr_type;
	
	
	/**
	 * Any int is stored unchecked, not only the two constants.
	 */
	public UnableCompleateCommandException(int type) {
		curr_type = type;
	}

	/**
	 * @return Returns the curr_type.
	 */
	public int getCurr_type() {
		return curr_type;
	}

	/**
	 * @param curr_type The curr_type to set.
	 */
	public void setCurr_type(int curr_type) {
		this.curr_type = curr_type;
	}
	
}
