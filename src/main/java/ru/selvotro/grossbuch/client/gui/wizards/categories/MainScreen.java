/*
 * Top-level panel of the category wizard. It stacks a WizardHeader, the FormSimpleCategory form
 * and the ButtonsPanel in a one-column FormLayout, and all three share one CategoryCreationModel.
 * The IClose is passed only to the ButtonsPanel, which closes the dialog.
 */
package ru.selvotro.grossbuch.client.gui.wizards.categories;

import com.jgoodies.binding.PresentationModel;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import ru.selvotro.grossbuch.client.gui.wizards.IClose;
import ru.selvotro.grossbuch.client.gui.wizards.categories.models.CategoryCreationModel;

public class MainScreen extends JPanel {

	private static final long serialVersionUID = 1L;

	private CategoryCreationModel MoModel;
	private JPanel holder;

	public MainScreen(CategoryCreationModel _model, IClose cls) {
		MoModel = _model;

		initComponents();

		// Create the form's layout.
		FormLayout formlayout = new FormLayout("FILL:4DLU:NONE,FILL:240DLU:GROW,FILL:4DLU:NONE",
				"CENTER:2DLU:NONE,FILL:P:NONE,CENTER:2DLU:NONE,FILL:P:GROW,CENTER:2DLU:NONE,CENTER:PREF:NONE,CENTER:2DLU:NONE");

		CellConstraints cc = new CellConstraints();
		setLayout(formlayout);

		// add container part with header
		add(new WizardHeader(MoModel), new CellConstraints(2, 2, 1, 1, CellConstraints.FILL, CellConstraints.FILL));

		add(holder, cc.xy(2, 4));

		// add container part with buttons'panel
		add(new ButtonsPanel(MoModel, cls), cc.xy(2, 6));
	}

	private void initComponents() {
		new PresentationModel<CategoryCreationModel>(MoModel);
		// The form is wrapped in a BorderLayout panel so that it fills the growing center cell.
		holder = new JPanel();
		holder.setLayout(new BorderLayout());
		holder.add(new FormSimpleCategory(MoModel));
	}

}
