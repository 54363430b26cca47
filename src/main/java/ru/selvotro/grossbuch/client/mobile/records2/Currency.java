/*
 * Plain id and name pair that the mobile export readers fill from TB_CURRENCY rows or per-book
 * currency config.
 */
package ru.selvotro.grossbuch.client.mobile.records2;

/**
 * Currency for the mobile export.
 */
public class Currency {
	/**
	 * Account currencies are looked up by this id, and the first match is used.
	 */
	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
