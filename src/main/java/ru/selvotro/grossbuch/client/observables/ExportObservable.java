package ru.selvotro.grossbuch.client.observables;

import java.util.Observer;

/**
 * экспорт обсервалбл это некоторый
 * внешний обсервалбл с точки зрения модуля ядра
 * 
 * проще выражаясь это поток уведомлений из ядра - ядро уведомляет УИ об изменениях
 * в собственном состоянии
 */
public interface ExportObservable {

	public void addExportObserver(Observer o);
	public void removeExportObserver(Observer o);
	/**
	 * The states pass null as identificator and send the payload, a SimpleSignalWrapper, in arg.
	 */
	public void notifyExportObservers(Object identificator,Object arg);
	
}
