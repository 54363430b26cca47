/*
 * Adapts a Swing list model into a six-column SMS table through the JGoodies table adapter, with
 * headers from the resource bundle. Each cell yields the whole row element, and only the two
 * trailing unnamed columns are editable.
 */
package ru.selvotro.grossbuch2.gui.bodys.sms.tableModels;

import com.jgoodies.binding.adapter.AbstractTableAdapter;

import javax.swing.ListModel;

import ru.selvotro.grossbuch.client.gui.ResourceManager;

public class SmsTableModel extends AbstractTableAdapter {
	private static final long serialVersionUID = 1L;
	// The column order must match the COL_* constants below
	private static String[] cols={
		ResourceManager.getInstance().getTextString("body.sms.date"),
		ResourceManager.getInstance().getTextString("body.sms.gb"),
		ResourceManager.getInstance().getTextString("body.sms.tel"),
		ResourceManager.getInstance().getTextString("body.sms.text"),
		" "," "
	};
	
	public static final int COL_DATE=0;
	public static final int COL_GB=1;
	public static final int COL_TEL=2;
	public static final int COL_TEXT=3;
	public static final int COL_ACTION=4;
	public static final int COL_DELETE=5;

	/**
	 * @param lm
	 */
	public SmsTableModel(ListModel lm) {
		super(lm, cols);
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int row, int columnIndex) {
		// The column index is ignored, so all six cells in a row get the same list element;
		// picking a field per column happens outside this model.
		return getRow(row);
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#isCellEditable(int, int)
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		boolean ret = false;
		
		// For example, column 4 or 5 returns true, while column 2 falls through both checks and
		// returns false.
		if(columnIndex == COL_ACTION){
			ret = true;
		}
		
		if(columnIndex == COL_DELETE){
			ret = true;
		}
		
		return ret;
	}

}
