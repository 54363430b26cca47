/*
 * Holds one row of the currency table: an id, a display name, and flags for base currency, ticked
 * and editable. It extends the JGoodies Model so that a PropertyAdapter can bind a checkbox to its
 * checked property. Only setChecked fires a change event; the other setters change their fields
 * silently.
 */
package ru.selvotro.grossbuch.client.gui.wizards.components.currency;

import com.jgoodies.binding.beans.Model;

import ru.selvotro.grossbuch.client.database.objects.CurrencyConfig;
import ru.selvotro.grossbuch.client.database.objects.CurrencyItem;

public class CurrencyElement extends Model {

  private static final long serialVersionUID = 1L;

  private int id;
  private String name;
  private boolean base;
  private boolean checked;
  private boolean editable;

  
  public CurrencyElement() {
    this.id = -1;
    this.name = "";
    this.base = false;
    this.checked = false;
    this.editable = false;
  }
  
  
  public CurrencyElement(CurrencyItem inCurrencyItem, boolean inEditable) {
    this.id = inCurrencyItem.getId();
    this.name = inCurrencyItem.getName();
    // Base status and the tick both come from comparing this id with the base exchange currency,
    // and the base row is never editable whatever inEditable says.
    this.base = CurrencyConfig.getInstance().getBaseCurrencyItemForExchange().getId() == this.id;
    this.checked = CurrencyConfig.getInstance().getBaseCurrencyItemForExchange().getId() == this.id;
    this.editable = CurrencyConfig.getInstance().getBaseCurrencyItemForExchange().getId() != this.id ? inEditable : false;
  }
  
  public CurrencyElement(int inID, String inName, boolean inBase, boolean inChecked, boolean inEditable) {
    this.id = inID;
    this.name = inName;
    this.base = inBase;
    this.checked = inChecked;
    this.editable = inEditable;
  }

 
  public void setName(String name) {
    this.name = name;
  }

  
  public String getName() {
    return this.name;
  }

  
  public void setBase(boolean base) {
    this.base = base;
  }

  
  public boolean isBase() {
    return this.base;
  }

  
  public void setChecked(boolean checked) {
    Object oldVal = this.isChecked();
    // A base or non-editable row keeps its value and fires nothing, so a bound checkbox cannot
    // change it.
    if ((!this.base) && (this.editable)) {
      this.checked = checked;
      this.firePropertyChange(PARAM_CHECKED, oldVal, checked);
    }
  }

  
  public boolean isChecked() {
    return this.checked;
  }

  
  public void setId(int id) {
    this.id = id;
  }

  
  public int getId() {
    return this.id;
  }

  
  public void setEditable(boolean editable) {
    this.editable = editable;
  }

  
  public boolean isEditable() {
    return this.editable;
  }

  
  /**
   * Must match the checked getter and setter names so that bean adapters and listeners find the
   * property.
   */
  public static final String PARAM_CHECKED = "checked";
  
}
