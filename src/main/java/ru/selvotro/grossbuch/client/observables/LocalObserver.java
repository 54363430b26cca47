package ru.selvotro.grossbuch.client.observables;

/**
 * наблюдатель локального обсервалбла
 */
public interface LocalObserver {

	/**
	 * обработка уведомления, при неудаче бросается CommandFailedException
	 */
	public void update(LocalObservable o,Object arg) throws CommandFailedException;
}
