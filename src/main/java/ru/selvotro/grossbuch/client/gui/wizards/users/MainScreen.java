/*
 * Lays out the wizard as a header, a central holder and a button panel, all sharing one
 * UserCreationModel. A listener on currState rebuilds the central form each time the state
 * changes, and the close state calls appClose on the owning dialog instead of showing a form.
 */
package ru.selvotro.grossbuch.client.gui.wizards.users;

import com.jgoodies.binding.PresentationModel;
import com.jgoodies.binding.value.ValueModel;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;

import ru.selvotro.grossbuch.client.gui.wizards.IClose;
import ru.selvotro.grossbuch.client.gui.wizards.users.models.UserCreationModel;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

/**
 * Основная панель мастера.
 */
public class MainScreen extends JPanel {
	private static final long serialVersionUID = 1L;
	private UserCreationModel MoModel;
	private JPanel holder;
	private IClose dialog;

	public MainScreen(UserCreationModel _model, IClose _dialog) {
		MoModel = _model;
		dialog = _dialog;
		initComponents();
		// Three columns with 4DLU margins; rows 2, 4 and 6 hold header, form and buttons, and only
		// the form row grows.
		FormLayout formlayout = new FormLayout(
				"FILL:4DLU:NONE,FILL:295DLU:GROW,FILL:4DLU:NONE",
				"CENTER:2DLU:NONE,FILL:P:NONE,CENTER:2DLU:NONE,FILL:P:GROW,CENTER:2DLU:NONE,CENTER:PREF:NONE,CENTER:2DLU:NONE");
		CellConstraints cc = new CellConstraints();
		setLayout(formlayout);

		add(new WizardHeader(MoModel), new CellConstraints(2, 2, 1, 1,
				CellConstraints.FILL, CellConstraints.FILL));
		add(holder, cc.xy(2, 4));
		add(new ButtonsPanel(MoModel), cc.xy(2, 6));
		// Shows the form for the initial state; the listener only reacts to later changes.
		switchForm();
	}

	private void initComponents() {
		PresentationModel<UserCreationModel> pm = new PresentationModel<UserCreationModel>(
				MoModel);
		holder = new JPanel();
		holder.setLayout(new BorderLayout());
		// The presentation model is not kept in a field; the listener stays attached through the
		// value model it was added to.
		ValueModel vm = pm.getModel("currState");
		vm.addValueChangeListener(new StateSwitcher());
	}
	
	private void switchForm() {

		// Each switch builds a new form instance, so validation and help start fresh. A state
		// matching no case leaves the holder unchanged.
		switch (MoModel.getCurrState()) {
		case UserCreationModel.STATE_USER:
			FormSimpleUser fsu = new FormSimpleUser(MoModel);
			holder.removeAll();
			holder.add(fsu);
			break;

		case UserCreationModel.STATE_GB:
			FormSimpleGB fsg = new FormSimpleGB(MoModel);
			holder.removeAll();
			holder.add(fsg);
			break;
			
		case UserCreationModel.STATE_CLOSE:
			dialog.appClose();			
			break;
		}
		// Runs after every case, including close.
		Helper.fitDialog(this);
	}

	private class StateSwitcher implements PropertyChangeListener {
		public void propertyChange(PropertyChangeEvent evt) {
			switchForm();
		}
	}

}
