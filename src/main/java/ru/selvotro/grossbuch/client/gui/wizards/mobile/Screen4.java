/*
 * Shows a read-only HTML help page in a scroll pane as a wizard page of its own. The pane sits in
 * the middle cell of a three-by-three layout: the first column takes 0.4 of spare width against
 * 1.0 for the content column, and fixed gaps frame it on the right and above and below.
 */
package ru.selvotro.grossbuch.client.gui.wizards.mobile;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import ru.selvotro.grossbuch.client.gui.wizards.mobile.models.MobileModel;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public class Screen4 extends JPanel {

	private JEditorPane helpPane;
	
	private MobileModel model;

	public Screen4(MobileModel model) {
		this.model = model;
		initComponents();
		FormLayout layout = new FormLayout(
				"FILL:DEFAULT:GROW(0.4),FILL:DEFAULT:GROW(1.0),FILL:4DLU:NONE",
				"CENTER:4DLU:NONE,FILL:DEFAULT:GROW(1.0),CENTER:4DLU:NONE");

		CellConstraints constraints = new CellConstraints();

		setLayout(layout);

		JScrollPane pane = new JScrollPane();
		pane.setViewportView(helpPane);
		pane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		pane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		
		add(pane, constraints.xy(2,2));

		Helper.addFillComponents(this, new int[]{1,2,3}, new int[]{1,2,3});

	}
	
	/**
	 * Loads the help HTML before the constructor places helpPane in the scroll pane.
	 */
	private void initComponents() {
		helpPane = new JEditorPane("text/html", Helper.getHTMLStringByPath(
			"/ru/selvotro/grossbuch/client/gui/wizards/mobile/resourses/Mobile_help_5.res"));
		helpPane.setEditable(false);
	}
}
