/*
 * Builds an empty table model for operation extract rows, with four column identifiers from the
 * operation constants and no rows.
 */
package ru.selvotro.grossbuch2.reports.forms.output.data.model;

import javax.swing.table.DefaultTableModel;

public class ExtractOutputTableModel extends DefaultTableModel implements IOutputTableModel {

    private static final long serialVersionUID = 1L;
    private int defaultRowCount = 0;
    
    private Object[] columnNames = null;    

    public ExtractOutputTableModel() {
        columnNames = new String[] 
                    {   OTM_OPT_DATE,
                        OTM_OPT_CATEGORY,
                        OTM_OPT_COMMENT,
                        OTM_OPT_SUMLABEL_FLD
                    };
        // Column indexes run from 0 to 3 in the array's order.
        this.setColumnIdentifiers(columnNames);
        this.setRowCount(defaultRowCount);
    }
}
