/*
 * Mutable holder for one SMS row: each getter returns exactly what its setter last stored, with no
 * checks.
 */
package ru.selvotro.grossbuch2.gui.bodys.sms;

import java.sql.Timestamp;

/**
 * One received SMS shown as a row of the SMS table.
 */
public class SMSElement {
	
	/**
	 * The panel displays and sorts by this value, and the delete button passes it with gbID to
	 * Processor_SMS.
	 */
	private Timestamp date;
	private String gbName;
	private String tel;
	private String text;
	private boolean processed;
	private int gbID;
	
	public Timestamp getDate() {
		return date;
	}
	public void setDate(Timestamp date) {
		this.date = date;
	}
	public String getGbName() {
		return gbName;
	}
	public void setGbName(String gbName) {
		this.gbName = gbName;
	}
	public boolean isProcessed() {
		return processed;
	}
	public void setProcessed(boolean processed) {
		this.processed = processed;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public int getGbID() {
		return gbID;
	}
	public void setGbID(int gbID) {
		this.gbID = gbID;
	}
}
