/*
 * Cleans the main database metadata through a DBControllerWrapper and ignores other argument
 * types.
 */
package ru.selvotro.grossbuch.client.commands.database.init;

import java.sql.SQLException;

import ru.selvotro.grossbuch.client.commands.Command;
import ru.selvotro.grossbuch.client.database.DBControllerWrapper;
import ru.selvotro.grossbuch.client.observables.CommandFailedException;

public class CommandPIC implements Command{

    public void doCommand(Object _ob) throws CommandFailedException {
        if(_ob instanceof DBControllerWrapper){
            DBControllerWrapper dbcw = (DBControllerWrapper)_ob;
            try {
                dbcw.cleanMainDBMeta();
            } catch (SQLException e) {
                // The failure is built with an empty string rather than TYPE_FATAL, unlike the
                // logoff and hide commands.
                throw new CommandFailedException("");
            }
        }
    }
}
