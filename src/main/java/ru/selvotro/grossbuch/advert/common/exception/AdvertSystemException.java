/*
 * Checked exception that carries an integer type code, normally one of the AS_ constants, which
 * callers read back with getExceptionType; the no-argument constructor leaves the code at 0, the
 * unknown type.
 */
package ru.selvotro.grossbuch.advert.common.exception;

public class AdvertSystemException extends Exception
{	
	private static final long serialVersionUID = 1L;
	
	public static final int AS_UNKNOWN_EXCEPTION 			= 0;
	public static final int AS_STRUCTURE_CORRUPT_EXCEPTION  = 1;
	public static final int AS_CONFIGFILE_CORRUPT_EXCEPTION = 2;
	
	private int exceptionType = 0;
	
	public AdvertSystemException()
	{
		super();
	}
	
	public AdvertSystemException(int inExceptionType)
	{
		super();
		exceptionType = inExceptionType;
	}
	
	public int getExceptionType()
	{
		return exceptionType;
	}
}
