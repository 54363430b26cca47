package ru.selvotro.grossbuch.client.gui.wizards.common.models;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of the account and category trees: an id, a short name shown in
 * the tree and a full name (the path) shown in the combo field.
 */
public class SimpleTreeItem extends DefaultMutableTreeNode {
	private static final long serialVersionUID = 1L;

	protected int id = -1;
	private String name = "";
	private String fullname = "";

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

	public String getFullname() {
		return fullname;
	}

	public void setFullname(String fullname) {
		this.fullname = fullname;
	}

	public String toString() {
		return name;
	}

	/**
	 * Searches this node and then its subtree, depth first, for the first
	 * node equal to el; null when there is none.
	 */
	public SimpleTreeItem getEqualItem(SimpleTreeItem el) {
		if (equals(el)) {
			return this;
		}
		for (int i = 0; i < getChildCount(); i++) {
			SimpleTreeItem ret = ((SimpleTreeItem) getChildAt(i)).getEqualItem(el);
			if (ret != null) {
				return ret;
			}
		}
		return null;
	}
}
