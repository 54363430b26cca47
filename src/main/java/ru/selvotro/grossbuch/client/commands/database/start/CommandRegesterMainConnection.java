/*
 * Command that hands one stored Connection to whichever of UserManager, ActionProcessor,
 * PlanProcessor or BudgetProcessor it is applied to. The connection is fixed at construction;
 * applying the command to any other object does nothing.
 */
package ru.selvotro.grossbuch.client.commands.database.start;

import java.sql.Connection;

import ru.selvotro.grossbuch.client.commands.Command;
import ru.selvotro.grossbuch.client.database.ActionProcessor;
import ru.selvotro.grossbuch.client.database.BudgetProcessor;
import ru.selvotro.grossbuch.client.database.PlanProcessor;
import ru.selvotro.grossbuch.client.database.UserManager;
import ru.selvotro.grossbuch.client.observables.CommandFailedException;

public class CommandRegesterMainConnection implements Command {

	private Connection mConn;
	
	public CommandRegesterMainConnection(Connection conn) {
		mConn = conn;
	}
	
	/**
	 * The checks stop at the first match, so an object of more than one of these types receives
	 * only the first matching call.
	 */
	public void doCommand(Object _ob) throws CommandFailedException {
		if (_ob instanceof UserManager) {
			UserManager um = (UserManager) _ob;
			um.regesterMainGBConnection(mConn);
		}
		else if (_ob instanceof ActionProcessor) {
			ActionProcessor ap = (ActionProcessor) _ob;
			ap.setMainDB(mConn);
		}
        else if (_ob instanceof PlanProcessor) {
            PlanProcessor pp = (PlanProcessor) _ob;
            pp.setMainDB(mConn);
        }
        else if (_ob instanceof BudgetProcessor) {
            BudgetProcessor bp = (BudgetProcessor) _ob;
            bp.setMainDB(mConn);
        }
	}

}
