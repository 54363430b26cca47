package ru.selvotro.grossbuch.client.gui.wizards.categories.models;

/**
 * An entry of the category type list (income or expenses): an id from
 * CategoryCreationModel.CAT_TYPE_* and the text shown for it.
 */
public class CategoryType {

	private int id;

	private String name;

	public CategoryType(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String toString() {
		return name;
	}

	/**
	 * Only the id counts, so a type built anew matches the list entry.
	 */
	public boolean equals(Object obj) {
		if (obj instanceof CategoryType) {
			return ((CategoryType) obj).getId() == id;
		}
		return false;
	}

	public int hashCode() {
		return id;
	}
}
