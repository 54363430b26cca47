/*
 * Logs off the current user by clearing the user structure in the given UserManager.
 */
package ru.selvotro.grossbuch.client.commands.database.normal;

import java.sql.SQLException;

import ru.selvotro.grossbuch.client.commands.Command;
import ru.selvotro.grossbuch.client.database.UserManager;
import ru.selvotro.grossbuch.client.observables.CommandFailedException;

public class CommandLogoffUser implements Command{

    public void doCommand(Object _ob) throws CommandFailedException {
        if(_ob instanceof UserManager){
            UserManager um = (UserManager)_ob;
            try {
                um.cleanUserStructure();
            } catch (SQLException e) {
                e.printStackTrace();
                // An SQL error during cleanup is printed and reported with TYPE_FATAL.
                throw new CommandFailedException(CommandFailedException.TYPE_FATAL);
            }
        }
    }
}
