/*
 * Orders table rows, each held as a Vector, by the String in the column given at construction, in
 * natural String order, so "B" sorts before "a" because uppercase code units come first.
 */
package ru.selvotro.grossbuch2.reports.forms.output.data.helper;

import java.util.Comparator;
import java.util.Vector;

public class CategoryVectorComparator implements Comparator {

    private int sortColumnIndex;

    public CategoryVectorComparator(int inColumn) {
        sortColumnIndex = inColumn;
    }

    public int compare(Object firstRow, Object secondRow) {
        String firstItem = (String) ((Vector) firstRow).get(sortColumnIndex);
        String secondItem = (String) ((Vector) secondRow).get(sortColumnIndex);
        return firstItem.compareTo(secondItem);
    }
}
