package ru.selvotro.grossbuch.advert.common;

import java.util.Observable;
import java.util.Properties;

import ru.selvotro.grossbuch.advert.common.statistics.StatGenerator;
import ru.selvotro.grossbuch.advert.common.statistics.param.AdvertStatParam;

/**
 * Базовый рекламный элемент: модуль рекламной системы с уникальным
 * идентификатором, описанием (description.properties его каталога) и
 * статистикой работы с ним.
 */
public class CommonAdvertBaseElement extends Observable {

	/**
	 * Описание элемента; заполняют наследники
	 */
	protected Properties elementProperties;
	/**
	 * Уникальный идентификатор элемента (имя его каталога)
	 */
	protected String uniqueID;

	/**
	 * Конструктор
	 * @param inUniqueID уникальный идентификатор рекламного элемента
	 */
	public CommonAdvertBaseElement(String inUniqueID) {
		uniqueID = inUniqueID;
		// события элемента попадают в файл статистики
		addObserver(StatGenerator.getInstance());
	}// :~

	/**
	 * Получить уникальный идентификатор элемента
	 * @return уникальный идентификатор элемента
	 */
	public String getUniqueID() {
		return uniqueID;
	}// :~

	/**
	 * Записать событие (например, "SHOWED", "CLICKED") в статистику
	 * @param inParam событие
	 */
	public void updateStatictics(String inParam) {
		setChanged();
		notifyObservers(new AdvertStatParam(uniqueID, inParam));
	}// :~

}// :~
