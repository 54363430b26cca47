/*
 * Shows version text as read-only HTML above a checkbox tied to the automatic version check
 * setting. The constructor's text goes straight into the editor pane unless it is the marker
 * NOCHANGES. Each toggle of the checkbox is written to EnvEngine at once, so there is no separate
 * save step.
 */
package ru.selvotro.grossbuch.client.gui.wizards.version;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public class FormVersion extends JPanel {

	private static final long serialVersionUID = 1L;
	// --- components
	private JEditorPane versionHTMLDescField;
	private JCheckBox checkVersionAutomaticField;
	private String versionData;

	public FormVersion(String inVersionData) {
		versionData = inVersionData;
		initComponents();
		CellConstraints cc = new CellConstraints();
		// Column 2 holds the content and may grow. Row 1 (200 DLU) takes the scrolled pane, row 3
		// (13 DLU) takes the checkbox, and rows 2 and 4 are gaps.
		FormLayout formLayout = new FormLayout("2DLU,LEFT:300DLU:GROW,2DLU",
				"CENTER:200DLU:NONE,CENTER:2DLU:NONE,CENTER:13DLU:NONE,CENTER:4DLU:NONE");
		setLayout(formLayout);
		add(new JScrollPane(versionHTMLDescField), cc.xy(2, 1, CellConstraints.FILL, CellConstraints.FILL));
		add(checkVersionAutomaticField, cc.xy(2, 3, CellConstraints.FILL, CellConstraints.FILL));
	}

	private void initComponents() {
		// without version changes the bundled help page is shown instead
		String description = versionData;
		// The marker match ignores case, so nochanges also selects the help page; a null
		// versionData throws NullPointerException here.
		if (versionData.equalsIgnoreCase("NOCHANGES")) {
			description = Helper.getHTMLStringByPath("/ru/selvotro/grossbuch/client/gui/wizards/version/res/Version_help.res");
		}

		versionHTMLDescField = new JEditorPane("text/html", description);
		versionHTMLDescField.setEditable(false);
		// Moves the caret to the start so the pane opens scrolled to the top.
		versionHTMLDescField.setCaretPosition(0);
		checkVersionAutomaticField = new JCheckBox();
		checkVersionAutomaticField.setText(Helper.getVersionTextStringByKey("wizard.field.auto.label"));
		checkVersionAutomaticField.setSelected(EnvEngine.getInstance().isAutoVersionCheck());
		checkVersionAutomaticField.addItemListener(new CheckListener());
	}

	class CheckListener implements ItemListener {
		public void itemStateChanged(ItemEvent e) {
			EnvEngine.getInstance().setAutoVersionCheck(((JCheckBox) e.getSource()).isSelected());
		}
	}

}
