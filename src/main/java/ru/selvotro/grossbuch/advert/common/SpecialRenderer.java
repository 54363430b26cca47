/*
 * Renders list and combo box cells so that bank, credit, credit card and deposit program objects
 * appear as their picture and name instead of their default text.
 */
package ru.selvotro.grossbuch.advert.common;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

import ru.selvotro.grossbuch.advert.account.bank.BankSimpleObject;
import ru.selvotro.grossbuch.advert.account.credit.CreditSimpleObject;
import ru.selvotro.grossbuch.advert.account.creditcard.CreditCardSimpleObject;
import ru.selvotro.grossbuch.advert.account.deposit.DepositSimpleObject;

/**
 * Shows a bank, credit, credit card or deposit program in a combo box list by its picture and
 * name.
 */
public class SpecialRenderer extends DefaultListCellRenderer {
	private static final long serialVersionUID = 1L;

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		// The default renderer first applies selection colors, the focus border and the value's
		// string text; the branches below then replace the icon and the text.
		JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		// A value of any other type keeps the text and icon that the default renderer gave it.
		if (value instanceof BankSimpleObject) {
			label.setIcon(((BankSimpleObject) value).getImage());
			label.setText(((BankSimpleObject) value).getName());
		} else if (value instanceof CreditSimpleObject) {
			label.setIcon(((CreditSimpleObject) value).getImage());
			label.setText(((CreditSimpleObject) value).getName());
		} else if (value instanceof CreditCardSimpleObject) {
			label.setIcon(((CreditCardSimpleObject) value).getImage());
			label.setText(((CreditCardSimpleObject) value).getName());
		} else if (value instanceof DepositSimpleObject) {
			label.setIcon(((DepositSimpleObject) value).getImage());
			label.setText(((DepositSimpleObject) value).getName());
		}
		// The returned label is the renderer itself, which is reused for every cell.
		return label;
	}
}
