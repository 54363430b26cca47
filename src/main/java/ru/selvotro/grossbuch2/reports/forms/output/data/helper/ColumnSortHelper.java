/*
 * Reorders the rows of a DefaultTableModel in place. Each method copies the row Vectors into an
 * array, sorts that array with its own comparator, empties the model's data vector and adds the
 * rows back in sorted order. The methods differ only in the sort key: the date in column 0, the
 * category text in column 2 or 8, or the float in column 2 in descending order.
 */
package ru.selvotro.grossbuch2.reports.forms.output.data.helper;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Данный класс предназначен для сортировки строк табличной модели по значению одного из столбцов
 */
public class ColumnSortHelper {

    public static void sortData(DefaultTableModel model) {
        Vector inData = model.getDataVector();
        int inDataSize = inData.size();
        Object[] dataObjectArray = new Object[inDataSize];
        for (int i = 0; i < inDataSize; i++) {
            dataObjectArray[i] = inData.get(i);
        }
        // Arrays.sort on objects is stable, so rows with equal dates keep their previous relative
        // order.
        Arrays.sort(dataObjectArray, new VectorComparator());
        // Clearing the vector returned by getDataVector empties the model directly and fires no
        // change event; each addRow then appends one row and fires an insert event.
        model.getDataVector().clear();
        for (int i = 0; i < inDataSize; i++)
            model.addRow((Vector) dataObjectArray[i]);
    }

    public static void sortExpDynCatData(DefaultTableModel model) {
        // Building a JTable on the model registers the table as a model listener, so it receives
        // the structure-changed event fired below before it is removed again.
        JTable table = new JTable(model);
        table.setAutoCreateColumnsFromModel(false);

        Vector inData = model.getDataVector();
        int inDataSize = inData.size();
        Object[] dataObjectArray = new Object[inDataSize];
        for (int i = 0; i < inDataSize; i++)
            dataObjectArray[i] = inData.get(i);
        Arrays.sort(dataObjectArray, new CategoryVectorComparator(2));
        model.getDataVector().clear();
        for (int i = 0; i < inDataSize; i++)
            model.addRow((Vector) dataObjectArray[i]);
        model.fireTableStructureChanged();
        model.removeTableModelListener(table);
    }

    public static void sortExpCatData(DefaultTableModel model) {
        Vector inData = model.getDataVector();
        int inDataSize = inData.size();
        Object[] dataObjectArray = new Object[inDataSize];
        for (int i = 0; i < inDataSize; i++)
            dataObjectArray[i] = inData.get(i);
        Arrays.sort(dataObjectArray, new CategoryVectorComparator(8));
        model.getDataVector().clear();
        for (int i = 0; i < inDataSize; i++)
            model.addRow((Vector) dataObjectArray[i]);
    }

    public static void sortPcentCatData(DefaultTableModel model) {
        Vector inData = model.getDataVector();
        int inDataSize = inData.size();
        Object[] dataObjectArray = new Object[inDataSize];
        for (int i = 0; i < inDataSize; i++)
            dataObjectArray[i] = inData.get(i);
        Arrays.sort(dataObjectArray, new FloatVectorComparator(2));
        model.getDataVector().clear();
        for (int i = 0; i < inDataSize; i++)
            model.addRow((Vector) dataObjectArray[i]);
    }
}
