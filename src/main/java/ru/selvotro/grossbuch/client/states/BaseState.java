package ru.selvotro.grossbuch.client.states;

import ru.selvotro.grossbuch.client.observables.ExportObservable;
import ru.selvotro.grossbuch.client.observables.LocalObservable;

/**
 * базовое состояние автомата с общими для состояний
 * методами получения переходов и обсервалблов
 */
public abstract class BaseState extends State
{

	/**
	 * получит нормальное состояние для перехода
	 * @return
	 */
	protected abstract State getNormalStateObject();
	
	/**
	 * получит грязное состояние для перехода
	 * @return
	 */
	protected abstract State getDirtyStateObject();
	
	/**
	 * получить стартовое состояние для автомата
	 * @return
	 */
	protected abstract State getStartStateObject();
	
	/**
	 * получить инит состояние для автомата
	 * @return
	 */
	protected abstract State getInitStateObject();
	
	/**
	 * получить обсервбл для проведения локальных нотификаций
	 * @return
	 */
	protected abstract LocalObservable getLo();
	
	/**
	 * внешний обсервалб для уведомлений из ядра
	 * @return
	 */
	protected abstract ExportObservable getEo();
	
}
