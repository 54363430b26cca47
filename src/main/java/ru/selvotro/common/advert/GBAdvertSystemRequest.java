/*
 * Carries advert-system configuration and statistics as strings, and republishes the inherited
 * SerializedItem byte and string conversions as public methods. Callers can encode raw bytes into
 * one of these string fields and decode them back with the same pair, without subclassing.
 */
package ru.selvotro.common.advert;

import ru.selvotro.common.SerializedItem;

public class GBAdvertSystemRequest extends SerializedItem{
	private String advertSystemConfiguration;
	private String advertSystemStatistics;

	public GBAdvertSystemRequest(){
		super();
	}

	public String getAdvertSystemConfiguration(){
		return advertSystemConfiguration;
	}

	public void setAdvertSystemConfiguration(String inAdvertSystemConfiguration){
		this.advertSystemConfiguration = inAdvertSystemConfiguration;
	}

	public void setAdvertSystemStatistics(String inAdvertSystemStatistics){
		this.advertSystemStatistics = inAdvertSystemStatistics;
	}

	public String getAdvertSystemStatistics(){
		return advertSystemStatistics;
	}

	public byte[] getByteArrayFromString(String inString){
		return getbyteFromString(inString);
	}

	public String getStringFromByteArray(byte[] inBytes){
		return getStringFrombytes(inBytes);
	}
}
