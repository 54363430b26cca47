/*
 * Builds the wizard's bottom bar with a single close button. Pressing it runs the inner action,
 * which calls appClose on the IClose given to the constructor, so the owner decides how the wizard
 * shuts.
 */
package ru.selvotro.grossbuch.client.gui.wizards.version;

import com.jgoodies.forms.factories.ButtonBarFactory;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

import ru.selvotro.grossbuch.client.gui.wizards.IClose;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public class ButtonsPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private Action finish;
	private IClose cls;
	private JPanel buttonPan;

	public ButtonsPanel(IClose cls) {
		this.cls = cls;
		setLayout(new BorderLayout());
		// Must run before the bar is built, because the button takes its label and handler from
		// finish.
		initComponents();
		buttonPan = ButtonBarFactory.buildOKBar(new JButton(finish));
		buttonPan.setBorder(BorderFactory.createEtchedBorder());
		add(buttonPan);
	}

	private void initComponents() {
		finish = new WizardButtonAction(Helper.getVersionTextStringByKey("wizard.button.close"));
	}

	private void finish() {
		cls.appClose();
	}

	public class WizardButtonAction extends AbstractAction {

		private static final long serialVersionUID = 1L;

		public WizardButtonAction(String name) {
			super(name);
		}

		public void actionPerformed(ActionEvent event) {
			String command = event.getActionCommand();
			// The button's action command defaults to its text, which is this same localized close
			// label, so the check matches for this button.
			if (command.equalsIgnoreCase(Helper.getVersionTextStringByKey("wizard.button.close"))) {
				finish();
			}
		}

	}

}
