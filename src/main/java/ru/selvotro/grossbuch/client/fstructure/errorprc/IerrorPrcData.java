/*
 * Contract for an error-processing result: a type code taken from the constants below, a backup
 * date in millis, a message derived from them, and a way to get a new instance.
 */
package ru.selvotro.grossbuch.client.fstructure.errorprc;

public interface IerrorPrcData{

	/**
	 * Codes run from 1 to 5, and each is mapped to its own message by the implementation.
	 */
	public static final int ERRTYPE_DEL = 1;
	public static final int ERRTYPE_RELOAD = 2;
	public static final int ERRTYPE_BACKUP = 3;
	public static final int ERRTYPE_REINSTALL = 4;
	public static final int ERRTYPE_FATAL = 5;
	
	public void setBUDate(long aDate); 
	
	public String getWarningString();

	public int getErrType();

	public IerrorPrcData duplicate();

	public void setErrType(int aType);
	
}
