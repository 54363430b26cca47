/*
 * A bean for one stored client action: id, creation time, user info, decoded description and
 * flags. setData turns the stored payload into a description. For normal actions it decodes a
 * gzip-compressed XML action, and for mobile ones it parses a record item. The process flag is
 * bound and fires a property change, and isChanged compares it with oldPrc to tell whether the
 * user toggled it.
 */
package ru.selvotro.grossbuch2.gui.bodys.dirtyoperations;

import com.jgoodies.binding.beans.Model;

import java.beans.XMLDecoder;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.zip.GZIPInputStream;

import ru.selvotro.common.DBConstants;
import ru.selvotro.common.DataTransformer;
import ru.selvotro.grossbuch.client.bottompart.database.actions.AbstractSingleAction;
import ru.selvotro.grossbuch.client.database.RecordItem;

public class DirtyElement extends Model {

	private static final long serialVersionUID = 1L;
	
	private int id;
	private Timestamp creationDate;
	private String description;
	private String userInfo;
	private boolean dirty = false;
	private boolean worked;
	/**
	 * Stays null until setProcess is first called; isChanged needs it to be set.
	 */
	private Boolean process = null;	//null - for initial fill
	private boolean oldPrc = false;

	public static final String PARAM_PRC = "process";
	
	public void setData(byte[] b, int type, boolean failed, boolean exec){
		// A failed action is marked dirty whatever its type.
		if(failed) setDirty(true);
		if(type==DBConstants.ACTION_TYPE_NORMAL){
			//Local
			if(failed && !exec) {
				setDescription("");
			} else {
				setDescription(readFromLocal(b));
			}
		} else if(type==DBConstants.ACTION_TYPE_MOBILE){
			//Mobile
			if(failed && !exec) {
				setDescription("");
			} else {
				setDescription(readFromMobile(b));
			}
		}
	}
	
	
	/**
	 * Any IOException from unzipping or decoding yields an empty description.
	 */
	private String readFromLocal(byte[] b){
		String ret = "";
		XMLDecoder d;
		try {
			d = DataTransformer.getCheckedDecoder(new GZIPInputStream(new BufferedInputStream(
			        new ByteArrayInputStream(b))));
			Object ob = d.readObject();
			d.close();
			AbstractSingleAction sa = (AbstractSingleAction)ob;
    		ret = sa.getDescription();
		} catch (IOException e) {
			//leave this method
		}
		return ret;		
	}
	
	private String readFromMobile(byte[] b){
		String ret = "";
		try {
			// The record is parsed from offset 0 of the stored bytes.
			RecordItem ri = new RecordItem(b, 0);
			ret = ri.getDescription();
		} catch (IOException e) {
			//leave this method
		}	
		return ret;
	}

	public Timestamp getCreationDate() {
		return creationDate;
	}
	
	public void setCreationDate(Timestamp creationDate) {
		this.creationDate = creationDate;
	}
	
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Boolean getProcess() {
		return process;
	}

	public void setProcess(Boolean process) {
		Object oldValue = getProcess();
		this.process = process;
		firePropertyChange(PARAM_PRC, oldValue, process);
	}
	
	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		boolean ret = false;
		// Equality uses only the id, which findElementIndex relies on to locate rows.
		if(obj instanceof DirtyElement){
			DirtyElement tmp = (DirtyElement)obj;
			if(tmp.getId()==this.getId()) ret = true;
		}
		return ret;
	}

	public String getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(String userInfo) {
		this.userInfo = userInfo;
	}

	@Override
	public String toString(){
		return this.getCreationDate().toString();
	}

	public boolean isOldPrc() {
		return oldPrc;
	}

	public void setOldPrc(boolean oldPrc) {
		this.oldPrc = oldPrc;
	}
	
	/**
	 * True when process and oldPrc differ: an action loaded as executable and now unticked, or the
	 * reverse.
	 */
	public boolean isChanged(){
		boolean ret = false;
		if(
				(isOldPrc()&&(!getProcess())) ||
				(!isOldPrc()&&getProcess())
			) ret = true;
		return ret;
	}

	public boolean isWorked() {
		return worked;
	}

	public void setWorked(boolean worked) {
		this.worked = worked;
	}
	
}
