/*
 * Adapts a Swing list of budget rows into a six-column table model with localized header texts.
 * Each cell returns the whole row element, so the panel's renderers and comparators pick the field
 * for each column.
 */
package ru.selvotro.grossbuch2.gui.bodys.budget.tableModels;

import com.jgoodies.binding.adapter.AbstractTableAdapter;

import javax.swing.ListModel;

import ru.selvotro.grossbuch.client.gui.ResourceManager;

public class BudgetTableModel extends AbstractTableAdapter {
	private static final long serialVersionUID = 1L;
	/**
	 * Header texts are looked up once, when the class loads, and their order must match the COL_
	 * indexes below.
	 */
	private static String[] cols = { 
		ResourceManager.getInstance().getTextString("body.budget.cdate"), 
		ResourceManager.getInstance().getTextString("body.budget.gbname"), 
		ResourceManager.getInstance().getTextString("body.budget.name"),
		ResourceManager.getInstance().getTextString("body.budget.sper"),
		ResourceManager.getInstance().getTextString("body.budget.eper"),
		ResourceManager.getInstance().getTextString("body.budget.sum"),
		};
	
	public static final int COL_CDATE = 0;
	public static final int COL_GBNAME = 1;
	public static final int COL_NAME = 2;
	public static final int COL_SPER = 3;
	public static final int COL_EPER = 4;
	public static final int COL_SUM = 5;
	
	public BudgetTableModel(ListModel lm) {
		super(lm, cols);
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int row, int columnIndex) {
		// The column index is ignored: all six cells of a row return the same list element.
		return getRow(row);
	}
	
}
