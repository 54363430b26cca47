/*
 * Represents one filter kind as an id from OperationFilterConstants plus a localised display name.
 * toString returns the name, so a combo box of these shows the names. equals compares ids only, so
 * a type built from a stored id matches the list entry with the same id. getTypeList builds the
 * four selectable kinds.
 */
package ru.selvotro.grossbuch2.gui.components.filter;

import java.util.ArrayList;
import java.util.List;

import ru.selvotro.grossbuch.client.gui.ResourceManager;

public class OperationFilterType implements OperationFilterConstants{
	
	private String name;
	private int id;
	
	public OperationFilterType(int inID, String inName) {
		name = inName;
		id = inID;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String inName) {
		name = inName;
	}

	public int getId() {
		return id;
	}
	public void setId(int inID) {
		id = inID;
	}

	@Override
	public String toString() {
		return name;
	}
	
	/**
	 * Looks up the resource text for one of the four known ids; any other id yields an empty
	 * string.
	 */
	public static String getNameByID(int id) {
		String ret = "";
		switch (id) {
			case ONE_WEEK_PERIOD:
				ret = ResourceManager.getInstance().getTextString("toolbar.label.filter.week");
				break;
			case TWO_WEEK_PERIOD:
				ret = ResourceManager.getInstance().getTextString("toolbar.label.filter.2week");
				break;
			case MONTH_PERIOD:
				ret = ResourceManager.getInstance().getTextString("toolbar.label.filter.month");
				break;
			case CUSTOM_PERIOD:
				ret = ResourceManager.getInstance().getTextString("toolbar.label.filter.cweek");
			break;
			default:
		}
		return ret;
	}
	
    @Override
    public boolean equals(Object arg0) {
    	if (arg0 instanceof OperationFilterType) {
    		OperationFilterType tmp=(OperationFilterType) arg0;
    		if (id==tmp.getId())
    			return true;
    	}
    	return false;
    }

	/**
	 * Returns a new list of new objects on each call, in week, two-week, month, custom order,
	 * which is the order the selector shows.
	 */
	public static List<OperationFilterType> getTypeList() {
		List<OperationFilterType> ret = new ArrayList<OperationFilterType>();
		
		ret.add(new OperationFilterType(ONE_WEEK_PERIOD,getNameByID(ONE_WEEK_PERIOD)));
		ret.add(new OperationFilterType(TWO_WEEK_PERIOD,getNameByID(TWO_WEEK_PERIOD)));
		ret.add(new OperationFilterType(MONTH_PERIOD,getNameByID(MONTH_PERIOD)));
		ret.add(new OperationFilterType(CUSTOM_PERIOD,getNameByID(CUSTOM_PERIOD)));
		
		return ret;
	}
	
}
