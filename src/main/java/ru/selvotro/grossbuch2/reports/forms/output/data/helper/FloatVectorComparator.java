/*
 * Orders table rows, held as Vectors, by the Float in a chosen column, largest first; sorting 2.5,
 * 7.0 and 4.0 gives 7.0, 4.0, 2.5.
 */
package ru.selvotro.grossbuch2.reports.forms.output.data.helper;

import java.util.Comparator;
import java.util.Vector;

public class FloatVectorComparator implements Comparator {

    private int sortColumnIndex;

    public FloatVectorComparator(int inColumn) {
        sortColumnIndex = inColumn;
    }

    // сортировка по убыванию: строки сравниваются в обратном порядке
    public int compare(Object firstRow, Object secondRow) {
        Float secondItem = (Float) ((Vector) secondRow).get(sortColumnIndex);
        Float firstItem = (Float) ((Vector) firstRow).get(sortColumnIndex);
        return secondItem.compareTo(firstItem);
    }
}
