/*
 * Brings sections and categories into line across all of the logged user's books. It calls
 * processActions on an ActionProcessor with the book list from the engine's UserManager, and
 * ignores any other argument.
 */
package ru.selvotro.grossbuch.client.commands.database.init;

import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.client.commands.Command;
import ru.selvotro.grossbuch.client.database.ActionProcessor;
import ru.selvotro.grossbuch.client.database.UserManager;
import ru.selvotro.grossbuch.client.observables.CommandFailedException;

/**
 * Применяет действия на уровне приведения разделов и категорий в соответствие друг другу.
 */

public class CommandApplyActionsLoginUser implements Command{
    
    public void doCommand(Object _ob) throws CommandFailedException {
        if(_ob instanceof ActionProcessor){
            ActionProcessor ap = (ActionProcessor)_ob;
            UserManager um = GBInternalEngine.getInstance().getUm();
            // The UserManager comes from the engine singleton, not from the argument.
            ap.processActions(um.getUserGBs());
        }
    }
}
