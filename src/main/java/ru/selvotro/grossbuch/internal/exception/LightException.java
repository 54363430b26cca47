/*
 * Internal exception for user-level errors; its constants are codes passed with a resource key to
 * the two-argument constructor, and the no-argument form uses a default light-error key with code
 * -1.
 */
package ru.selvotro.grossbuch.internal.exception;

public class LightException  extends BaseInternalException 
{
	private static final long serialVersionUID = -5836780165356421686L;
	
	private static final String BASE_UNKNOWN_ECODE = "exception.light.basic";
	
	/**
	 * Codes that callers can compare with getExceptionCode.
	 */
	public static final int USER_EXISTS = 1;
	public static final int TOO_SHORT_USER_PASSWORD = 2;
	public static final int WRONG_GB_PASSWORD = 3;
	public static final int SERVER_CONNECT_EXCEPTION = 4;
	public static final int SERVER_BUISY = 5;
	public static final int SERVER_UNREACHEBLE = 6;
	public static final int GB_INCLUDED_ALREADY = 7;
	public static final int WRONG_USER_PW = 7;
	public static final int SERVER_ERROR_REGESTER_GB = 8;
	public static final int CANNOT_CONVERT_OLD_VERSION = 9;
	
	

	public LightException ( int exceptionCode, String exceptionKey )
	{
		super ( exceptionCode, exceptionKey );
	}
	
	public LightException()
	{
		super( BASE_UNKNOWN_ECODE );
	}
}
