/*
 * Builds an empty table model with four column identifiers from the expense constants and no rows;
 * OTM_EXP_CATEGORY_FLD is also the first identifier of the other expense models.
 */
package ru.selvotro.grossbuch2.reports.forms.output.data.model;

import javax.swing.table.DefaultTableModel;

public class ExpencesCatOutputTableModel extends DefaultTableModel implements IOutputTableModel {

    private static final long serialVersionUID = 1L;
    private int defaultRowCount = 0;
    private Object[] columnNames = null;
    
    public ExpencesCatOutputTableModel() {
        columnNames = new String[] 
                       {   OTM_EXP_CATEGORY_FLD,
                           OTM_EXP_SUM_BASE_LABEL_FLD,
                           OTM_EXP_BASE_SUM_FLD,
                           OTM_EXP_COMMON_SUM_FLD
                       };
        // Identifiers are set before the row count, leaving a zero-row model with four columns
        // ready for addRow.
        this.setColumnIdentifiers(columnNames);
        this.setRowCount(defaultRowCount);        
    }
    
    
}
