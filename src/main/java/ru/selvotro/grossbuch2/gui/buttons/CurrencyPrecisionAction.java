/*
 * Menu action for one currency precision choice, used on a radio-button menu item. Each instance
 * holds one EnvEngine digit-format constant and takes its caption from the resource key matching
 * that constant. It is enabled only while the main selection is in STATE_NORMAL. When its item is
 * selected and its format differs from the one EnvEngine holds, it stores the new format and
 * repaints the application window.
 */
package ru.selvotro.grossbuch2.gui.buttons;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.JRadioButtonMenuItem;

import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch.gui.Application;
import ru.selvotro.grossbuch2.gui.MainModel;
import ru.selvotro.grossbuch2.gui.selections.StateSelection;

public class CurrencyPrecisionAction extends AbstractAction {
	private static final long serialVersionUID = 1L;
	
	/**
	 * The EnvEngine digit-format constant this instance applies; the constructor overwrites the
	 * initial -1.
	 */
	private int currencyPrecisionType = -1;
	
	public CurrencyPrecisionAction(int inCurrencyPrecisionType) {
		currencyPrecisionType = inCurrencyPrecisionType;
		
		String caption = null;
		// precision type is the number of decimal digits shown
		switch (currencyPrecisionType){
		case EnvEngine.WO_DIGIT_FORMAT:
			caption = ResourceManager.getInstance().getTextString("menu.options.currency.precision.wosign");
			break;
		case EnvEngine.ONE_DIGIT_FORMAT:
			caption = ResourceManager.getInstance().getTextString("menu.options.currency.precision.onesign");
			break;
		case EnvEngine.TWO_DIGIT_FORMAT:
			caption = ResourceManager.getInstance().getTextString("menu.options.currency.precision.twosign");
			break;
		}
		putValue(NAME, caption);
		MainModel.getInstance().addPropertyChangeListener("selection", new SelectionListener());
		updateEnablement();
	}

	private void updateEnablement() {
		StateSelection selection = MainModel.getInstance().getSelection();
		
		setEnabled(false);
		if(selection.getCurrentState() == StateSelection.STATE_NORMAL){
			setEnabled(true);
		}
	}
	
	@Override
	public void actionPerformed(ActionEvent arg0) {
		// The event source is cast to JRadioButtonMenuItem, so the action must be attached to one;
		// the item's selected state is read after the click.
		boolean currentStateSelected = ((JRadioButtonMenuItem)arg0.getSource()).isSelected();		
		
		// An unchanged format is skipped, so there is no store and no repaint: choosing the
		// two-digit item while the two-digit format is already set does nothing.
		if(currentStateSelected && currencyPrecisionType != EnvEngine.getInstance().getDigitFormatValue()){
			EnvEngine.getInstance().setDigitFormatValue(currencyPrecisionType);
			((Application)Application.getInstance()).paint(((Application)Application.getInstance()).getGraphics());
		}
	}

	private class SelectionListener implements PropertyChangeListener{
		@Override
		public void propertyChange(PropertyChangeEvent arg0) {
			StateSelection oldVal = (StateSelection)arg0.getOldValue();
			StateSelection newVal = (StateSelection)arg0.getNewValue();
			if(!oldVal.precizeEquals(newVal)){
				updateEnablement();
			}
		}
	}
}
