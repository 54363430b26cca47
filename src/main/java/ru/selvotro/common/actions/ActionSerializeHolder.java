/*
 * Keeps an ordered list of ActionSerializeItem objects plus a cmpID string. Items are identified
 * by the pair of gbName and action time in millis, both for lookups and for removal.
 * cleanDuplicates rebuilds the list so each such pair appears once, preferring a copy flagged
 * executable.
 */
package ru.selvotro.common.actions;

import java.sql.Timestamp;
import java.util.Vector;

public class	ActionSerializeHolder {
	/**
	 * Raw Vector; every method casts its elements to ActionSerializeItem, so it must hold only
	 * those.
	 */
	private Vector	holder;
	private String	cmpID;

	public ActionSerializeHolder() {
		super();
		holder = new Vector();
	}

	public	String	getCmpID(){
		return	cmpID;
	}

	public	void	setCmpID(String cmpID){
		this.cmpID = cmpID;
	}

	public Vector getHolder() {
		return holder;
	}

	public void setHolder(Vector holder) {
		this.holder = holder;
	}

	public void addActionItem(ActionSerializeItem asi){
		holder.add(asi);
	}

	/**
	 * Walks from the end so removing index i never shifts an item not yet visited; removes every
	 * item of gbUID strictly older than date.
	 */
	public void	cleanFinalaizedActions(String gbUID, Timestamp date){
		for(int i = holder.size()-1; i > -1; i--){
			ActionSerializeItem tmp = (ActionSerializeItem)holder.get(i);

			if(
				tmp.getGbName().equals(gbUID) &&
				tmp.getActTime() < date.getTime()){
				holder.remove(i);
			}
		}
	}

	/**
	 * Needs an exact millisecond match on time as well as equal gbName.
	 */
	public boolean isInHolder(String gbUID, Timestamp date){
		boolean	ret = false;
		ActionSerializeItem	tmp;

		for(int i = 0; i < holder.size(); i++){
			tmp = (ActionSerializeItem)holder.get(i);
			if(
				tmp.getGbName().equals(gbUID) &&
				tmp.getActTime() == date.getTime()){
				ret = true;
				break;
			}
		}
		return ret;
	}

	public ActionSerializeItem getItem(String gbUID, Timestamp date){
		ActionSerializeItem	ret = null;
		ActionSerializeItem	tmp;

		for(int i = 0; i < holder.size(); i++){
			tmp = (ActionSerializeItem)holder.get(i);
			if(
				tmp.getGbName().equals(gbUID) &&
				tmp.getActTime() == date.getTime()){
				ret = tmp;
				break;
			}
		}

		return ret;
	}

	/**
	 * Keeps the first position of each key; on a repeat, processDuplicates replaces the kept copy,
	 * e.g. [A, B, A' executable] becomes [B, A'], so the replaced item moves to the end.
	 */
	public void cleanDuplicates(){
		Vector	v = new Vector();
		ActionSerializeItem	tmp;

	//	Drag exec items
		for(int i = 0; i < holder.size(); i++){
			tmp = (ActionSerializeItem)holder.get(i);
			if(v.contains(tmp)){
				processDuplicates(v, tmp);
			}else{
				v.add(tmp);
			}
		}

		// Swaps in a new Vector, so a list obtained earlier from getHolder no longer reflects the
		// holder.
		holder = v;
	}

	/**
	 * Collects every item in holder equal to tmp, removes the current copy from v, appends the
	 * first executable one found, and appends tmp only if none was.
	 */
	private void processDuplicates(Vector v, ActionSerializeItem tmp){
		Vector	vT = new Vector();
		ActionSerializeItem tt;

	// Get same item(s)

		for(int i = 0; i < holder.size(); i++){
			if(
				((ActionSerializeItem)holder.get(i)).equals(tmp)){
				vT.add(holder.get(i));
			}
		}

		if(	vT.size() > 0){
			v.remove(tmp);
			for(int i = 0; i < vT.size(); i++){
				tt = (ActionSerializeItem)vT.get(i);
				if(tt.isActExecutable()){
					v.add(tt);
					break;
				}
			}
			if(!v.contains(tmp)){
				v.add(tmp);
			}
			return;
		}
	}
}
