/*
 * Stacks a WizardHeader, the FormMHelp content and the ButtonsPanel in one FormLayout column. The
 * IClose owner is passed through to the buttons, so pressing close reaches the dialog.
 */
package ru.selvotro.grossbuch.client.gui.wizards.mhelp;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import ru.selvotro.grossbuch.client.gui.wizards.IClose;

public class MainScreen
	extends JPanel
{
	private static final long serialVersionUID = 1L;
	
	private JPanel holder;
	
	public MainScreen(IClose dial)
	{
		initComponents();
		
		// Column 2 is 290 DLU wide and grows. Rows 2, 4 and 6 hold the header, the content (which
		// grows) and the buttons, with 2 DLU gaps between them.
		FormLayout formlayout = new FormLayout(
			        "FILL:4DLU:NONE,FILL:290DLU:GROW,FILL:4DLU:NONE","CENTER:2DLU:NONE,FILL:P:NONE," +
			        "CENTER:2DLU:NONE,FILL:P:GROW,CENTER:2DLU:NONE,CENTER:PREF:NONE,CENTER:2DLU:NONE");
		CellConstraints cc = new CellConstraints();
		setLayout(formlayout);
		add(new WizardHeader(), new CellConstraints(2, 2, 1, 1, 
				CellConstraints.FILL, CellConstraints.FILL));
		
		add(holder, cc.xy(2, 4));
		add(new ButtonsPanel(dial), cc.xy(2, 6));
	}
	
	private void initComponents()
	{
		// A BorderLayout holder lets the help form stretch to fill the growing content cell.
		holder = new JPanel();
		holder.setLayout(new BorderLayout());
		holder.add(new FormMHelp());
	}
}
