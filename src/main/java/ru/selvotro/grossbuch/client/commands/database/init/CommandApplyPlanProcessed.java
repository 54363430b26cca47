/*
 * Processes plans for the logged user's books. It calls processPlans on a PlanProcessor with the
 * books from the engine's UserManager, and does nothing for any other argument.
 */
package ru.selvotro.grossbuch.client.commands.database.init;

import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.client.commands.Command;
import ru.selvotro.grossbuch.client.database.PlanProcessor;
import ru.selvotro.grossbuch.client.database.UserManager;
import ru.selvotro.grossbuch.client.observables.CommandFailedException;

/**
 * Применяет обработку планов для книг пользователя.
 */

public class CommandApplyPlanProcessed implements Command{
    
    public void doCommand(Object _ob) throws CommandFailedException {
        if(_ob instanceof PlanProcessor){
            PlanProcessor pp = (PlanProcessor)_ob;
            UserManager um = GBInternalEngine.getInstance().getUm();
            // The book list is read at execution time, so it reflects whoever is logged in then.
            pp.processPlans(um.getUserGBs());
        }
    }
}
