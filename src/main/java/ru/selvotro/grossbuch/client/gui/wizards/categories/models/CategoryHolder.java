package ru.selvotro.grossbuch.client.gui.wizards.categories.models;

/**
 * What the category wizard is opened with and what it fills in: the book,
 * the category itself and its place in the tree (the parent's path).
 */
public class CategoryHolder {

	private boolean create;

	private int gbID = -1;

	private String gbUID;

	private Integer id;

	private String name;

	private String comment;

	private boolean incomeType;

	private String path[];

	public boolean isCreate() {
		return create;
	}

	public void setCreate(boolean create) {
		this.create = create;
	}

	public int getGbID() {
		return gbID;
	}

	public void setGbID(int gbID) {
		this.gbID = gbID;
	}

	public String getGbUID() {
		return gbUID;
	}

	public void setGbUID(String gbUID) {
		this.gbUID = gbUID;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public boolean isIncomeType() {
		return incomeType;
	}

	public void setIncomeType(boolean incomeType) {
		this.incomeType = incomeType;
	}

	public String[] getPath() {
		return path;
	}

	public void setPath(String[] path) {
		this.path = path;
	}
}
