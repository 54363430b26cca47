/*
 * Writes one BudgetObject to GBInternalEngine's main connection according to its flags, then
 * notifies the engine and saves the user's budgets.
 */
package ru.selvotro.grossbuch2.gui.processor;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;

import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.client.database.objects.BudgetObject;
import ru.selvotro.grossbuch.gui.Application;
import ru.selvotro.grossbuch.internal.exception.HeavyException;
import ru.selvotro.grossbuch.internal.exception.LightException;

public class Processor_SimpleBudget extends CommandPrototype
{
	private final BudgetObject bo;
	
	public Processor_SimpleBudget (BudgetObject budget)
	{
		this.bo = budget;
	}
	
	public void process ()
	{
		process (Application.getInstance(), false);
	}
	
	protected void processNotGUI () throws HeavyException,LightException
	{
		Connection conn = GBInternalEngine.getInstance().getMainConnection();

		try
		{
			// Delete takes precedence over create and create over update; e.g. a budget marked
			// both created and changed is only created, and an unflagged one is not written but
			// still triggers the notification and save below.
			if (bo.isDelete()) { bo.delete (conn); }
			else if (bo.isCreated()) { bo.create (conn); }
			else if (bo.isChanged()) { bo.update (conn); }
		}
		catch (SQLException e) { throw new HeavyException(); }
		catch (IOException e) { throw new HeavyException(); }

		// Reached only if the write did not fail; SQL or I/O failures become a HeavyException and
		// skip these two calls.
		GBInternalEngine.getInstance().budgetAdded();
		GBInternalEngine.getInstance().saveUserBudgets();
	}

	protected void preDoGUI () { }
	protected void normalDoGUI () { }
	protected void postDoGUI () { }
}
