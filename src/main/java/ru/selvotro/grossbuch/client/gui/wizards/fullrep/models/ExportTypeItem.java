/*
 * Named export format choice for the full-report wizard; two items are equal when their names
 * match ignoring case, and toString returns the name, so an item can be shown directly in a list
 * or combo box.
 */
package ru.selvotro.grossbuch.client.gui.wizards.fullrep.models;

public class ExportTypeItem {
    private String name = null;

    public static String TYPE_XML =   "XML";
    public static String TYPE_EXCEL = "EXCELL";

    public  ExportTypeItem(String inName) {
        name = inName;
    }

    public void setName(String inName) {
        name = inName;
    }

    public String getName() {
        return name;
    }

    public boolean equals(Object other) {
        boolean result = false;
        if(other instanceof ExportTypeItem) {
          ExportTypeItem tmp = (ExportTypeItem) other;
          // Case-insensitive, so an item named "xml" equals one named TYPE_XML's "XML".
          if(getName().equalsIgnoreCase(tmp.getName())) {
              result = true;
          }
        }
        return result;
    }

    public String toString() {
        return name;
    }
}
