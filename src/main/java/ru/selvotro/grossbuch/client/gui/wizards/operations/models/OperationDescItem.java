/*
 * Describes one selectable operation by id and display name, with help text loaded from a resource
 * file. Instances compare equal by id alone and show their name as their text.
 */
package ru.selvotro.grossbuch.client.gui.wizards.operations.models;

import java.util.Objects;

import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public class OperationDescItem {

	private Integer idOperation;
	private String nameOperation;
	private String commentOperation;
	private String helpOperation;

	public OperationDescItem(int id, String name) {
		idOperation = new Integer(id);
		nameOperation = name;
		// The path is built from the id, e.g. id 3 reads .../Operation_help_3.res;
		// commentOperation stays null until its setter is called.
		helpOperation = Helper
				.getHTMLStringByPath("/ru/selvotro/grossbuch/client/gui/wizards/operations/res/Operation_help_"
						+ id + ".res");
	}

	@Override
	public String toString() {
		return nameOperation;
	}

	public Integer getIdOperation() {
		return idOperation;
	}

	public void setIdOperation(Integer idOperation) {
		this.idOperation = idOperation;
	}

	public String getNameOperation() {
		return nameOperation;
	}

	public void setNameOperation(String nameOperation) {
		this.nameOperation = nameOperation;
	}

	public String getCommentOperation() {
		return commentOperation;
	}

	public void setCommentOperation(String commentOperation) {
		this.commentOperation = commentOperation;
	}

	public String getHelpOperation() {
		return helpOperation;
	}

	public void setHelpOperation(String helpOperation) {
		this.helpOperation = helpOperation;
	}

	/**
	 * Names, comments and help are ignored: two items with the same id are equal, and so are two
	 * with null ids.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean ret = false;
		if (obj instanceof OperationDescItem) {
			OperationDescItem tmp = (OperationDescItem) obj;
			if (Objects.equals(tmp.getIdOperation(), this.getIdOperation()))
				ret = true;

		}
		return ret;
	}
}
