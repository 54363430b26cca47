/*
 * Adapts a Swing ListModel of plans into a three-column table whose headers come from resource
 * strings. Every cell returns the whole row object, so each column's renderer must pick out its
 * own field.
 */
package ru.selvotro.grossbuch2.gui.bodys.plans.tableModels;

import com.jgoodies.binding.adapter.AbstractTableAdapter;

import javax.swing.ListModel;

import ru.selvotro.grossbuch.client.gui.ResourceManager;

public class PlanTableModel extends AbstractTableAdapter {

    /**
     * Read once, when the class loads, in the order that COL_DATE, COL_REM and COL_DESCR index.
     */
    private static String[] cols = new String[] {
        ResourceManager.getInstance().getTextString("body.plan.date"),
        ResourceManager.getInstance().getTextString("body.plan.rem"),
        ResourceManager.getInstance().getTextString("body.plan.description"),
    };
    
    public static final int COL_DATE = 0;
    public static final int COL_REM = 1;
    public static final int COL_DESCR = 2;
    
    
    public PlanTableModel(ListModel listModel ) {
        super(listModel, cols);
    }
    
    public Object getValueAt(int row, int col) {
        return getRow(row);
    }
        
}
