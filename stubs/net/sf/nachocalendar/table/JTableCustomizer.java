// Stand-in for nachocalendar's JTableCustomizer (not served by any registry): gives a table
// column a SwingX date picker editor and shows its dates in the same format.
package net.sf.nachocalendar.table;

import java.text.DateFormat;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import org.jdesktop.swingx.table.DatePickerCellEditor;

public class JTableCustomizer {

	/**
	 * @param table the table, with its model already set
	 * @param column index of the date column in the table's column model
	 * @param format format used to show and edit the dates
	 */
	public static void setEditorForRow(JTable table, int column, final DateFormat format) {
		TableColumn tableColumn = table.getColumnModel().getColumn(column);
		tableColumn.setCellEditor(new DatePickerCellEditor(format));
		tableColumn.setCellRenderer(new DefaultTableCellRenderer() {
			private static final long serialVersionUID = 1L;

			protected void setValue(Object value) {
				setText(value instanceof Date ? format.format((Date) value) : value == null ? "" : value.toString());
			}
		});
	}
}
