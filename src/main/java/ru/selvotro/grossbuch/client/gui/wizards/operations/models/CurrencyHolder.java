package ru.selvotro.grossbuch.client.gui.wizards.operations.models;

import ru.selvotro.grossbuch.client.database.objects.CurrencyItem;

/**
 * The currency as the operation and plan models keep it (see CurrencyItem.getHolder
 * and CurrencyItem.getItem).
 */
public class CurrencyHolder extends CurrencyItem {

	public CurrencyHolder() {
		super();
	}

	public CurrencyHolder(int id, String name) {
		super(name, id);
	}
}
