/*
 * Task-pane action whose label and icon come from the resource bundle; triggering it calls
 * WizardFactory.getNewUserWizard().
 */
package ru.selvotro.grossbuch2.gui.bodys.welcome;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch.client.gui.wizards.WizardFactory;

/**
 * Jtaskpanel group entry for create user
 */
public class UserCreate extends AbstractAction {
	private static final long serialVersionUID = 7262670273845652602L;
	
	/**
     * Constructor
     *
     */
    public UserCreate() {
        super(ResourceManager.getInstance().getTextString("welcome.users.tools.create")); //$NON-NLS-1$
        ResourceManager rm = ResourceManager.getInstance();
        putValue(SMALL_ICON, rm.getImageIcon("welcome.tools.user.creater.icon"));
    }
    
	public void actionPerformed(ActionEvent e) {
		// The returned value is not kept, so this call is the action's whole effect.
		WizardFactory.getNewUserWizard();
	}
}
