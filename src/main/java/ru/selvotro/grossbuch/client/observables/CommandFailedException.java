/*
 * Checked exception that a failed command raises. It carries a fatal-or-normal type, which
 * defaults to normal, and a key-value map of extra data, with three string constants that callers
 * can use as keys.
 */
package ru.selvotro.grossbuch.client.observables;

import java.util.Hashtable;

public class CommandFailedException extends Exception {
	
	public static final String GB_NAME = "_gb_name";
	public static final String GB_ID  = "_gb_id";
	public static final String GB_UID  = "_gb_uide";
	
	public final static int TYPE_FATAL = 0;
	public final static int TYPE_NORMAL =1;
	
	private int type = TYPE_NORMAL;
	private static final long serialVersionUID = -4717876452123845195L;
	
	/**
	 * Hashtable throws NullPointerException on a null key or value, so setElement cannot store
	 * null and getElement needs a non-null key.
	 */
	private Hashtable holder = new Hashtable();
	
	public CommandFailedException(int type) {
		this.type= type;
	}
	
	public CommandFailedException(String msg) {
		super(msg);
	}
	
	public void setElement(Object key, Object value) {
		holder.put(key, value);
	}
	
	public Object getElement(Object key) {
		return holder.get(key);
	}
	
	
	
	public int getType() {
		return type;
	}
	
	
}
