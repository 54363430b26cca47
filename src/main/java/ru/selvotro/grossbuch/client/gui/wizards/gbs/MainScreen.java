/*
 * Stacks the wizard header, the operation form and the button bar in one column, all sharing the
 * same MainGbModel; the form row is the only row that grows.
 */
package ru.selvotro.grossbuch.client.gui.wizards.gbs;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import ru.selvotro.grossbuch.client.gui.wizards.IClose;
import ru.selvotro.grossbuch.client.gui.wizards.gbs.models.MainGbModel;

public class MainScreen extends JPanel {
	private static final long serialVersionUID = 1L;

	private MainGbModel MoModel;

	private JPanel holder;

	/**
	 * The IClose handle goes only to ButtonsPanel, which is what lets the buttons end the dialog.
	 */
	public MainScreen(MainGbModel _model, IClose cls) {
		MoModel = _model;
		initComponents();
		FormLayout formlayout = new FormLayout(
				 "FILL:4DLU:NONE,FILL:275DLU:GROW,FILL:4DLU:NONE", // col
				 "CENTER:2DLU:NONE,FILL:P:NONE,CENTER:2DLU:NONE,FILL:P:GROW,CENTER:2DLU:NONE,CENTER:PREF:NONE,CENTER:2DLU:NONE"); // row
		CellConstraints cc = new CellConstraints();
		setLayout(formlayout);

		add(new WizardHeader(MoModel), new CellConstraints(2, 2, 1, 1, CellConstraints.FILL, CellConstraints.FILL));

		add(holder, cc.xy(2, 4));

		add(new ButtonsPanel(MoModel, cls), cc.xy(2, 6));
	}

	/**
	 * FormGb fills the centre of a BorderLayout holder, so it takes whatever space the form row
	 * gives it.
	 */
	private void initComponents() {
		holder = new JPanel();
		holder.setLayout(new BorderLayout());
		holder.add(new FormGb(MoModel));
	}

}
