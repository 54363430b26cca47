/*
 * Stacks the wizard header, the version form and the button bar in one column. The IClose and the
 * version text are only passed down, to ButtonsPanel and FormVersion.
 */
package ru.selvotro.grossbuch.client.gui.wizards.version;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import ru.selvotro.grossbuch.client.gui.wizards.IClose;

public class MainScreen extends JPanel {

	private static final long serialVersionUID = 1L;
	private JPanel holder;
	private String versionData;

	public MainScreen(IClose cls, String inVersionData) {
		versionData = inVersionData;
		initComponents();
		// The odd rows are 2 DLU gaps. Row 4, which holds the form, is the only row that grows, so
		// any extra height goes to it.
		FormLayout formlayout = new FormLayout(
				"FILL:4DLU:NONE,FILL:310DLU:GROW,FILL:4DLU:NONE",
				"CENTER:2DLU:NONE,FILL:P:NONE,CENTER:2DLU:NONE,FILL:P:GROW,CENTER:2DLU:NONE,CENTER:PREF:NONE,CENTER:2DLU:NONE");
		
		CellConstraints cc = new CellConstraints();
		
		setLayout(formlayout);
		add(new WizardHeader(), new CellConstraints(2, 2, 1, 1, CellConstraints.FILL, CellConstraints.FILL));
		add(holder, cc.xy(2, 4));
		add(new ButtonsPanel(cls), cc.xy(2, 6));
	}

	private void initComponents() {
		holder = new JPanel();
		holder.setLayout(new BorderLayout());
		holder.add(new FormVersion(versionData));

	}

}
