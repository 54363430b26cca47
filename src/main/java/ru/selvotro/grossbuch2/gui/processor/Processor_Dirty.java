/*
 * Passes a GBHolder to GBInternalEngine.processUserActions as the single step of processNotGUI.
 * The holder is fixed at construction, so each instance handles one holder; process() uses the
 * main Application window, and the GUI hooks are empty.
 */
package ru.selvotro.grossbuch2.gui.processor;

import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.client.database.mem.GBHolder;
import ru.selvotro.grossbuch.gui.Application;
import ru.selvotro.grossbuch.internal.exception.HeavyException;
import ru.selvotro.grossbuch.internal.exception.LightException;

public class Processor_Dirty extends CommandPrototype
{
	private final GBHolder gh;
	
	public Processor_Dirty (GBHolder gh)
	{
		this.gh = gh;
	}
	
	public void process ()
	{
		process (Application.getInstance(), false);
	}

	protected void processNotGUI () throws HeavyException, LightException
	{
		GBInternalEngine.getInstance().processUserActions (gh);
	}

	protected void preDoGUI () { }
	protected void normalDoGUI () { }
	protected void postDoGUI () { }
}
