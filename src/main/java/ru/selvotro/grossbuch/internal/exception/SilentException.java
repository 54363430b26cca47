/*
 * Checked exception with no fields or message of its own.
 */
package ru.selvotro.grossbuch.internal.exception;

public class SilentException extends Exception 
{

	private static final long serialVersionUID = 1L;

	
}
