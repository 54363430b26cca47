/*
 * Shows the first wizard step: read-only HTML help loaded from a bundled resource, inside a scroll
 * pane that takes the middle cell of a three-by-three form.
 */
package ru.selvotro.grossbuch.client.gui.wizards.mobile;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import ru.selvotro.grossbuch.client.gui.wizards.mobile.models.MobileModel;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public class Screen1 extends JPanel {
	
	private JEditorPane  helpPane;
	private MobileModel model;
	
	public Screen1(MobileModel model){
		this.model=model;		
		initComponents();
		// Column 1 takes 0.4 of spare width against 1.0 for column 2, so the left margin widens
		// with the dialog while the right stays at 4 DLU.
		FormLayout layout = new FormLayout(
		"FILL:DEFAULT:GROW(0.4),FILL:DEFAULT:GROW(1.0),FILL:4DLU:NONE",
		"CENTER:4DLU:NONE,FILL:DEFAULT:GROW(1.0),CENTER:4DLU:NONE");
		CellConstraints cc = new CellConstraints();
		setLayout(layout);		
		JScrollPane helpPaneScroll = new JScrollPane();
		helpPaneScroll.setViewportView(helpPane);
		helpPaneScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		helpPaneScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		add(helpPaneScroll,      cc.xy(2, 2));
		Helper.addFillComponents( this, new int[]{ 1, 2, 3 }, new int[]{ 1, 2,3} );
	}
	private void initComponents(){
		helpPane = new JEditorPane("text/html",Helper.getHTMLStringByPath("/ru/selvotro/grossbuch/client/gui/wizards/mobile/resourses/Mobile_help_1.res"));
		helpPane.setEditable(false);
		// Putting the caret at 0 keeps the scroll pane showing the top of the help text.
		helpPane.setCaretPosition(0);
	}
}
