package ru.selvotro.grossbuch.advert.beforestart;

import ru.selvotro.grossbuch.advert.common.CommonAdvertBaseElement;
import ru.selvotro.grossbuch.advert.common.utils.PropertiesGetter;
import ru.selvotro.grossbuch.client.envs.AdvertEnvVariables;

/**
 * Базовый объект предстартового типа.
 */
public class BeforeStartBaseElement extends CommonAdvertBaseElement {

	/**
	 * Путь к файлу изображения
	 */
	private String pathToIMG;
	/**
	 * Признак необходимости отображения изображения
	 */
	private boolean needToShow;

	/**
	 * Конструктор.
	 * @param inUniqueID уникальный в системе строковый идентификатор
	 * 	рекламного элемента.
	 */
	public BeforeStartBaseElement(String inUniqueID) {
		super(inUniqueID);

		// The properties must be loaded before needToShow is read from them below.
		elementProperties = PropertiesGetter.getInstance()
				.getProperties(
						AdvertEnvVariables.getInstance().getDescriptionFilePathByName(
								inUniqueID));

		pathToIMG = AdvertEnvVariables.getInstance().getPngIndexFilePathByName(uniqueID);
		// Boolean of a string is true only for "true" in any case. A missing or different value
		// gives false.
		needToShow = new Boolean(elementProperties.getProperty("needToShow")).booleanValue();
	}// :~

	/**
	 * Возвратить путь к файлу изображения
	 * @return путь к файлу изображения
	 */
	public String getPathToIMG() {
		return pathToIMG;
	}// :~

	/**
	 * Установить путь к файлу изображения
	 * @param pathToIMG путь к файлу изображения
	 */
	public void setPathToIMG(String pathToIMG) {
		this.pathToIMG = pathToIMG;
	}// :~

	/**
	 * Возвратить признак необходимости отображения изображения
	 * @return признак необходимости отображения изображения
	 */
	public boolean isNeedToShow() {
		return needToShow;
	}// :~

	/**
	 * Установить признак необходимости отображения изображения
	 * @param inNeedToShow признак необходимости отображения изображения
	 */
	public void setNeedToShow(boolean inNeedToShow) {
		// Every change is saved to the description file at once, which lets the rotation in
		// BeforeStartAdvert continue on the next start.
		needToShow = inNeedToShow;
		elementProperties.setProperty("needToShow", String.valueOf(inNeedToShow));

		PropertiesGetter.getInstance()
				.setProperties(
						AdvertEnvVariables.getInstance().getDescriptionFilePathByName(
								uniqueID), elementProperties);
	}// :~

}// :~
