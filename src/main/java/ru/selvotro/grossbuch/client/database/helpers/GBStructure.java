/*
 * Holds one grossbuch's identity and settings as a mutable bean with getters and setters for each
 * field. Its name serves as its display text, and its UID alone decides equality.
 */
package ru.selvotro.grossbuch.client.database.helpers;

// ::----------------------------------------------------------------------------
// ::  GROSSBUCH INFORMATION
// ::  
// ::----------------------------------------------------------------------------
public class GBStructure {
	
	private int id;
	private String name;
	private String password;
	private String UID;
	private String smsID;
	/**
	 * Stays 0 until setBaseVersion is called.
	 */
	private int baseVersion = 0;
	
	public int getId() {
		return id;
	}
	
	public void setId(int actID) {
		this.id = actID;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String actName) {
		this.name = actName;
	}	

	public String getPassword() {
		return password;
	}

	public void setPassword(String pass) {
		password = pass;
	}

	public void setUID(String uid){
		UID = uid;
	}
	
	public String getUID(){
		return UID;
	}
	
	/**
	 * Does the same as setName.
	 */
	public void renameGB(String name){
		this.name = name;
	}
	
	public String getSmsID() {
		return smsID;
	}

	public void setSmsID(String smsID) {
		this.smsID = smsID;
	}

	public int getBaseVersion() {
		return baseVersion;
	}

	public void setBaseVersion(int baseVersion) {
		this.baseVersion = baseVersion;
	}

	public String toString(){

		return name;
		
	}
	
	/**
	 * Only the UID is compared, so two objects with different id or name but equal UIDs are equal;
	 * null or another type gives false.
	 */
	public boolean equals(Object obj){
	
		if(!(obj instanceof GBStructure)){
			return false;
		}		
		if(((GBStructure)obj).getUID().equals(this.getUID())) return true;
		else return false;
	}
	
}
