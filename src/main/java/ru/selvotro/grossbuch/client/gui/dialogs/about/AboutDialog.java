/*
 * Modal "about" window that holds the panel built by AboutDialogBody and closes when that panel's
 * button is pressed. getInstance creates one instance lazily, parented to the main application
 * frame. The constructor links the body's close button to this dialog through an action command.
 */
package ru.selvotro.grossbuch.client.gui.dialogs.about;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JFrame;

import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch.client.gui.wizards.IClose;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;
import ru.selvotro.grossbuch.gui.Application;

public class AboutDialog extends JDialog implements IClose, ActionListener {
    private static final long serialVersionUID = 1L;
    private AboutDialogBody aboutDialogBody;
    private final String closeCommand = "CLOSE_ME";
    ResourceManager resMan = ResourceManager.getInstance();
    private static AboutDialog instance = null;
    
    
    /**
     * Creates the dialog on the first call only; later calls return the same object, even after
     * appClose has disposed it.
     */
    public static AboutDialog getInstance() {
        if (instance == null) {
            instance = new AboutDialog(Application.getInstance());
        }

        return instance;
    }

    /**
     * The dialog is modal, so setVisible(true) blocks the caller until the dialog is hidden.
     */
    public void showMeDialog(){        
        setVisible(true);
    }
    
    public AboutDialog(JFrame parent) {
        super(parent);
        setTitle(resMan.getTextString("about.dlg.title"));
        setModal(true);
        setSize(544, 202);
        Helper.locateOnScreenCenter(this);
        aboutDialogBody = new AboutDialogBody();
        // The command string is how actionPerformed tells this button's events apart from any
        // others.
        aboutDialogBody.getCloseButton().setActionCommand(closeCommand);
        aboutDialogBody.getCloseButton().addActionListener(this);
        getContentPane().add(aboutDialogBody.getPanel());
    }

    /**
     * Hides and frees native resources; the window can be shown again later through showMeDialog.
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

    public void actionPerformed(ActionEvent arg0) {
        // The command is compared ignoring case.
        if (arg0.getActionCommand().equalsIgnoreCase(closeCommand)) {
            appClose();
        }

    }
}
