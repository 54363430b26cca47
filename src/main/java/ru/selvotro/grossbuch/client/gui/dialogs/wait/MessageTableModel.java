package ru.selvotro.grossbuch.client.gui.dialogs.wait;

import com.jgoodies.binding.adapter.AbstractTableAdapter;

import javax.swing.ListModel;

/**
 * Table model adapter for MessageModel
 * @see MessageModel
 * 
 *
 */
public class MessageTableModel extends AbstractTableAdapter {

	private static final long serialVersionUID = 1L;

	/** Column names */
	private static String[] cols = new String[] {
			"" };

	/**
	 * Default(base) ctor
	 * @param lm adapt list model
	 */
	public MessageTableModel(ListModel lm) {
		super(lm, cols);
	}

	/**
	 * The column index is ignored: the cell value is the whole row object, which MessageRenderer
	 * draws as an icon plus text.
	 */
	public Object getValueAt(int row, int columnIndex) {
		return getRow(row);
	}
	
}
