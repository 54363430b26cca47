package ru.selvotro.grossbuch.client.observables;

/**
 * ордер задает порядок уведомления наблюдателей обсервалбла
 */
public interface Order {

	/**
	 * добавить элемент в ордер
	 */
	public void addElement(Object x);
	
	/**
	 * обработать уведомление обсервалбла в порядке ордера
	 */
	public void process(LocalObservable o,Object arg);
	
}
