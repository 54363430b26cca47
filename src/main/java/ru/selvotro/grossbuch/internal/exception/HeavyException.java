/*
 * Internal exception whose no-argument form uses a default heavy-error key and the unknown code -1
 * from the base class.
 */
package ru.selvotro.grossbuch.internal.exception;

public class HeavyException extends BaseInternalException 
{
	private static final long serialVersionUID = 6616637945818523564L;
	
	private static final String BASE_UNKNOWN_ECODE = "exceptions.heavy.basic";
	
	public HeavyException (  int exceptionCode, String exceptionKey )
	{
		super ( exceptionCode, exceptionKey );
	}
	
	public HeavyException()
	{
		super( BASE_UNKNOWN_ECODE);
	}
	
}
