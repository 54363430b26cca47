package ru.selvotro.grossbuch.client.mobile.records2;

/**
 * Category for the mobile export. parent -1 marks a root; type is 1 balance,
 * 2 income, 3 expenses; action is 1 for the outgoing and 2 for the incoming
 * transfer category, 0 otherwise.
 */
public class Category {
	private int id;
	private int parent = -1;
	private String name;
	private int type;
	private int action;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getParent() {
		return parent;
	}

	public void setParent(int parent) {
		this.parent = parent;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}
}
