package ru.selvotro.grossbuch.client.gui.wizards.accounts.edit;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import ru.selvotro.grossbuch.client.gui.wizards.IClose;
import ru.selvotro.grossbuch.client.gui.wizards.accounts.edit.models.AccountEditModel;

/**
 * 
 * Represents the Main Interface Glue to the Wizard
 * 
 */

public class MainScreen extends JPanel {

	private static final long serialVersionUID = 1L;

	private JPanel holder;

	private AccountEditModel MoModel;

	/**
	 * Stacks header, edit form and button bar in the middle column. _cls goes to the buttons
	 * panel, which calls it on Finish and Cancel.
	 */
	public MainScreen(AccountEditModel _model, IClose _cls) {
		this.MoModel = _model;
		initComponents();

		// three columns; header, form and buttons rows separated by gaps
		FormLayout formlayout = new FormLayout(
				"FILL:4DLU:NONE,FILL:255DLU:GROW,FILL:4DLU:NONE",
				"CENTER:2DLU:NONE,FILL:P:NONE,CENTER:2DLU:NONE,FILL:P:GROW,CENTER:2DLU:NONE,CENTER:PREF:NONE,CENTER:2DLU:NONE");

		// this instance is responsible for placing Components in the window
		CellConstraints cc = new CellConstraints();
		this.setLayout(formlayout);

		// this adds the top banner to the wizard. This is defined in a seperate
		// class (for convenience) called WizardHeader.
		// here we pass the model along to display its name in the Header of the
		// Wizard
		this.add(new WizardHeader(MoModel), new CellConstraints(2, 2, 1, 1,
				CellConstraints.FILL, CellConstraints.FILL));

		// add the holder with the edit form
		this.add(holder, cc.xy(2, 4));

		// also add the buttons panel
		this.add(new ButtonsPanel(MoModel,_cls), cc.xy(2, 6));
	}
	
	/**
	 * Builds the screen without a closer for the buttons panel.
	 */
	public MainScreen(AccountEditModel _model){
		this(_model, null);
	}
	
	
	private void initComponents() {
		// the holder is above the button panel and contains the edit form
		holder = new JPanel();
		// Centered in a BorderLayout, so the form fills row 4, the only row of the screen layout
		// that grows.
		holder.setLayout(new BorderLayout());
		holder.add(new AccountEditFrom(MoModel));
	}

}
