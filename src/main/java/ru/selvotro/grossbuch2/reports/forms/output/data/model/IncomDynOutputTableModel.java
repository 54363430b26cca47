/*
 * Builds an empty income table model with three column identifiers, category, base sum and date,
 * and no rows.
 */
package ru.selvotro.grossbuch2.reports.forms.output.data.model;

import javax.swing.table.DefaultTableModel;

public class IncomDynOutputTableModel  extends DefaultTableModel implements IOutputTableModel {

    private static final long serialVersionUID = 1L;
    private int defaultRowCount = 0;
    private Object[] columnNames = null;

    public IncomDynOutputTableModel() {
        columnNames = new String[] 
                        {   OTM_INC_CATEGORY_FLD,
                            OTM_INC_BASE_SUM_FLD,
                            OTM_INC_DATE_FLD
                        };
        // The order matches the expense dynamic model column for column.
        this.setColumnIdentifiers(columnNames);
        this.setRowCount(defaultRowCount);        
    }
    
}
