/*
 * Builds the finalize wizard's main panel: a header, a form and a button bar stacked in one
 * content column. One FinalizeModel is shared by the form and the button bar, and only the button
 * bar gets the IClose callback. The form row's height follows the help-in-dialog setting from
 * EnvEngine.
 */
package ru.selvotro.grossbuch.client.gui.wizards.finalize;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.client.gui.wizards.IClose;
import ru.selvotro.grossbuch.client.gui.wizards.finalize.models.FinalizeModel;

/**
 *
 * Класс главного окна мастера
 *
 */
public class MainScreen extends JPanel {

	private static final long serialVersionUID = 1L;
	private FinalizeModel MoModel;
	private JPanel holder;

	public MainScreen(FinalizeModel _model, IClose cls) {
		this.MoModel = _model;

		// Creates holder, so it must run before holder is added to row 4 below.
		initComponents();
			
		boolean helpPanel = EnvEngine.getInstance().isHelpInDialogVisible();
		FormLayout formlayout;
		// With help shown, row 4 starts at 100 DLU and takes extra height; otherwise it is fixed
		// at 75 DLU. Column 2 and rows 2, 4 and 6 hold content between narrow gutters.
		if (helpPanel) {
			formlayout = new FormLayout("FILL:4DLU:NONE,FILL:300PX:GROW(1.0),FILL:4DLU:NONE", "CENTER:2DLU:NONE,FILL:MIN(80PX;DEFAULT):NONE,CENTER:2DLU:NONE,FILL:100DLU:GROW(1.0),CENTER:2DLU:NONE,FILL:DEFAULT:NONE,CENTER:2DLU:NONE");
		} else {
			formlayout = new FormLayout("FILL:4DLU:NONE,FILL:300PX:GROW(1.0),FILL:4DLU:NONE", "CENTER:2DLU:NONE,FILL:MIN(80PX;DEFAULT):NONE,CENTER:2DLU:NONE,FILL:75DLU:NONE,CENTER:2DLU:NONE,FILL:DEFAULT:NONE,CENTER:2DLU:NONE");
		}

		CellConstraints cc = new CellConstraints();
		setLayout(formlayout);		
		
		// Add main header
		this.add(new WizardHeader(), new CellConstraints(2, 2, 1, 1, CellConstraints.FILL, CellConstraints.FILL));
		
		// Add panel with forms
		this.add(holder, cc.xy(2, 4));
		
		// Add bottom panel with buttons
		this.add(new ButtonsPanel(MoModel, cls), cc.xy(2, 6));
	}

	
	private void initComponents() {
		holder = new JPanel();
		holder.setLayout(new BorderLayout());
		
		holder.add(new FinalizeForm(MoModel));
	}
}
