package ru.selvotro.common.planning;

import java.util.Vector;

/**
 * Keeps items in insertion order, so the ORDER BY of the factory query is preserved.
 */
public class PlanSerializeHolder {

	private Vector holder;
	private String cmpID;
	
	
	public PlanSerializeHolder() {
		holder = new Vector();
	}

	/**
	 * @return Returns the cmpID.
	 */
	public String getCmpID() {
		return cmpID;
	}

	/**
	 * @param cmpID The cmpID to set.
	 */
	public void setCmpID(String cmpID) {
		this.cmpID = cmpID;
	}

	/**
	 * @return Returns the holder.
	 */
	public Vector getHolder() {
		return holder;
	}

	/**
	 * @param holder The holder to set.
	 */
	public void setHolder(Vector holder) {
		// Stores the given Vector itself, so later addplannItem calls add to the caller's list.
		this.holder = holder;
	}

	public void addplannItem(PlanSerializeItem asi) {
		holder.add(asi);
	}
	
}
