/*
 * Callbacks for ComboTreeElement: setTree when the popup is built, setValue each time it opens,
 * and valueChanged on each tree selection change.
 */
package ru.selvotro.grossbuch.client.gui.wizards.components;

import javax.swing.event.TreeSelectionEvent;

/**
 * Интерфейс, обеспечивающий обработку событий, связанных с комбо-боксом
 * 
 */
public interface ComboTreeProcessor
{
  public void setValue(Object value);
  
  public void valueChanged(TreeSelectionEvent event);
  
  public void setTree(ComboTreeElement.WindowPanel windowPanel);
}
