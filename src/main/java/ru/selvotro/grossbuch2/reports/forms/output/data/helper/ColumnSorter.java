/*
 * Orders two values chronologically as java.util.Date objects, earliest first.
 */
package ru.selvotro.grossbuch2.reports.forms.output.data.helper;

import java.util.Comparator;
import java.util.Date;

//for sorting Date values only
public class ColumnSorter implements Comparator {
 
 boolean ascending;
 
  ColumnSorter(boolean ascending) {
    this.ascending = ascending;
  }

  public int compare(Object a, Object b) {
	 // Non-Date arguments throw ClassCastException, and a null argument throws
	 // NullPointerException.
	 return ((Date) a).compareTo((Date)b);
	  
  }

}
