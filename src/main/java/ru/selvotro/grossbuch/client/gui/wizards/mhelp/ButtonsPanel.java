/*
 * Builds a bar with one close button whose action calls appClose on the IClose owner passed in.
 * The action is created in initComponents before the bar is built, because the JButton takes it in
 * its constructor.
 */
package ru.selvotro.grossbuch.client.gui.wizards.mhelp;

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

public class ButtonsPanel 
	extends JPanel
{
	private static final long serialVersionUID = 1L;
	private Action cancel; 
	private IClose cls;
	private JPanel buttonPan;
	
	public ButtonsPanel(IClose a_cls)
	{
		cls = a_cls;
		setLayout(new BorderLayout());
		// Must run before the bar is built; until then cancel is null, and the button would have
		// no action.
		initComponents();
		buttonPan = ButtonBarFactory.buildCloseBar(new JButton(cancel));
		buttonPan.setBorder(BorderFactory.createEtchedBorder());
		add(buttonPan);
	}
	
	private void initComponents()
	{
		cancel = new WizardButtonAction(Helper.getMHelpTextStringByKey("wizard.button.cancel"));
	}
	
	public class WizardButtonAction 
		extends AbstractAction 
	{
		private static final long serialVersionUID = 1L;
		
		public WizardButtonAction(String name) 
		{
			super(name);
		}
		
		public void actionPerformed(ActionEvent e) 
		{
			String command = e.getActionCommand();
			// The action command falls back to the button text, which is the action's name. The
			// comparison therefore matches the same localized string, ignoring case.
			if (command.equalsIgnoreCase(Helper.getMHelpTextStringByKey("wizard.button.cancel"))) 
			{
				cancel();
			}
		}
	}
	
	private void cancel()
	{
		cls.appClose();
	}
	
}
