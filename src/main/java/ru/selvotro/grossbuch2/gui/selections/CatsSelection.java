/*
 * Category-list selection with no ID, in normal state with the "categories" help topic.
 */
package ru.selvotro.grossbuch2.gui.selections;

public class CatsSelection extends LeftSelection {

	public CatsSelection() {
		super(STATE_NORMAL, CATS_SELECTED);
		setHelpTOCName("categories");
	}

	protected Object clone() throws CloneNotSupportedException {
		return new CatsSelection();
	}

	
	/**
	 * Any CatsSelection is equal whatever its state, while precizeEquals still compares state and
	 * menu item.
	 */
	public boolean equals(Object obj) {
		boolean ret = false;
		if(obj instanceof CatsSelection) ret=true;
		return ret;
	}
}
