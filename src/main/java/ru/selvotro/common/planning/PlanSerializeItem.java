package ru.selvotro.common.planning;

import ru.selvotro.common.SerializedItem;

public class PlanSerializeItem extends SerializedItem implements Comparable {

	private long createionTime;
	private String gbUID;
	private boolean delete;
	private boolean changed;
	private boolean created;

	/**
	 * The payload is kept only in its string form; data() converts it back to bytes on every call.
	 */
	private String data;	
	
	
	
	public byte[] data() {
		return getbyteFromString(data); 
	}
	
	/**
	 * The array itself is not kept, only the string built from it.
	 */
	public void addData(byte[] data) {
		this.data = getStringFrombytes(data);
	}
	
	
	public PlanSerializeItem() {
	}

	/**
	 * Orders by creation time only, oldest first. For example, this at 1000 and the other at 2000
	 * gives -1. Equal times give 0 whatever the other fields hold. A null or foreign argument
	 * gives 1.
	 */
	public int compareTo(Object ob) {
		int ret = 1;
		if (ob instanceof PlanSerializeItem) {
			PlanSerializeItem tmp = (PlanSerializeItem) ob;
			if (tmp.getCreateionTime() > getCreateionTime()) {
				ret = -1;
			} else if (tmp.getCreateionTime() == getCreateionTime()) {
				ret = 0;
			} else if (tmp.getCreateionTime() < getCreateionTime()) {
				ret = 1;
			}
		}
		return ret;
	}
	
	public boolean isChanged() {
		return changed;
	}

	public void setChanged(boolean changed) {
		this.changed = changed;
	}

	public long getCreateionTime() {
		return createionTime;
	}

	public void setCreateionTime(long createionTime) {
		this.createionTime = createionTime;
	}

	/**
	 * @return Returns the delete.
	 */
	public boolean isDelete() {
		return delete;
	}

	/**
	 * @param delete The delete to set.
	 */
	public void setDelete(boolean delete) {
		this.delete = delete;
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
	 * @return Returns the created.
	 */
	public boolean isCreated() {
		return created;
	}

	/**
	 * @param created The created to set.
	 */
	public void setCreated(boolean created) {
		this.created = created;
	}

	/**
	 * @return Returns the data.
	 */
	public String getData() {
		return data;
	}

	/**
	 * @param data The data to set.
	 */
	public void setData(String data) {
		this.data = data;
	}
	
	
}
