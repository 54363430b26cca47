/*
 * Tree node model for a category, adding to SimpleTreeItem its GbItem, path segments, system flag,
 * type, parent id and a chosen flag. Identity is by id alone, which the lookup and pruning code
 * here relies on, and static helpers join path segments into display strings.
 */
package ru.selvotro.grossbuch.client.gui.wizards.common.models;

public class CategoryItem extends SimpleTreeItem {

	private static final long serialVersionUID = 1L;
	
	private GbItem catGb;
	private String mainPath[];
	private boolean system;
	private int type;
	private int parID;
	
	private boolean isChoosed = false;

	public CategoryItem() {
		catGb = new GbItem();
	}

	public CategoryItem(int id, String name, String fName, GbItem gb) {
		this();
		setId(id);
		setName(name);
		setFullname(fName);
		setGb(gb);
	}

	public CategoryItem(int id, String name, String fName, GbItem gb, String path[]) {
		this(id, name, fName, gb);
		setMainPath(path);
	}
	
	public CategoryItem(int id, String name, String fName, GbItem gb, String path[], int type, boolean system) {
		this(id, name, fName, gb, path);
		setType(type);
		setSystem(system);
	}
	
	/**
	 * Sets the id to -1 to mark this node as a tree root bound to the given GbItem.
	 */
	public void setAsRoot(GbItem gb) {
		this.id = -1;
		setGb(gb);
	}

	public CategoryItem getEqualItem(CategoryItem el) {
		Object ob = super.getEqualItem(el);
		CategoryItem ret = null;
		if (ob != null) {
			ret = (CategoryItem) ob;
		}
		return ret;
	}

	public GbItem getGb() {
		return catGb;
	}

	public void setGb(GbItem gb) {
		this.catGb = gb;
	}

	/**
	 * Only ids are compared, so two items with the same id but different names or GbItems are
	 * equal.
	 */
	public boolean equals(Object obj) {
		boolean ret = false;
		if (obj instanceof CategoryItem) {
			CategoryItem tmp = (CategoryItem) obj;
			if (tmp.getId() == this.getId()) {
				ret = true;
			}
		}
		return ret;
	}
	
	public String[] getMainPath() {
		return mainPath;
	}

	public void setMainPath(String[] path) {
		mainPath = path;
	}
	
	/**
	 * Walks children from last to first and recurses into each child that does not match. On the
	 * first child equal to exclude it removes that child and stops, so earlier siblings are not
	 * searched. A null exclude matches nothing.
	 */
	public void removeFromChilds(CategoryItem exclude) {
		for (int i = this.getChildCount() - 1; i > -1; i--) {
			CategoryItem tmp = (CategoryItem) this.getChildAt(i);
			if (tmp.equals(exclude)) {
				this.remove(i);
				break;
			} else {
				tmp.removeFromChilds(exclude);
			}
		}
	}
	
	/**
	 * Joins all segments with '::': {A, B, C} gives A::B::C, and an empty array gives an empty
	 * string.
	 */
	public static String createMainPath(String path[]) {
		String ret = "";
		for (int i = 0; i < path.length; i++) {
			if (i < (path.length - 1)) {
				ret += path[i] + "::";
			} else {
				ret += path[i];
			}
		}
		return ret;		
	}
	
	/**
	 * Joins segments with '::' but leaves out index 0, so {root, A, B} gives A::B. A one-element
	 * array returns that element, and an empty array throws ArrayIndexOutOfBoundsException.
	 */
	public static String createFullName(String path[]) {
		String ret = path[path.length - 1];
		for (int i = path.length - 2; i > 0; i--) {
			ret = path[i] + "::" + ret;
		}
		return ret;
	}

	public boolean isSystem() {
		return system;
	}

	public void setSystem(boolean system) {
		this.system = system;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getParID() {
		return parID;
	}
	
	public void setParID(int parID) {
		this.parID = parID;
	}

	public boolean isChoosed() {
		return isChoosed;
	}

	public void setChoosed(boolean isChoosed) {
		this.isChoosed = isChoosed;
	}
	
}
