package ru.selvotro.grossbuch.client.database.helpers;

/**
 * A book that has unsent actions waiting: its caption, its UID and the
 * number of actions (UserManager.getGBActionsInfo).
 */
public class GBActionInfo {
	
	private String name;
	private String uid;
	private int count;
	
	public GBActionInfo(String name, String uid, int count) {
		this.name = name;
		this.uid = uid;
		this.count = count;
	}
	
	public String getName() {
		return name;
	}
	
	public String getUid() {
		return uid;
	}
	
	public int getCount() {
		return count;
	}
}
