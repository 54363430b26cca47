package ru.selvotro.common.sms;

import java.util.Vector;

/**
 * Keeps items in insertion order; setHolder swaps in the caller's Vector without copying it.
 */
public class SMSSerializeHolder {

	private Vector holder;
	
	public SMSSerializeHolder() {
		holder = new Vector();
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
		this.holder = holder;
	}

	public void addSMSItem(SMSSerializeItem asi) {
		holder.add(asi);
	}
	
}
