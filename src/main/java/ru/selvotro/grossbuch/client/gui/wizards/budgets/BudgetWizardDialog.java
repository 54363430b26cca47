/*
 * Shows the budget wizard in a fixed-size modal dialog centred on screen. Its only content is a
 * MainScreen built from the creation model, which gets this dialog as its IClose handle so it can
 * hide or dispose the window.
 */
package ru.selvotro.grossbuch.client.gui.wizards.budgets;

import javax.swing.JDialog;
import javax.swing.JFrame;

import ru.selvotro.grossbuch.client.gui.wizards.IClose;
import ru.selvotro.grossbuch.client.gui.wizards.budgets.models.BudgetCreationModel;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;
import ru.selvotro.grossbuch2.gui.bodys.budget.BudgetSaveModelWrapper;

public class BudgetWizardDialog extends JDialog implements IClose {
    private static final long serialVersionUID = 1L;
    public BudgetWizardDialog(JFrame parent,
            BudgetSaveModelWrapper saveModel) {
        // Builds a new creation model around the save model, passing the 0f argument through
        // unchanged.
        this(parent, new BudgetCreationModel(saveModel, 0f));
    }

    public BudgetWizardDialog(JFrame parent, BudgetCreationModel model) {
        super(parent);

        this.setResizable(false);
        this.setModal(true);

        this.setSize(775, 500);
        Helper.locateOnScreenCenter(this);

        MainScreen mainScreen= new MainScreen(model, this);

        this.getContentPane().add(mainScreen);
        // The dialog is modal, so this call blocks the constructor until the dialog is hidden or
        // disposed. Callers get control back only after the wizard ends.
        this.setVisible(true);
    }

    @Override
    public void appClose() {
        // Hides the window before releasing it. appHide only hides, so the dialog can be shown
        // again; appDispose only releases.
        this.setVisible(false);
        dispose();
    }

    @Override
    public void appDispose() {
        dispose();
    }

    @Override
    public void appHide() {
        this.setVisible(false);
    }
}
