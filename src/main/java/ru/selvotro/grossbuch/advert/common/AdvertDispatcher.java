package ru.selvotro.grossbuch.advert.common;

import ru.selvotro.common.advert.GBAdvertSystemResponse;

/**
 * Диспетчер рекламной подсистемы
 */
public class AdvertDispatcher {

	/**
	 * Ссылка на единственный экземпляр данного класса
	 */
	private static final AdvertDispatcher instance = new AdvertDispatcher();

	/**
	 * Приватный конструктор
	 */
	private AdvertDispatcher() {

	}// :~

	/**
	 * Получить единственный экземпляр данного класса
	 * @return объект типа AdvertDispatcher (единственный экземпляр данного
	 * 	класса)
	 */
	public static AdvertDispatcher getInstance() {
		return instance;
	}// :~

	/**
	 * Обновить данные рекламной системы
	 * @param inGBAdvertSystemResponse данные рекламной системы для обновления
	 */
	public void updateAdvertData(GBAdvertSystemResponse inGBAdvertSystemResponse) {
		// The first call to AdvertConfiguration.getInstance loads the descriptor and removes stale
		// directories before the new data is written.
		AdvertConfiguration.getInstance().updateAdvertDataFromServer(inGBAdvertSystemResponse);
	}// :~

}// :~
