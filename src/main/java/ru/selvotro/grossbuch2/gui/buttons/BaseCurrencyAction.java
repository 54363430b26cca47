/*
 * Menu action for one currency that makes that currency the base currency when its radio-button
 * menu item is selected. Each instance is bound to one CurrencyItem, and the item's name is the
 * menu label. Enablement is computed once in the constructor, and only STATE_NORMAL enables the
 * action.
 */
package ru.selvotro.grossbuch2.gui.buttons;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JRadioButtonMenuItem;

import ru.selvotro.grossbuch.client.database.objects.CurrencyConfig;
import ru.selvotro.grossbuch.client.database.objects.CurrencyItem;
import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch.gui.Application;
import ru.selvotro.grossbuch2.gui.MainModel;
import ru.selvotro.grossbuch2.gui.selections.StateSelection;

public class BaseCurrencyAction extends AbstractAction {

	private static final long serialVersionUID = 1L;
	
	/**
	 * The currency this menu entry stands for; it is set once in the constructor.
	 */
	private CurrencyItem currencyItem = null;

	public BaseCurrencyAction(CurrencyItem inCurrencyItem) {
		currencyItem = inCurrencyItem;

		// inCurrencyItem must be non-null, since its name is read here.
		putValue(NAME, currencyItem.getName());
		
		updateEnablement();
	}

	private void updateEnablement() {
		StateSelection selection = MainModel.getInstance().getSelection();
		setEnabled(false);
		if (selection.getCurrentState() == StateSelection.STATE_NORMAL) {
			setEnabled(true);
		}
	}

	public void actionPerformed(ActionEvent e) {

		// The event source must be a JRadioButtonMenuItem or the cast throws. Choosing the
		// currency that is already the base currency changes nothing, because of the
		// isBaseCurrencyItem check.
		boolean currentStateSelected = ((JRadioButtonMenuItem) e.getSource()).isSelected();
		if (currentStateSelected && (!CurrencyConfig.getInstance().isBaseCurrencyItem(currencyItem))) {
			// A warning dialog is shown after every actual base-currency switch.
			CurrencyConfig.getInstance().updateBaseCurrency(currencyItem);
			((Application) Application.getInstance()).showWarnMSG(
					ResourceManager.getInstance().getTextString("round.change.dlg.mess"),
					ResourceManager.getInstance().getTextString("round.change.dlg.header"));
		}
	}
}
