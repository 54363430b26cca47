/*
 * Checked exception that carries a numeric code and a resource key, and resolves the key to a
 * display text from the exception resource bundle obtained through EnvEngine.
 */
package ru.selvotro.grossbuch.internal.exception;

import java.util.ResourceBundle;

import ru.selvotro.grossbuch.client.envs.EnvEngine;

public class BaseInternalException extends Exception 
{
	private static final long serialVersionUID = 407180837487861208L;
	
	
	private String exceptionString;
	private String exceptionKey;
	private int exceptionCode;
	
	/**
	 * Code given when only a key is passed to the constructor.
	 */
	private final int UNKNOWUN_CODE = -1;
	
	public BaseInternalException( int exceptionCode, String exceptionKey )
	{
		this.exceptionCode = exceptionCode;
		this.exceptionKey = exceptionKey;
		
		setExceptionString();
	}
	
	public BaseInternalException ( String exceptionKey )
	{
		exceptionCode = UNKNOWUN_CODE;
		this.exceptionKey = exceptionKey;
		
		setExceptionString();
	}

	private void setExceptionString()
	{
		ResourceBundle rb = EnvEngine.getInstance().getPropertyBundle( "ru.selvotro.grossbuch.internal.exceptions.resources.Exception" );
		// The text is looked up only once, at construction: a missing key makes the constructor
		// throw MissingResourceException, and a later setExceptionKey does not change this text.
		exceptionString = rb.getString( exceptionKey );
	}
	
	
	public int getExceptionCode() {
		return exceptionCode;
	}



	public void setExceptionCode(int exceptionCode) {
		this.exceptionCode = exceptionCode;
	}



	public String getExceptionKey() {
		return exceptionKey;
	}



	public void setExceptionKey(String exceptionKey) {
		this.exceptionKey = exceptionKey;
	}



	public String getExceptionString() {
		return exceptionString;
	}
	
	
	
}
