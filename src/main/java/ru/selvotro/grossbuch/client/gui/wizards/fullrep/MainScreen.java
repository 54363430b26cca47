/*
 * Stacks the wizard header, the report form and the button panel in one growing 300DLU column
 * separated by 2DLU gaps. The form and ButtonsPanel receive the same MainFullReportModel, so the
 * buttons act on the values the form writes. The IClose lets ButtonsPanel close the hosting
 * dialog.
 */
package ru.selvotro.grossbuch.client.gui.wizards.fullrep;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import ru.selvotro.grossbuch.client.gui.wizards.IClose;
import ru.selvotro.grossbuch.client.gui.wizards.fullrep.models.MainFullReportModel;

public class MainScreen extends JPanel {

	private static final long serialVersionUID = 1L;
	private MainFullReportModel MoModel;
	private JPanel holder;

	public MainScreen(MainFullReportModel _model, IClose cls) {
		MoModel = _model;
		initComponents();
		FormLayout formlayout = new FormLayout(
				"FILL:4DLU:NONE,FILL:300DLU:GROW,FILL:4DLU:NONE",
				"CENTER:2DLU:NONE,FILL:P:NONE,CENTER:2DLU:NONE,FILL:P:GROW,"
						+ "CENTER:2DLU:NONE,CENTER:PREF:NONE,CENTER:2DLU:NONE");
		CellConstraints cc = new CellConstraints();
		setLayout(formlayout);
		add(new WizardHeader(), new CellConstraints(2, 2, 1, 1,
				CellConstraints.FILL, CellConstraints.FILL));
		add(holder, cc.xy(2, 4));
		add(new ButtonsPanel(MoModel, cls), cc.xy(2, 6));
	}

	private void initComponents() {
		holder = new JPanel();
		holder.setLayout(new BorderLayout());
		// The form is created with the same model passed to ButtonsPanel, so both share one state.
		holder.add(new FormFullReport(MoModel));
	}
}
