package ru.selvotro.grossbuch.client.gui.wizards.common.models;

/**
 * A book (grossbuch) as the wizards, trees and reports show it. Two items are
 * the same book when their guids match, as in GBStructure.equals.
 */
public class GbItem {
	private String name = "";
	private int id = -1;
	private String guid = "";
	/**
	 * False for a book the server has not registered yet.
	 */
	private boolean regestered = true;

	/**
	 * An empty item (id -1, guid "") stands for "no book chosen".
	 */
	public GbItem() {
	}

	public GbItem(String name, int id, String guid) {
		this.name = name;
		this.id = id;
		this.guid = guid;
	}

	public GbItem(String name, int id, String guid, boolean regestered) {
		this(name, id, guid);
		this.regestered = regestered;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public boolean isRegestered() {
		return regestered;
	}

	public String toString() {
		return name;
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof GbItem)) {
			return false;
		}
		String other = ((GbItem) obj).getGuid();
		if (guid == null) {
			return other == null;
		}
		return guid.equals(other);
	}

	public int hashCode() {
		return guid == null ? 0 : guid.hashCode();
	}
}
