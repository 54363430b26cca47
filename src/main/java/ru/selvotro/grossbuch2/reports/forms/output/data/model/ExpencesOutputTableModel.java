/*
 * Builds an empty detailed expense table model with fourteen column identifiers and no rows. The
 * first nine come from the expense constants and the last five from the dump constants, which the
 * detailed income model also lists, so both models share those identifier strings.
 */
package ru.selvotro.grossbuch2.reports.forms.output.data.model;

import javax.swing.table.DefaultTableModel;

public class ExpencesOutputTableModel extends DefaultTableModel implements IOutputTableModel{

    private static final long serialVersionUID = 1L;
    private int defaultRowCount = 0;
    private Object[] columnNames = null;
    
    public ExpencesOutputTableModel() {
        columnNames = new String[] 
                        {   OTM_EXP_DATE_FLD,   
                            OTM_EXP_ACCOUNT_FLD,
                            OTM_EXP_CATEGORY_FLD,
                            OTM_EXP_SUM_LABEL_FLD,
                            OTM_EXP_SUM_FLD,
                            OTM_EXP_SUM_BASE_LABEL_FLD,
                            OTM_EXP_BASE_SUM_FLD,
                            OTM_EXP_TOTAL_SUM_FLD,
                            OTM_EXP_PARENT_CAT_FLD,
                            OTM_DUMP_FULLPATH_FLD,
                            OTM_DUMP_SUMACC_FLD,
                            OTM_DUMP_ACCCUR_FLD,
                            OTM_DUMP_OPERSUM_FLD,
                            OTM_DUMP_OPERCUR_FLD
                        };
        // Index order follows the array, so inserting a column in the middle shifts every later
        // index, including the five dump columns at positions 9 to 13.
        this.setColumnIdentifiers(columnNames);
        this.setRowCount(defaultRowCount);        
    }
}
