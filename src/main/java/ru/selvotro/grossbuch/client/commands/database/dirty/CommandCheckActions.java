/*
 * Refreshes the local database for one book, then makes user actions consistent and saves them,
 * all against an ActionProcessor passed to doCommand. The three steps run in that order, and a
 * failed step stops the later ones. Any argument that is not an ActionProcessor is ignored without
 * error.
 */
package ru.selvotro.grossbuch.client.commands.database.dirty;

import java.sql.SQLException;
import java.util.Vector;

import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.client.commands.Command;
import ru.selvotro.grossbuch.client.database.ActionProcessor;
import ru.selvotro.grossbuch.client.database.UserManager;
import ru.selvotro.grossbuch.client.observables.CommandFailedException;
import ru.selvotro.grossbuch.internal.exception.HeavyException;

/**
 * Производит:
 * 1. применение изменений к локальной БД.
 * 2. приведение действий пользователя в соответствие.
 * 3. сохранение действий пользователя.
 */

public class CommandCheckActions implements Command{

    private int gbID;
    private Vector changed;
    private String gbName;
    
    /**
     * The name is kept only so that a failed refresh can report it.
     */
    public CommandCheckActions(int idGB, Vector updates, String name){
        this.gbID = idGB;
        changed = updates;
        this.gbName = name;
    }
    
    public void doCommand(Object _ob) throws CommandFailedException {
        if(_ob instanceof ActionProcessor){
            ActionProcessor ap = (ActionProcessor)_ob;
            //обновить БД
            try {
                // If this throws, processActions and saveUserActions are skipped.
                ap.refreshStorage(gbID, changed);
            } catch (SQLException e) {
                // The failure carries both the book ID and the name, so the caller can tell which
                // book could not be refreshed.
                CommandFailedException cfe = new CommandFailedException("");
                cfe.setElement(CommandFailedException.GB_ID, new Integer(gbID));
                cfe.setElement(CommandFailedException.GB_NAME, gbName);
                throw cfe;
            }
            //если всё успешно, привести действия в соответствие
            UserManager um = GBInternalEngine.getInstance().getUm();
            // Actions are processed across all of the user's books, not only the refreshed one.
            ap.processActions(um.getUserGBs());
            //сохранить действия
            try {
                ap.saveUserActions();
            } catch (HeavyException e) {
                // A save failure is reported with TYPE_FATAL and without the book details.
                throw new CommandFailedException(CommandFailedException.TYPE_FATAL);
            }
        }
    }
}
