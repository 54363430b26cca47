/*
 * Bindable bean that holds the state of the add-currency wizard: the current step, the chosen
 * gross book, the list of currency entries shown to the user, a reference copy of that list, and
 * whether a new currency has been picked. Setters for the step, book, list and selection flag fire
 * property change events with the old and new value, so bound views and validators react to each
 * edit. The reference-list setter fires no event.
 */
package ru.selvotro.grossbuch.client.gui.wizards.gbcurrency.models;

import com.jgoodies.binding.beans.Model;
import com.jgoodies.binding.list.ArrayListModel;

import ru.selvotro.grossbuch.client.gui.wizards.common.models.GbItem;

public class GBCurrencyAddModel extends Model
{
	private static final long serialVersionUID = 1L;

	/**
	 * ButtonsValidator checks only STATE_GB and STATE_CURRENCY.
	 * STATE_CLOSE has no check there.
	 */
	public static final int STATE_GB = 0;
	public static final int STATE_CURRENCY = 1;
	public static final int STATE_CLOSE = 2;
	
	/**
	 * The wizard opens on the book-selection step.
	 */
	private Integer currentState = STATE_GB;
	private GbItem grossBuch;
	
	private ArrayListModel currencyList;
	
	/**
	 * Changing this list notifies no listeners, so nothing re-validates when it is replaced.
	 */
	private ArrayListModel currencyListEtalon;
	
	
	/**
	 * While this is false, the currency check reports an error, which keeps that step from
	 * passing.
	 */
	private boolean newCurrencySelected = false;

	
	public static final String PARAM_CLIST = "currencyList";
	public static final String PARAM_NCURRENCY_SELECTED = "newCurrencySelected"; 
	public static final String PARAM_STATE = "currentState";
	public static final String PARAM_GB = "grossBuch";
	



	public GbItem getGrossBuch() {
		return grossBuch;
	}

	public void setGrossBuch(GbItem inGrossBuch) {
		Object oldVal = getGrossBuch();
		this.grossBuch = inGrossBuch;
		firePropertyChange(PARAM_GB, oldVal, inGrossBuch);
	}

	public void setCurrentState(Integer currentState)
	{
		Object oldVal = getCurrentState();
		this.currentState = currentState;
		firePropertyChange(PARAM_STATE, oldVal, currentState);
	}

	public Integer getCurrentState()
	{
		return currentState;
	}

	public void setCurrencyList(ArrayListModel inCurrencyList)
	{
		Object oldVal = getCurrencyList();
		this.currencyList = inCurrencyList;
		
		firePropertyChange(PARAM_CLIST, oldVal, inCurrencyList);
	}

	public ArrayListModel getCurrencyList()
	{
		return currencyList;
	}

	public void setCurrencyListEtalon(ArrayListModel currencyListEtalon)
	{
		this.currencyListEtalon = currencyListEtalon;
	}

	public ArrayListModel getCurrencyListEtalon()
	{
		return currencyListEtalon;
	}

	public void setNewCurrencySelected(boolean inNewCurrencySelected)
	{
		// The boolean is boxed for the event, and no event fires when the old and new values are
		// equal.
		Object oldVal = this.isNewCurrencySelected();
		this.newCurrencySelected = inNewCurrencySelected;
		firePropertyChange(PARAM_NCURRENCY_SELECTED, oldVal, inNewCurrencySelected);
		
	}

	public boolean isNewCurrencySelected()
	{
		return newCurrencySelected;
	}
}
