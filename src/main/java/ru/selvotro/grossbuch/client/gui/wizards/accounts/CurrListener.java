/*
 * Copies each non-null new value of an observed property, expected to be a CurrencyItem, into the
 * formatted text field given at construction, through CurrencyTextFieldValueHelper.
 */
package ru.selvotro.grossbuch.client.gui.wizards.accounts;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JFormattedTextField;

import ru.selvotro.grossbuch.client.database.objects.CurrencyItem;
import ru.selvotro.grossbuch.client.gui.wizards.CurrencyTextFieldValueHelper;

public class CurrListener implements PropertyChangeListener {

	private JFormattedTextField txf;

	public CurrListener(JFormattedTextField comp) {
		this.txf = comp;
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// Null values are skipped, leaving the field unchanged; a value of another type fails the
		// cast.
		if (event.getNewValue() != null) {
			CurrencyTextFieldValueHelper.setFormattedTextFieldValue(txf, (CurrencyItem) event.getNewValue());
		}
	}

}
