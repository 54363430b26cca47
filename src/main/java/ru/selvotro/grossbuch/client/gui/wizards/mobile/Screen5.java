/*
 * Shows the model's serverPath in a labelled, read-only text field above a scrollable HTML help
 * page. The field is bound to serverPath and observes changes, so it follows any later change the
 * model fires for that property.
 */
package ru.selvotro.grossbuch.client.gui.wizards.mobile;

import com.jgoodies.binding.adapter.BasicComponentFactory;
import com.jgoodies.binding.beans.PropertyAdapter;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import ru.selvotro.grossbuch.client.gui.wizards.mobile.models.MobileModel;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public class Screen5 extends JPanel {

	private JEditorPane helpPane;

	private JTextField path;

	private MobileModel model;

	public Screen5(MobileModel model) {
		this.model = model;
		initComponents();

		// The label and the path field sit in columns 2 and 4, which grow equally. Row 4 takes all
		// spare height for the help pane, which spans columns 2 through 4.
		FormLayout layout = new FormLayout(
				"FILL:4DLU:NONE,FILL:DEFAULT:GROW(0.5),FILL:4DLU:NONE,FILL:DEFAULT:GROW(0.5),FILL:4DLU:NONE",
				"CENTER:4DLU:NONE,FILL:DEFAULT:NONE,CENTER:4DLU:NONE,FILL:DEFAULT:GROW(1.0),CENTER:4DLU:NONE");

		CellConstraints constraints = new CellConstraints();

		setLayout(layout);

		JScrollPane pane = new JScrollPane();
		pane.setViewportView(helpPane);
		pane.setVerticalScrollBarPolicy(
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		pane
				.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		add(new JLabel(Helper.getMobileTextStringByKey("field.screen5.path")),
				constraints.xy(2, 2));
		add(path, constraints.xy(4, 2));
		add(pane, constraints.xyw(2, 4, 3));

		Helper.addFillComponents(this, new int[] { 1, 2, 3 }, new int[] { 1, 2,
				3, 4, 5 });

	}

	/**
	 * Runs before the layout code in the constructor, which adds path and helpPane. The caret is
	 * reset to 0 so the help opens at the top.
	 */
	private void initComponents() {
		helpPane = new JEditorPane(
				"text/html",
				Helper
						.getHTMLStringByPath("/ru/selvotro/grossbuch/client/gui/wizards/mobile/resourses/Mobile_help_4.res"));
		helpPane.setEditable(false);
		helpPane.setCaretPosition(0);

		path = BasicComponentFactory.createTextField(new PropertyAdapter(model,
				"serverPath", true));
		path.setEditable(false);
	}
}
