/*
 * Checked exception that adds nothing to Exception beyond its serial version identifier.
 */
package ru.selvotro.common.exception;

public class FatalException extends Exception {

	private static final long serialVersionUID = 4254149899388221855L;

}
