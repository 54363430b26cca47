/*
 * Turns the wizard's choices into stored data. It gathers the currencies the user ticked, saves
 * them against the chosen book, and then runs a follow-up command on that book's GUID.
 */
package ru.selvotro.grossbuch.client.gui.wizards.gbcurrency.processor;

import java.util.ArrayList;

import ru.selvotro.grossbuch.client.database.objects.CurrencyConfig;
import ru.selvotro.grossbuch.client.database.objects.CurrencyItem;
import ru.selvotro.grossbuch.client.gui.wizards.components.currency.CurrencyElement;
import ru.selvotro.grossbuch.client.gui.wizards.gbcurrency.models.GBCurrencyAddModel;
import ru.selvotro.grossbuch2.gui.processor.CommandAddCurrency;

public class GBCurrencyProcessor
{
	private GBCurrencyAddModel model = null;
	
	public GBCurrencyProcessor(GBCurrencyAddModel _model)
	{
		model = _model;
	}
	
	public GBCurrencyAddModel getModel()
	{
		return model;
	}
	
	public void setModel(GBCurrencyAddModel _model)
	{
		model = _model;
	}
	
	public void process()
	{
		// If there is no model, nothing is done.
		if (model != null)
		{
			// The model must already have a book and a currency list set before this is called.
			int grossbuchID = model.getGrossBuch().getId();
			ArrayList<CurrencyItem> itemList = new ArrayList<CurrencyItem>();
			int size = model.getCurrencyList().size();
			CurrencyElement ce = null;
			for (int i = 0; i < size; i++)
			{
				// Every list entry must be a CurrencyElement, or the cast throws.
				ce = (CurrencyElement) model.getCurrencyList().get(i);

				// An entry is taken only if it is both editable and checked, so a ticked entry
				// that cannot be edited is skipped.
				if (ce.isEditable() && ce.isChecked())
				{
					itemList.add(new CurrencyItem(ce.getName(), ce.getId()));
				}
			}
			// Runs even when nothing was picked, in which case it passes an empty list.
			CurrencyConfig.getInstance().addCurrencyToGrossbuch(itemList, grossbuchID);
			new CommandAddCurrency(model.getGrossBuch().getGuid()).fixing();			
		}
	}
}
