package ru.selvotro.grossbuch.client.observables;

/**
 * локальный обсервалбл реализует паттерн обсервер
 * для STATE машины; порядок уведомления о командах
 * может задаваться ордером
 */
public interface LocalObservable {

	/**
	 * регистрация нового наблюдателя
	 * @param o
	 */
	public void addLocalObserver(LocalObserver o);
	
	/**
	 * удаления наблюдателя
	 * @param o
	 */
	public void removeLocalObserver(LocalObserver o);
	
	/**
	 * уведомление всех наблюдателей об событии
	 * идентифицируемым идент дополнительные данные передаются в аргументе
	 * @param ident
	 * @param arg
	 */
	public void notifyLocalObservers(Object ident, Object arg) throws CommandFailedException;
	
	/**
	 * уведомление всех наблюдеталей об собитии, порядок нотификации которых
	 * задается ордером
	 * @param ident
	 * @param arg
	 * @param order
	 */
	public void notifyLocalObservers(Object ident, Object arg,Order order);
}
