/*
 * Adapts the currency ListModel to a two-column table with blank headers. It returns the whole row
 * element for every cell and lets only the tick column be edited.
 */
package ru.selvotro.grossbuch.client.gui.wizards.components.currency;

import com.jgoodies.binding.adapter.AbstractTableAdapter;

import javax.swing.ListModel;

@SuppressWarnings("serial")
public class CurrencyTableModel extends AbstractTableAdapter<ListModel> {

  public CurrencyTableModel(ListModel listModel) {
    super(listModel, cols);
  }

  
  public Object getValueAt(int row, int columnIndex) {
    return this.getRow(row);
  }

  
  public boolean isCellEditable(int rowIndex, int columnIndex) {
    boolean ret = false;
    if (columnIndex == COL_CHECK) {
      ret = true;
    }
    return ret;
  }


  /**
   * Two entries give the table its two columns, and their indexes match COL_NAME and COL_CHECK.
   */
  private static String[] cols = new String[] { "", "" };
  public static final int COL_NAME = 0;
  public static final int COL_CHECK = 1;

  private static final long serialVersionUID = 1L;
  
}
