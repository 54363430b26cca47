/*
 * Check-box menu item that follows the main model's "selection" property. Each constructor
 * registers a listener, and the item is checked only when the new selection is in normal state and
 * the current user's collision type is optimistic. Its state stays unchanged until the first
 * selection event arrives.
 */
package ru.selvotro.grossbuch2.gui.utils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;

import ru.selvotro.common.DBConstants;
import ru.selvotro.grossbuch.client.database.UserManager;
import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch2.gui.MainModel;
import ru.selvotro.grossbuch2.gui.selections.StateSelection;

public class SpecialMenuItem extends JCheckBoxMenuItem {
    public SpecialMenuItem()
    {
        super();
        init();
    }

    public SpecialMenuItem(Action action)
    {
        super(action);
        init();
    }

    private void init()
    {
        MainModel.getInstance().addPropertyChangeListener("selection", new SelectionListener());
    }


    private class SelectionListener implements PropertyChangeListener
    {
        public void propertyChange(PropertyChangeEvent event)
        {
            // The "selection" property must carry a StateSelection, or this cast fails.
            StateSelection selection = (StateSelection) event.getNewValue();

            if (selection.getCurrentState() == StateSelection.STATE_NORMAL) {
                // The user manager is fetched on every event, so a change of user is seen on the
                // next selection change.
                UserManager userManager = (UserManager) EnvEngine.getInstance().getElement(EnvEngine.USER_STRUCTURE);

                if (userManager.getCollision_type() == DBConstants.COLLISION_OPTIMISTIC)
                    setState(true);
                else
                    setState(false);
            } else {
                // Any state other than normal clears the check mark, whatever the collision type
                // is.
                setState(false);
            }

        }
    }
}
