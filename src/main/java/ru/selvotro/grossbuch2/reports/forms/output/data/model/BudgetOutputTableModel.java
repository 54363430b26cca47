/*
 * Builds an empty budget table model with seven column identifiers from the shared constants and
 * zero rows.
 */
package ru.selvotro.grossbuch2.reports.forms.output.data.model;

import javax.swing.table.DefaultTableModel;

public class BudgetOutputTableModel extends DefaultTableModel implements IOutputTableModel {

    private static final long serialVersionUID = 1L;
    private int defaultRowCount = 0;
    private Object[] columnNames = null;


    public BudgetOutputTableModel() {
        // Column order here is the model's index order; positional row arrays must match it, and
        // moving one entry shifts every later index.
        columnNames = new String[]
                    {   OTM_BUD_CATEGORY_NAME_FLD,
                        OTM_BUD_SUM_FLD,
                        OTM_BUD_PERCENT_FLD,
                        OTM_BUD_REAL_SUM_FLD,
                        OTM_BUD_REAL_PERCENT,
                        OTM_BUD_OVER_SUM_FLD,
                        OTM_BUD_OVER_PERCENT_FLD                        
                    };
        // DefaultTableModel reports these identifier strings as column names, since getColumnName
        // uses each identifier's toString.
        this.setColumnIdentifiers(columnNames);
        this.setRowCount(defaultRowCount);
    }

}
