/*
 * Records one client action: time in millis, gbName, executable, new and changed flags, a type
 * code, and two byte payloads. The payloads are stored as strings through the inherited
 * SerializedItem conversion helpers and decoded back on each read. Equality uses time and gbName;
 * ordering uses time alone.
 */
package ru.selvotro.common.actions;

import ru.selvotro.common.SerializedItem;

public class	ActionSerializeItem
extends SerializedItem
implements Comparable{
	private long	actTime;
	private String	gbName;
	/**
	 * Encoded payload strings; the UU getters and setters read and write this encoded form
	 * directly, bypassing conversion.
	 */
	private String	uInfoUU;
	private String	dataUU;
	private boolean	actExecutable;
	private boolean	actNew;
	private boolean	actChanged;
	private int		actType = 0;

	public ActionSerializeItem(){
		super();
	}

	public boolean isActChanged(){
		return actChanged;
	}

	public void setActChanged(boolean actChanged){
		this.actChanged = actChanged;
	}

	public boolean isActExecutable(){
			return actExecutable;
	}

	public void setActExecutable(boolean actExecutable){
			this.actExecutable = actExecutable;
	}

	public boolean isActNew(){
			return actNew;
	}

	public void setActNew(boolean actNew){
			this.actNew = actNew;
	}

	public long getActTime(){
		return actTime;
	}

	public void setActTime(long actTime){
		this.actTime = actTime;
	}

	/**
	 * Decodes dataUU anew on every call rather than caching bytes.
	 */
	public byte[] data(){
		return getbyteFromString(dataUU);
	}

	public void addData(byte[] data){
		dataUU = this.getStringFrombytes(data);
	}

	public String getGbName(){
		return gbName;
	}

	public void setGbName(String gbName){
		this.gbName = gbName;
	}

	public byte[] userInfo(){
		return getbyteFromString(uInfoUU);
	}

	public void addUserInfo(byte[] userInfo){
		this.uInfoUU = this.getStringFrombytes(userInfo);
	}

	/**
	 * Orders by actTime: this at 100 and other at 200 gives -1. Any non-ActionSerializeItem
	 * argument gives 1, and items with equal times but different gbName give 0 while not being
	 * equal.
	 */
	public int compareTo(Object ob){
		int ret = 1;
		ActionSerializeItem tmp;

		if(ob instanceof ActionSerializeItem){
			tmp = (ActionSerializeItem)ob;
			if(tmp.getActTime() > actTime){
				ret = -1;
			} else
			if(tmp.getActTime() == actTime){
				ret = 0;
			} else
			if(tmp.getActTime() < actTime){
				ret = 1;
			}
		}

		return ret;
	}

	public String getDataUU() {
		return dataUU;
	}
	public void setDataUU(String dataUU) {
		this.dataUU = dataUU;
	}
	public String getUInfoUU() {
		return uInfoUU;
	}
	public void setUInfoUU(String infoUU) {
		uInfoUU = infoUU;
	}
	public int getActType() {
		return actType;
	}
	public void setActType(int actType) {
		this.actType = actType;
	}
	/**
	 * Calls getGbName() on the argument, so an argument item with a null gbName throws
	 * NullPointerException.
	 */
	public boolean equals(Object obj) {
		boolean ret = false;

		if(obj instanceof ActionSerializeItem){
			ActionSerializeItem	tmp = (ActionSerializeItem)obj;

			if(
				tmp.getActTime() == this.getActTime() &&
				tmp.getGbName().equals(this.getGbName())){
				ret = true;
			}
		}

		return ret;
	}
}
