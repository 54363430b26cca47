/*
 * Saves a batch of actions and plans on GBInternalEngine's main connection, then notifies and
 * saves both collections. Actions are saved first, then each plan is deleted, created or updated
 * according to its flags. After that actionAdded/saveUserActions and planAdded/saveUserPlans run
 * in turn, even when an array is empty.
 */
package ru.selvotro.grossbuch2.gui.processor;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;

import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.client.bottompart.database.actions.SingleAction;
import ru.selvotro.grossbuch.client.database.objects.PlanObject;
import ru.selvotro.grossbuch.gui.Application;
import ru.selvotro.grossbuch.internal.exception.HeavyException;
import ru.selvotro.grossbuch.internal.exception.LightException;

public class Processor_SimpleActionPlan extends CommandPrototype
{
	private final SingleAction[] actions;
	private final PlanObject[] plans;
	
	public Processor_SimpleActionPlan (SingleAction[] actions, PlanObject[] plan)
	{
		this.actions = actions;
		this.plans = plan;
	}

	/**
	 * The one-sided constructors fill the other array with an empty one, so both loops in
	 * processNotGUI run without null checks.
	 */
	public Processor_SimpleActionPlan (PlanObject[] plan)
	{
		this.actions = new SingleAction[0];
		this.plans = plan;
	}

	public Processor_SimpleActionPlan (SingleAction[] actions)
	{
		this.actions = actions;
		this.plans = new PlanObject[0];
	}
	

	public void process ()
	{
		process (Application.getInstance(), false);
	}

	protected void processNotGUI () throws HeavyException,LightException
	{
		Connection conn = GBInternalEngine.getInstance().getMainConnection();

		// Action saves sit outside the try, so their exceptions are not turned into HeavyException
		// here.
		for (int i=0; i<actions.length; i++)
		{
			actions[i].save (conn);
		}

		try
		{
			for (int i=0; i<plans.length; i++)
			{
				// Delete wins over create and create over update; e.g. a plan flagged both created
				// and deleted is only deleted, and a plan with no flag set is skipped.
				if (plans[i].isDelete()) { plans[i].delete (conn); }
				else if (plans[i].isCreated()) { plans[i].create (conn); }
				else if (plans[i].isChanged()) { plans[i].update (conn); }
			}
		}
		catch (SQLException e) { throw new HeavyException(); }
		catch (IOException e) { throw new HeavyException(); }

		// A SQL or I/O failure on any plan throws a HeavyException before these notifications and
		// saves run.
		GBInternalEngine.getInstance().actionAdded();
		GBInternalEngine.getInstance().saveUserActions();

		GBInternalEngine.getInstance().planAdded();
		GBInternalEngine.getInstance().saveUserPlans();
	}

	protected void preDoGUI () { }
	protected void normalDoGUI () { }
	protected void postDoGUI () { }
}
