/*
 * Table model that shows a list of operations in seven columns: date, account, category, GB, sum,
 * sum in account currency, and comment. The headers come from the text resources. Each cell
 * returns the whole row object regardless of column, so any per-column display must work from that
 * object and the column index.
 */
package ru.selvotro.grossbuch2.gui.bodys.operations.tableModels;

import com.jgoodies.binding.adapter.AbstractTableAdapter;

import javax.swing.ListModel;

import ru.selvotro.grossbuch.client.gui.ResourceManager;

public class OperationTableModel extends AbstractTableAdapter {

    /**
     * Each column index equals the position of its header in cols, so reordering one requires
     * reordering the other.
     */
    public static final int COL_DATE = 0;
	public static final int COL_ACCOUNT = 1;
    public static final int COL_CATEGORY = 2;
    public static final int COL_GB = 3;
    public static final int COL_SUMM = 4;
    public static final int COL_ACCSUMM = 5;
    public static final int COL_COMMENT = 6;
    
    /**
     * Headers are looked up once, when the class is loaded.
     */
    private static String[] cols = new String[] {
		ResourceManager.getInstance().getTextString("body.operations.date"),
		ResourceManager.getInstance().getTextString("body.operations.acc"),
		ResourceManager.getInstance().getTextString("body.operations.cat"),
        ResourceManager.getInstance().getTextString("body.operations.gb"),
		ResourceManager.getInstance().getTextString("body.operations.sum"),
        ResourceManager.getInstance().getTextString("body.operations.sum.account"),
        ResourceManager.getInstance().getTextString("body.operations.comment")
    };
    
    public OperationTableModel(ListModel listModel) {
        super(listModel, cols);
    }

    /* (non-Javadoc)
     * @see com.jgoodies.binding.adapter.AbstractTableAdapter#getValueAt(int, int)
     */
    public Object getValueAt(int row, int column) {
        // The column is ignored: row 0 in any column yields the first list element.
        return getRow(row);
    }

}
