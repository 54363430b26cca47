/*
 * Command object that holds a uid and password and, when run on a DBControllerWrapper, passes them
 * to its finalizeGBLocal.
 */
package ru.selvotro.grossbuch.client.commands.database.normal;

import ru.selvotro.grossbuch.client.commands.Command;
import ru.selvotro.grossbuch.client.database.DBControllerWrapper;
import ru.selvotro.grossbuch.client.observables.CommandFailedException;
import ru.selvotro.grossbuch.internal.exception.HeavyException;

public class CommandFianalzeLocal implements Command {
	
	private String uidGB;
	private String pass;
	
	
	public CommandFianalzeLocal(String _uid, String _pass) {
		uidGB = _uid;
		pass = _pass;
	}

	@Override
	public void doCommand(Object _element) throws CommandFailedException {
		// Any other element type, including null, is ignored without error.
		if (_element instanceof DBControllerWrapper) {
			DBControllerWrapper dcw = (DBControllerWrapper) _element;
			try {
				dcw.finalizeGBLocal(uidGB, pass);
			} catch (HeavyException e) {
				e.printStackTrace();
				// The HeavyException is not attached, so callers only see the fatal type.
				throw new CommandFailedException(CommandFailedException.TYPE_FATAL);
			}
		}
	}

}
