/*
 * Builds the list of currency rows shown in the currency table, reading every currency from the
 * CurrencyConfig singleton and wrapping each as a CurrencyElement. The no-argument constructor
 * loads all currencies with only the base exchange currency ticked and locked. The grossbuch
 * constructor instead ticks and locks the currencies already linked to that grossbuch. Each load
 * empties the list first, so a repeated load replaces the rows rather than appending to them. The
 * exposed ListModel is the one CurrencyTableModel reads, and additions and removals go through the
 * same ArrayListModel, which notifies its list listeners.
 */
package ru.selvotro.grossbuch.client.gui.wizards.components.currency;

import com.jgoodies.binding.list.ArrayListModel;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.ListModel;

import ru.selvotro.grossbuch.client.database.objects.CurrencyConfig;
import ru.selvotro.grossbuch.client.database.objects.CurrencyItem;

public class CurrencyDataModel {

  private final ArrayListModel<CurrencyElement> currencyList;
  
  public CurrencyDataModel() {
    this.currencyList = new ArrayListModel<CurrencyElement>();
    loadAllData();
  }

  public CurrencyDataModel(int grossbuchID) {
	    this.currencyList = new ArrayListModel<CurrencyElement>();
	    loadDataForGb(grossbuchID);
	  }
  
  public ListModel getCurrencyList() {
    return this.currencyList;
  }
  
  
  public void cleanData() {
    // Empties the list model so the next load starts from nothing; list listeners see the removal.
    this.currencyList.clear();
    for (int i = this.currencyList.getSize() - 1; i > -1; i--) {
      this.currencyList.remove(i);
    }
  }
  
  public void fillData() {
    cleanData();
    loadAllData();
  }
  
  private void loadAllData() {
    cleanData();
    
    ArrayList<CurrencyItem> curList = CurrencyConfig.getInstance().getCurrencyList();
    int curListSize = curList.size();
    // Passes true as editable for every non-base currency; the CurrencyElement constructor itself
    // forces the base currency to be ticked and not editable.
    for (int i = 0; i < curListSize; i++) {
      this.addCurrency(new CurrencyElement(curList.get(i), 
          curList.get(i).getId() != CurrencyConfig.getInstance().getBaseCurrencyItemForExchange().getId()));
    }
  }
  
  
  /**
   * Each currency in the full list becomes a row, and membership in the grossbuch's list decides
   * its state. Example: a full list A, B, C and a grossbuch list of B gives B ticked and locked,
   * and A and C unticked and editable. Membership uses contains, so it rests on CurrencyItem
   * equality.
   */
  public void loadDataForGb(int inGrossbuchID, PropertyChangeListener inPropertyChangeListener) {
	    cleanData();
	    
	    ArrayList<CurrencyItem> curList = CurrencyConfig.getInstance().getCurrencyListbyGB(inGrossbuchID);
	    ArrayList<CurrencyItem> curListFull = CurrencyConfig.getInstance().getCurrencyList();
	    CurrencyItem currentCurrencyItem = null;
	    int size = curListFull.size();
	    boolean editable = false;
	    boolean checked = false;
	    boolean base = false;
	    CurrencyElement currentCurrencyElement = null;
	    for (int i = 0; i < size; i++) {
	    	currentCurrencyItem = curListFull.get(i);
	    	editable = !curList.contains(currentCurrencyItem);
	    	checked = !editable;
	    	base = (currentCurrencyItem.getId() == CurrencyConfig.getInstance().getBaseCurrencyItemForExchange().getId());
	    	currentCurrencyElement = new CurrencyElement(currentCurrencyItem.getId(), currentCurrencyItem.getName(), base, checked, editable);
	    	// The caller's listener hears each later change of the row's checked flag, which
	    	// setChecked fires only for rows that are editable and not base.
	    	currentCurrencyElement.addPropertyChangeListener(CurrencyElement.PARAM_CHECKED, inPropertyChangeListener);
	    	this.addCurrency(currentCurrencyElement);
	    }
	  }
  
  
  /**
   * Builds the same rows as the listener overload, but attaches no listener, so tick changes are
   * not reported to the caller.
   */
  public void loadDataForGb(int inGrossbuchID) {
    cleanData();
    
    ArrayList<CurrencyItem> curList = CurrencyConfig.getInstance().getCurrencyListbyGB(inGrossbuchID);
    ArrayList<CurrencyItem> curListFull = CurrencyConfig.getInstance().getCurrencyList();
    CurrencyItem currentCurrencyItem = null;
    int size = curListFull.size();
    boolean editable = false;
    boolean checked = false;
    boolean base = false;
    CurrencyElement currentCurrencyElement = null;
    for (int i = 0; i < size; i++) {
    	currentCurrencyItem = curListFull.get(i);
    	editable = !curList.contains(currentCurrencyItem);
    	checked = !editable;
    	base = (currentCurrencyItem.getId() == CurrencyConfig.getInstance().getBaseCurrencyItemForExchange().getId());
    	currentCurrencyElement = new CurrencyElement(currentCurrencyItem.getId(), currentCurrencyItem.getName(), base, checked, editable);
      this.addCurrency(currentCurrencyElement);
    }
  }
  
  
  public void addCurrency(CurrencyElement currency) {
    this.currencyList.add(currency);
  }
  
  
  public void removeCurrency(CurrencyElement currency) {
    this.currencyList.remove(currency);
  }
  
}
