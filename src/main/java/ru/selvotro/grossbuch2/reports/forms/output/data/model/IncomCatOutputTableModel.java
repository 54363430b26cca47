/*
 * Builds an empty income-by-category table model with four column identifiers from the income
 * constants and no rows.
 */
package ru.selvotro.grossbuch2.reports.forms.output.data.model;

import javax.swing.table.DefaultTableModel;

public class IncomCatOutputTableModel extends DefaultTableModel implements IOutputTableModel {

    private static final long serialVersionUID = 1L;
    private int defaultRowCount = 0;
    private Object[] columnNames = null;
    
    public IncomCatOutputTableModel() {
        columnNames = new String[] 
                       {   OTM_INC_CATEGORY_FLD,
                           OTM_INC_SUM_BASE_LABEL_FLD,
                           OTM_INC_BASE_SUM_FLD,
                           OTM_INC_COMMON_SUM_FLD
                       };
        // The order matches the expense category model, so both can be filled the same way by
        // position.
        this.setColumnIdentifiers(columnNames);
        this.setRowCount(defaultRowCount);        
    }
    
}
