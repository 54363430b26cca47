/*
 * Three-column variant of the category table adapter, without the GB name column; headers are
 * localized once when the class loads.
 */
package ru.selvotro.grossbuch2.gui.bodys.categories.tableModels;

import com.jgoodies.binding.adapter.AbstractTableAdapter;

import javax.swing.ListModel;

import ru.selvotro.grossbuch.client.gui.ResourceManager;

public class CategoryTableModelGB extends AbstractTableAdapter<ListModel> {
	private static final long serialVersionUID = 1L;

	private static String[] cols = {ResourceManager.getInstance().getTextString("body.categories.name"),
			 						ResourceManager.getInstance().getTextString("body.categories.type"),
			 						ResourceManager.getInstance().getTextString("body.categories.comment")};
	
	public static final int COL_NAME = 0;
	public static final int COL_TYPE = 1;
	public static final int COL_COMMENT = 2;
	
	
	public CategoryTableModelGB(ListModel lm) {
		super(lm, cols);
	}

	
	@Override
	public Object getValueAt(int row, int columnIndex) {
		// Returns the whole row object for any column; renderers must extract the name, type or
		// comment themselves.
		return getRow(row);
	}

}
