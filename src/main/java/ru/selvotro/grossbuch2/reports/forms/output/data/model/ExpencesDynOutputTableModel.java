/*
 * Builds an empty expense table model with three column identifiers, in the order category, base
 * sum, date, and no rows.
 */
package ru.selvotro.grossbuch2.reports.forms.output.data.model;

import javax.swing.table.DefaultTableModel;

public class ExpencesDynOutputTableModel  extends DefaultTableModel implements IOutputTableModel {

    private static final long serialVersionUID = 1L;
    private int defaultRowCount = 0;
    private Object[] columnNames = null;

    public ExpencesDynOutputTableModel() {
        columnNames = new String[] 
                       {   OTM_EXP_CATEGORY_FLD,
                           OTM_EXP_BASE_SUM_FLD,
                           OTM_EXP_DATE_FLD
                       };
        this.setColumnIdentifiers(columnNames);
        // A zero row count leaves all row data to be appended later, for example with addRow.
        this.setRowCount(defaultRowCount);        
    }
    
}
