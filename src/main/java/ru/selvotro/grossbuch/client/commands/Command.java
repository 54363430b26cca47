package ru.selvotro.grossbuch.client.commands;

import ru.selvotro.grossbuch.client.observables.CommandFailedException;

/**
 * A command executed against the object it interacts with.
 */

public interface Command {
	/**
	 * The implementations here act only when the object has the type they expect and ignore any
	 * other object.
	 */
	public void doCommand (Object objectToInteract) throws CommandFailedException;
}
