/*
 * Holds advert-system configuration as raw bytes and an untyped Vector of adverts. Unlike the
 * request it extends no base class, so it carries no encoding helpers; both fields stay null until
 * set.
 */
package ru.selvotro.common.advert;

import java.util.Vector;

public class GBAdvertSystemResponse{
	private	byte[] advertSystemConfiguration;
	private	Vector advertList;

	public byte[] getAdvertSystemConfiguration(){
		return advertSystemConfiguration;
	}

	public void setAdvertSystemConfiguration(byte[] inAdvertSystemConfiguration){
		this.advertSystemConfiguration = inAdvertSystemConfiguration;
	}

	public Vector getAdvertList(){
		return advertList;
	}

	public void setAdvertList(Vector advertList){
		this.advertList = advertList;
	}

	public GBAdvertSystemResponse(){
		super();
	}
}
