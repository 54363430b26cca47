/*
 * Tells GBInternalEngine that budgets were added and then saves the user's budgets, in that order;
 * process() hands the main Application window to the inherited process routine, and the GUI hooks
 * do nothing.
 */
package ru.selvotro.grossbuch2.gui.processor;

import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.gui.Application;
import ru.selvotro.grossbuch.internal.exception.HeavyException;
import ru.selvotro.grossbuch.internal.exception.LightException;

public class Processor_BudgetProcess extends CommandPrototype
{
	public void process ()
	{
		process (Application.getInstance(), false);
	}
	
	protected void processNotGUI () throws HeavyException,LightException
	{
		GBInternalEngine.getInstance().budgetAdded();
		GBInternalEngine.getInstance().saveUserBudgets();
	}

	protected void preDoGUI () { }
	protected void normalDoGUI () { }
	protected void postDoGUI () { }
}
