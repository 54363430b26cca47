/*
 * Brings budgets and records into line for every book of the logged user. It calls processBudgets
 * on a BudgetProcessor with books taken from the engine's UserManager, and ignores other argument
 * types.
 */
package ru.selvotro.grossbuch.client.commands.database.init;

import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.client.commands.Command;
import ru.selvotro.grossbuch.client.database.BudgetProcessor;
import ru.selvotro.grossbuch.client.database.UserManager;
import ru.selvotro.grossbuch.client.observables.CommandFailedException;

/**
 * Применяет действия на уровне приведения бюджета и записей в соответствие друг другу.
 */

public class CommandApplyBudgetProcessed implements Command{
    
    public void doCommand(Object _ob) throws CommandFailedException {
        if(_ob instanceof BudgetProcessor){
            BudgetProcessor bp = (BudgetProcessor)_ob;
            UserManager um = GBInternalEngine.getInstance().getUm();
            // No exception is caught here, so a failure surfaces only if processBudgets throws
            // unchecked.
            bp.processBudgets(um.getUserGBs());
        }
    }
}
