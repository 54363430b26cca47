/*
 * Formatted text field whose display is configured for the given CurrencyItem by
 * CurrencyTextFieldValueHelper, and read-only when editable is false.
 */
package ru.selvotro.grossbuch2.gui.components;

import javax.swing.JFormattedTextField;
import javax.swing.text.DefaultFormatterFactory;

import ru.selvotro.grossbuch.client.database.objects.CurrencyItem;
import ru.selvotro.grossbuch.client.gui.wizards.CurrencyTextFieldValueHelper;

/**
 * Элемент отображения суммы в заданной валюте
 *
 */
public class CurrencyTextField extends JFormattedTextField {

    private static final long serialVersionUID = 1L;

    public CurrencyTextField(CurrencyItem inCurrencyItem, boolean editable) {
        super();
        this.setEditable(editable);
        this.setFormatterFactory(new DefaultFormatterFactory());
        CurrencyTextFieldValueHelper.setFormattedTextFieldValue(this,
                inCurrencyItem);
        // Passes the current value back through setValue, so the displayed text is regenerated by
        // the formatter now installed.
        this.setValue(this.getValue());
    }
}
