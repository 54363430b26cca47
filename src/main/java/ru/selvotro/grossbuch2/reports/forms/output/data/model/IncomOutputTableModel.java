/*
 * Builds an empty detailed income table model with fourteen column identifiers and no rows, laid
 * out like the detailed expense model: nine income constants followed by the five shared dump
 * constants.
 */
package ru.selvotro.grossbuch2.reports.forms.output.data.model;

import javax.swing.table.DefaultTableModel;

public class IncomOutputTableModel extends DefaultTableModel implements IOutputTableModel {

    private static final long serialVersionUID = 1L;
    private int defaultRowCount = 0;
    private Object[] columnNames = null;
    
    public IncomOutputTableModel() {
        // Positions 9 to 13 hold the dump identifiers, the same strings as in the detailed expense
        // model, so those column names are equal across both.
        columnNames = new String[] 
                       {   OTM_INC_DATE_FLD,  
                           OTM_INC_ACCOUNT_FLD,
                           OTM_INC_CATEGORY_FLD,
                           OTM_INC_SUM_LABEL_FLD,
                           OTM_INC_SUM_FLD,
                           OTM_INC_SUM_BASE_LABEL_FLD,
                           OTM_INC_BASE_SUM_FLD,
                           OTM_INC_TOTAL_SUM_FLD,
                           OTM_INC_PARENT_CAT_FLD,
                           OTM_DUMP_FULLPATH_FLD,
                           OTM_DUMP_SUMACC_FLD,
                           OTM_DUMP_ACCCUR_FLD,
                           OTM_DUMP_OPERSUM_FLD,
                           OTM_DUMP_OPERCUR_FLD
                       };
        this.setColumnIdentifiers(columnNames);
        this.setRowCount(defaultRowCount);        
    }

}
