/*
 * Modal, non-resizable dialog showing a MainScreen over a fresh UserCreationModel, and acting as
 * the IClose the screen calls to end the wizard.
 */
package ru.selvotro.grossbuch.client.gui.wizards.users;

import javax.swing.JDialog;
import javax.swing.JFrame;

import ru.selvotro.grossbuch.client.gui.wizards.IClose;
import ru.selvotro.grossbuch.client.gui.wizards.users.models.UserCreationModel;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

/**
 * Диалог создания нового пользователя.
 */
public class UserWizardDialog extends JDialog implements IClose {
    private static final long serialVersionUID = 1L;

    public UserWizardDialog(JFrame parent) {
        super(parent);
        MainScreen ms = new MainScreen(new UserCreationModel(), this);

        getContentPane().add(ms);
        setModal(true);
        setResizable(false);
        pack();
        Helper.locateOnScreenCenter(this);
        // On a modal dialog this call blocks until the dialog is hidden, so the constructor
        // returns only after the wizard closes.
        setVisible(true);

    }

    /**
     * Hides and then disposes; appDispose and appHide each perform only one of these steps.
     */
    public void appClose() {
        setVisible(false);
        dispose();
    }

    public void appDispose() {
        dispose();
    }

    public void appHide() {
        setVisible(false);
    }

}
