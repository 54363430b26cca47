/*
 * Swing action that opens the calculator wizard through WizardFactory. The constructor sets both
 * the icon and the menu label whatever isToolbar is, and registers no selection listener. The
 * action therefore keeps the enabled state that AbstractAction starts with.
 */
package ru.selvotro.grossbuch2.gui.buttons;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;

import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch.client.gui.wizards.WizardFactory;

public class CalculatorShowAction extends AbstractAction {
	
	private static final long serialVersionUID = 1L;

	public CalculatorShowAction(boolean isToolbar) {
		putValue(SMALL_ICON, ResourceManager.getInstance().getIcon("gb2.menu.plan.create"));
		putValue(NAME, ResourceManager.getInstance().getTextString("menu.tools.calc"));
		
	}

	private void updateEnablement() {
	}

	public void actionPerformed(ActionEvent e) {
		// The factory's return value is not kept; the call is made only for its effect.
		WizardFactory.getCalculatorWizard();
	}

	private class SelectionListener implements PropertyChangeListener {
		public void propertyChange(PropertyChangeEvent evt) {
		}
	}
}
