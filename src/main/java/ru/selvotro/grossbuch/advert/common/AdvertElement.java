package ru.selvotro.grossbuch.advert.common;

import java.util.ArrayList;

/**
 * Рекламный элемент.
 */
public class AdvertElement {

	/**
	 * Тип рекламного элемента
	 */
	private int type;
	/**
	 * Флаг необходимости обработки данного элемента
	 */
	private boolean processingNeed = true;

	/**
	 * Конструктор
	 * @param inType тип рекламного элемента
	 */
	public AdvertElement(int inType) {
		// The type is later passed unchanged to AdvertObectFactory.createAdvertObjectList by
		// getAdvertObjectList.
		type = inType;
	}// :~

	/**
	 * Приостановить обработку рекламного модуля
	 */
	protected void stopProcessing() {
		// This has the same effect as setProcessingNeed(false). processingNeed starts as true.
		processingNeed = false;
	}// :~

	/**
	 * Возобновить обработку рекламного модуля
	 */
	protected void startProcessing() {
		processingNeed = true;
	}// :~

	/**
	 * Получить список объектов типа CommonAdvertBaseElement
	 * @return список объектов типа CommonAdvertBaseElement
	 */
	protected ArrayList<CommonAdvertBaseElement> getAdvertObjectList() {
		return AdvertObectFactory.createAdvertObjectList(type);
	}// :~

	/**
	 * Возвратить значение признака необходимости обработки
	 * @return значение признака
	 */
	public boolean isProcessingNeed() {
		return processingNeed;
	}// :~

	/**
	 * Установить значение признака
	 * @param inProcessingNeed значение признака
	 */
	public void setProcessingNeed(boolean inProcessingNeed) {
		this.processingNeed = inProcessingNeed;
	}// :~

}// :~
