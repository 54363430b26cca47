/*
 * Table model for operations viewed within one category. It has no category column and shows date,
 * account, sum, sum in account currency, and comment. Every cell returns the whole row object.
 */
package ru.selvotro.grossbuch2.gui.bodys.operations.tableModels;

import com.jgoodies.binding.adapter.AbstractTableAdapter;

import javax.swing.ListModel;

import ru.selvotro.grossbuch.client.gui.ResourceManager;

public class OperationTableModelCategory extends AbstractTableAdapter {

    /**
     * Each index matches the position of its header in cols; for example, COL_ACCOUNT is 1 here
     * but still 1 in the seven-column model only by coincidence.
     */
    public static final int COL_DATE = 0;
	public static final int COL_ACCOUNT = 1;
    public static final int COL_SUMM = 2;
    public static final int COL_ACCSUMM = 3;
    public static final int COL_COMMENT = 4;
    
    /**
     * Built once at class load from the text resources.
     */
    private static String[] cols = new String[] {
		ResourceManager.getInstance().getTextString("body.operations.date"),
		ResourceManager.getInstance().getTextString("body.operations.acc"),
		ResourceManager.getInstance().getTextString("body.operations.sum"),
        ResourceManager.getInstance().getTextString("body.operations.sum.account"),
        ResourceManager.getInstance().getTextString("body.operations.comment")
    };
    
    public OperationTableModelCategory(ListModel listModel) {
        super(listModel, cols);
    }

    /* (non-Javadoc)
     * @see com.jgoodies.binding.adapter.AbstractTableAdapter#getValueAt(int, int)
     */
    public Object getValueAt(int row, int column) {
        // The column is ignored, so every cell of a row holds the same operation object.
        return getRow(row);
    }

}
