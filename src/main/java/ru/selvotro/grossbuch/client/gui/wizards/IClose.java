package ru.selvotro.grossbuch.client.gui.wizards;

/**
 * <code>IClose</code> interface specifies means to perform 3 kinds
 * of application closure: dispose, simple stop and stop with listeners alert.
 */
public interface IClose {

	/**
	 * Perform method <code>dispose()</code>
	 * invoked directly on <code>this</code> frame.
	 *
	 */
	public void appDispose();

	/**
	 * Fire WINDOW_CLOSING event
	 * to call particular listeners.
	 *
	 */
	public void appClose();

	/**
	 * Perform method <code>setVisible(false)</code>
	 * invoked directly on <code>this</code> frame.
	 *
	 */
	public void appHide();

}
