/*
 * Bindable bean for one category row: name, ID, system flag, type, book data and comment fire
 * JGoodies property changes when set, so bound views update. Path, parent ID, child IDs and the
 * old IDs are plain fields whose setters fire nothing, so callers that change them must refresh
 * views themselves. The child IDs are kept as an int array that addChild and removeChild replace
 * with a new copy. Equality is by ID only.
 */
package ru.selvotro.grossbuch2.gui.bodys.categories;

import com.jgoodies.binding.beans.Model;

import javax.swing.Icon;

import ru.selvotro.common.DBConstants;
import ru.selvotro.grossbuch.client.gui.ResourceManager;

public class CategoryElement extends Model{
	private static final long serialVersionUID = 1L;

	private String name;
	/**
	 * Key used by equals and by the ID lookups in CategoryDataModel.
	 */
	private Integer id;
	private Integer oldID;
	private Boolean sys;
	private Integer type;
	private String typeName;
	/**
	 * -1 when the category has no parent, as set by CategoryDataModel.fillList.
	 */
	private int parID;
	private int oldParID;
	private String gbUID;
	private String gbName;
	private Integer gbID;
	private String comment;
	/**
	 * Names from the top category down to this one; a child's path is its parent's path plus its
	 * own name.
	 */
	private String[] path;
	/**
	 * IDs of direct children; must be non-null before addChild or removeChild is called.
	 */
	private int[] childs;
	
	/**
	 * Property names passed to firePropertyChange; bound listeners select events by these strings.
	 */
	public static final String PARAM_NAME = "name";
	public static final String PARAM_SYS = "sys";
	public static final String PARAM_ID = "id";
	public static final String PARAM_TYPE = "type";
	public static final String PARAM_TYPENAME = "typeName";
	public static final String PARAM_GBUID = "gbUID";
	public static final String PARAM_GBNAME = "gbName";
	public static final String PARAM_GBID = "gbID";
	public static final String PARAM_COMMENT = "comment";
	
	/**
	 * @return the id
	 */
	public Integer getId() {
		return id;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the sys
	 */
	public Boolean getSys() {
		return sys;
	}

	/**
	 * @return the type
	 */
	public Integer getType() {
		return type;
	}
	
	public String getTypeName() {	
		return typeName;
	}

	public Integer getGbID() {
		return gbID;
	}

	public String getGbName() {
		return gbName;
	}

	public String getGbUID() {
		return gbUID;
	}
	
	public String getComment() {
		return comment;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(Integer id) {
		// The old value is read before the assignment so the change event carries both values;
		// listeners are told nothing when old and new are equal.
		Object oldValue = getId();
		this.id = id;
		firePropertyChange(PARAM_ID, oldValue, id);
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		Object oldValue = getName();
		this.name = name;
		firePropertyChange(PARAM_NAME, oldValue, name);
	}

	/**
	 * @param sys the sys to set
	 */
	public void setSys(Boolean sys) {
		Object oldValue = getSys();
		this.sys = sys;
		firePropertyChange(PARAM_SYS, oldValue, sys);
	}

	/**
	 * @param type the type to set
	 */
	public void setType(Integer type) {
		Object oldValue = getType();
		this.type = type;
		firePropertyChange(PARAM_TYPE, oldValue, type);
	}
	
	public void setTypeName(String typeName) {
		Object oldValue = getTypeName();
		this.typeName = typeName;
		firePropertyChange(PARAM_TYPENAME, oldValue, typeName);
	}

	/**
	 * @param gbName the gbName to set
	 */
	public void setGbName(String gbName) {
		Object oldValue = getGbName();
		this.gbName = gbName;
		firePropertyChange(PARAM_GBNAME, oldValue, gbName);

	}
	
	public void setComment(String comment) {
		Object oldValue = getComment();
		this.comment = comment;
		firePropertyChange(PARAM_COMMENT, oldValue, comment);

	}

	/**
	 * @param gbID the gbID to set
	 */
	public void setGbID(Integer gbID) {
		Object oldValue = getGbID();
		this.gbID = gbID;
		firePropertyChange(PARAM_GBID, oldValue, gbID);
	}
	/**
	 * @param gbUID the gbUID to set
	 */
	public void setGbUID(String gbUID) {
		Object oldValue = getGbUID();
		this.gbUID = gbUID;
		firePropertyChange(PARAM_GBUID, oldValue, gbUID);
	}

	/**
	 * The type code picks the icon family and the system flag picks the ".sys" variant, e.g. an
	 * income category with sys true gets "gb2.tree.category.income.sys". A type other than
	 * balance, income or expenses returns null. Type and sys must be non-null, as both are unboxed
	 * here.
	 */
	public Icon getIcon() {
		Icon ret = null;
		ResourceManager rm = ResourceManager.getInstance();
		switch (getType()) {
			case DBConstants.CATEGORY_TYPE_BALANCE:
				ret = getSys() ? rm.getIcon("gb2.tree.category.balance.sys") : rm.getIcon("gb2.tree.category.balance");
				break;
			case DBConstants.CATEGORY_TYPE_INCOME:
				ret = getSys() ? rm.getIcon("gb2.tree.category.income.sys") : rm.getIcon("gb2.tree.category.income");
				break;
			case DBConstants.CATEGORY_TYPE_EXPENCES:
				ret = getSys() ? rm.getIcon("gb2.tree.category.expences.sys") : rm.getIcon("gb2.tree.category.expences");
				break;
		}
		return ret;
	}
	
	/**
	 * Two elements are equal when their IDs are equal, or both IDs are null; name, path and other
	 * fields are ignored.
	 */
	public boolean equals(Object obj) {
		boolean ret = false;
		if (obj instanceof CategoryElement) {
			CategoryElement tmp = (CategoryElement)obj;
			if (tmp.getId() == null ? this.getId() == null : tmp.getId().equals(this.getId()))
				ret = true;
		}
		return ret;
	}

	/**
	 * @return the path
	 */
	public String[] getPath() {
		return path;
	}

	/**
	 * @param path the path to set
	 */
	public void setPath(String[] path) {
		this.path = path;
	}

	/**
	 * @return the parID
	 */
	public int getParID() {
		return parID;
	}

	/**
	 * @param parID the parID to set
	 */
	public void setParID(int parID) {
		this.parID = parID;
	}

	/**
	 * @return the childs
	 */
	public int[] getChilds() {
		return childs;
	}

	/**
	 * @param childs the childs to set
	 */
	public void setChilds(int[] childs) {
		this.childs = childs;
	}
	
	public void addChild(int id) {
		// Builds an array one longer and appends the ID at the end, e.g. {3, 5} plus 7 gives {3,
		// 5, 7}.
		int[] newChilds = new int[childs.length+1];
		for (int i=0; i<childs.length; i++) {
			newChilds[i] = childs[i];
		}
		newChilds[childs.length] = id;
		setChilds(newChilds);
	}
	
	public void removeChild(int id) {
		// An empty array is left as it is.
		if (childs.length > 0) {
			// The copy is one shorter and keeps the other IDs in order, e.g. {3, 5, 7} minus 5
			// gives {3, 7}.
			int[] newChilds = new int[childs.length-1];
			int counter = 0;
			for (int i=0; i<childs.length; i++) {
				if (childs[i] != id ) {
					newChilds[counter] = childs[i];
					counter++;
				}
			}
			setChilds(newChilds);
		}
	}

	public int getOldParID() {
		return oldParID;
	}

	public void setOldParID(int oldParID) {
		this.oldParID = oldParID;
	}

	public Integer getOldID() {
		return oldID;
	}

	public void setOldID(Integer oldID) {
		this.oldID = oldID;
	}
}
