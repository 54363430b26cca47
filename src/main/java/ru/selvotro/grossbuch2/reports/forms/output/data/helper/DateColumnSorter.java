package ru.selvotro.grossbuch2.reports.forms.output.data.helper;

import java.util.Comparator;

/**
 * Compares any values: Comparables by compareTo, everything else by toString.
 */
public class DateColumnSorter implements Comparator {
	 
	 boolean ascending;
	 
	  DateColumnSorter(boolean ascending) {
	    this.ascending = ascending;
	  }
	  
	  /**
	   * Nulls and empty strings always go last in both directions, because ascending only flips
	   * the non-null comparisons.
	   */
	  public int compare(Object o1, Object o2) {
	    // treat empty strings like nulls
	    if (o1 instanceof String && ((String) o1).length() == 0) {
	      o1 = null;
	    }
	    if (o2 instanceof String && ((String) o2).length() == 0) {
	      o2 = null;
	    }

	    // Nulls are placed after all other values
	    if (o1 == null && o2 == null) {
	      return 0;
	    }
	    if (o1 == null) {
	      return 1;
	    }
	    if (o2 == null) {
	      return -1;
	    }

	    // If columns are a comparable type, use that to compare
	    if (o1 instanceof Comparable) {
	      if (ascending) {
	        // o2 must be of a type o1 can compare with, or compareTo throws ClassCastException.
	        return ((Comparable) o1).compareTo(o2);
	      } else {
	        return ((Comparable) o2).compareTo(o1);
	      }
	    }

	    // Default: compare using toString()
	    if (ascending) {
	      return o1.toString().compareTo(o2.toString());
	    } else {
	      return o2.toString().compareTo(o1.toString());
	    }
	  }

}
