/*
 * Builds an empty account table model whose seven column identifiers come from the shared
 * interface constants; the model starts with no rows, so rows are added later by the caller.
 */
package ru.selvotro.grossbuch2.reports.forms.output.data.model;

import javax.swing.table.DefaultTableModel;

public class AccountOutputTableModel  extends DefaultTableModel implements IOutputTableModel {

    private static final long serialVersionUID = 1L;
    private int defaultRowCount = 0;
    private Object[] columnNames = null;
    
    public AccountOutputTableModel() {
        // Array order sets the column indexes, so any code that adds rows by position must follow
        // it.
        columnNames = new String[] 
                       {   OTM_ACC_ACCOUNT_FLD,
                           OTM_ACC_ACCOUNT_TYPE_FLD,
                           OTM_ACC_LIMIT_FLD,
                           OTM_ACC_BALANCE_FLD,
                           OTM_ACC_SUM_FLD,
                           OTM_ACC_SUM_TOTAL_FLD,
                           OTM_ACC_BALANCE_TOTAL_FLD
                       };
        this.setColumnIdentifiers(columnNames);
        this.setRowCount(defaultRowCount);        
    }
}
