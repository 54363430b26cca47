/*
 * Modal, non-resizable dialog that hosts the category wizard's MainScreen and serves as its
 * IClose, letting the wizard hide or dispose its own window.
 */
package ru.selvotro.grossbuch.client.gui.wizards.categories;

import javax.swing.JDialog;
import javax.swing.JFrame;

import ru.selvotro.grossbuch.client.gui.wizards.IClose;
import ru.selvotro.grossbuch.client.gui.wizards.categories.models.CategoryCreationModel;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public class CategoryWizardDialog extends JDialog implements IClose {

	private static final long serialVersionUID = 1L;

	public CategoryWizardDialog(JFrame parent, CategoryCreationModel _model) {
		super(parent);
		MainScreen ms = new MainScreen(_model, this);
		getContentPane().add(ms);
		setModal(true);
		setResizable(false);

		pack();
		Helper.locateOnScreenCenter(this);
		// Because the dialog is modal, setVisible(true) blocks until the dialog is hidden, so the
		// constructor returns only after the wizard ends.
		this.setVisible(true);
	}

	@Override
	public void appClose() {
		this.setVisible(false);
		this.dispose();
	}

	@Override
	public void appDispose() {
		this.dispose();
	}

	@Override
	public void appHide() {
		this.setVisible(false);
	}

}
