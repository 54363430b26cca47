/*
 * Holds a numeric digit-format code together with its display name, and both can be changed
 * through setters. toString returns only the name, so text built from the object shows the name
 * rather than the code.
 */
package ru.selvotro.grossbuch.client.database.helpers;

public class DigitFormatInfo {
	
	private int digitFormat;
	private String digitFormatName;
	
	public DigitFormatInfo(int inDigitFormat, String inDigitFormatName) {
		digitFormat = inDigitFormat;
		digitFormatName = inDigitFormatName;
	}

	public int getDigitFormat() {
	
		return digitFormat;
	}

	public void setDigitFormat(int digitFormat) {
		this.digitFormat = digitFormat;
	}

	public String getDigitFormatName() {
	
		return digitFormatName;
	}

	public void setDigitFormatName(String digitFormatName) {
		this.digitFormatName = digitFormatName;
	}

    @Override
    public String toString() {
    	
    	return digitFormatName;
    }	
}
