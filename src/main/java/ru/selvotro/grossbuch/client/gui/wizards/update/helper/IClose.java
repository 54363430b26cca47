package ru.selvotro.grossbuch.client.gui.wizards.update.helper;

/**
 * Интерфейс для реализации общих действий по закрытию окон
 * для главного фрейма
 *
 */
public interface IClose {
	/**
	 * Действие при закрытии приложения
	 */
	public void appClose();
	/**
	 * Действие при скрытии приложения
	 */
	public void appHide();
	/**
	 * Действие при разрушении приложения
	 */
	public void appDispose();

}
