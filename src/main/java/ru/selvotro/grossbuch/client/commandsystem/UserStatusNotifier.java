/*
 * Contract for telling the user that a task started, finished, failed or warned, and for closing
 * the notice.
 */
package ru.selvotro.grossbuch.client.commandsystem;

public interface UserStatusNotifier {
	public void notifyStart(final String msg);
	public void notifyFinish(final String msg);
	public void notifyError(final String msg);
	public void notifyWarning(final String msg);
	public void notifyClose();
}
