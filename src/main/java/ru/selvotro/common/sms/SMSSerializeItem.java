package ru.selvotro.common.sms;

import ru.selvotro.common.SerializedItem;

public class SMSSerializeItem extends SerializedItem implements Comparable {

	private long smsDate;
	private String gbUID;
	private String smsBody;
	private String smsTel;
	
	public SMSSerializeItem() {
	}

	/**
	 * Orders by smsDate, earliest first. A null argument, or one that is not an SMSSerializeItem,
	 * gives 1, and equal dates give 0.
	 */
	public int compareTo(Object ob) {
		int ret = 1;
		if (ob instanceof SMSSerializeItem) {
			SMSSerializeItem tmp = (SMSSerializeItem) ob;
			if (tmp.getSmsDate() > smsDate) {
				ret = -1;
			} else if (tmp.getSmsDate() == smsDate) {
				ret = 0;
			} else if (tmp.getSmsDate() < smsDate) {
				ret = 1;
			}
		}
		return ret;
	}

	
	
	/**
	 * @return Returns the gbUID.
	 */
	public String getGbUID() {
		return gbUID;
	}

	/**
	 * @param gbUID The gbUID to set.
	 */
	public void setGbUID(String gbUID) {
		this.gbUID = gbUID;
	}

	/**
	 * @return Returns the smsBody.
	 */
	public String getSmsBody() {
		return smsBody;
	}

	/**
	 * @param smsBody The smsBody to set.
	 */
	public void setSmsBody(String smsBody) {
		this.smsBody = smsBody;
	}

	/**
	 * @return Returns the smsTel.
	 */
	public String getSmsTel() {
		return smsTel;
	}

	/**
	 * @param smsTel The smsTel to set.
	 */
	public void setSmsTel(String smsTel) {
		this.smsTel = smsTel;
	}

	/**
	 * @return Returns the snsDate.
	 */
	public long getSmsDate() {
		return smsDate;
	}

	/**
	 * @param snsDate The snsDate to set.
	 */
	public void setSmsDate(long snsDate) {
		this.smsDate = snsDate;
	}
	
	/**
	 * getBytes here and new String in getAdjustedString both use the platform default charset, so
	 * a round trip holds only while that charset stays the same.
	 */
	public void adjustString(String adjusted) {
		setSmsBody(getStringFrombytes(adjusted.getBytes()));
	}

	public String getAdjustedString() {
		String ret = "";
		ret = new String(getbyteFromString(getSmsBody()));
		return ret;
	}
	
}
