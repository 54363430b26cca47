/*
 * Builds an empty expense table model with seven column identifiers and no rows; unlike the
 * detailed expense model it has no label, total or dump columns, and it adds two currency
 * identifiers.
 */
package ru.selvotro.grossbuch2.reports.forms.output.data.model;

import javax.swing.table.DefaultTableModel;

public class InvExpencesOutputTableModel extends DefaultTableModel implements IOutputTableModel {

    private static final long serialVersionUID = 1L;
    private int defaultRowCount = 0;
    private Object[] columnNames = null;

    public InvExpencesOutputTableModel() {
        // Sum and currency identifiers alternate from index 3 on.
        columnNames = new String[] 
                        {   OTM_EXP_DATE_FLD,   
                            OTM_EXP_ACCOUNT_FLD,
                            OTM_EXP_CATEGORY_FLD,
                            OTM_EXP_SUM_FLD,
                            OTM_EXP_SUM_CURRENCY_FLD,
                            OTM_EXP_BASE_SUM_FLD,
                            OTM_EXP_BASE_CURRENCY_FLD
                        };
        this.setColumnIdentifiers(columnNames);
        this.setRowCount(defaultRowCount);        
    }
    
}
