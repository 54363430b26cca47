/*
 * Orders table rows, held as Vectors, by the Date in their first column, earliest first;
 * ColumnSortHelper.sortData uses it.
 */
package ru.selvotro.grossbuch2.reports.forms.output.data.helper;

import java.util.Comparator;
import java.util.Date;
import java.util.Vector;

public class VectorComparator implements Comparator {

    public int compare(Object firstRow, Object secondRow) {
        Date firstDateItem = (Date) ((Vector) firstRow).get(0);
        Date secondDateItem = (Date) ((Vector) secondRow).get(0);
        return firstDateItem.compareTo(secondDateItem);
    }
}
