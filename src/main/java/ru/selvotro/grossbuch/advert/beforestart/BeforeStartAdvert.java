package ru.selvotro.grossbuch.advert.beforestart;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.ImageIcon;

import ru.selvotro.grossbuch.advert.common.AdvertElement;
import ru.selvotro.grossbuch.advert.common.CommonAdvertBaseElement;

/**
 * Предстартовая рекламная фича. Пока это только картинка до появления
 * основного окна приложения.
 */
public class BeforeStartAdvert extends AdvertElement {

	/**
	 * Список предстартовых элементов
	 */
	private static ArrayList<CommonAdvertBaseElement> cabeList;
	/**
	 * Ссылка на единственный существующий экземпляр
	 */
	private static BeforeStartAdvert instance = new BeforeStartAdvert();
	/**
	 * Поле хранения текущей картинки
	 */
	private ImageIcon imageComponent = null;
	/**
	 * Признак существования хотя бы одного действующего предстартового элемента
	 */
	private boolean beforeStartAdvertExists = false;

	/**
	 * Приватный конструктор.
	 */
	private BeforeStartAdvert() {
		// The type code goes to AdvertObectFactory through getAdvertObjectList and decides which
		// elements end up in cabeList.
		super(4);

		cabeList = getAdvertObjectList();
		setBeforeStartAdvertExists(cabeList.size() > 0);
		if (this.beforeStartAdvertExists) {
			// This is only called with a non-empty list, because getElementForShow returns null
			// for an empty one and createImageComponent would then fail.
			createImageComponent();
		}// :~
	}// :~

	/**
	 * Создать объект изображения для отображения на экране
	 */
	private void createImageComponent() {
		BeforeStartBaseElement elementLink = getElementForShow();

		try {
			String imagePath = elementLink.getPathToIMG();
			File fileLink = new File(imagePath);
			imageComponent = new ImageIcon(fileLink.toURI().toURL());

			// A show is counted only after the icon was built without an exception.
			elementLink.updateStatictics("SHOWED");
		} catch (IOException e) {
			// On failure imageComponent stays null while beforeStartAdvertExists stays true, so
			// toImageIcon can return null in both cases.
			e.printStackTrace();
		}
	}// :~

	/**
	 * Получить рекламный элемент для отображения на текущей итерации.
	 * @return рекламный элемент для отображения
	 */
	private BeforeStartBaseElement getElementForShow() {
		// Round robin carried across launches by the persisted needToShow flags. The first flagged
		// element is returned, its flag is cleared, and the next one (wrapping to 0) is flagged.
		// With three elements, flags false,true,false return index 1 and become false,false,true.
		// The next launch returns index 2 and leaves true,false,false. If no flag is set, the last
		// element is returned and the first one is flagged. With one element the flag is cleared
		// and then set again, so it stays true. Later flagged elements are left as they are. An
		// empty list returns null.
		boolean needToShow = false;
		BeforeStartBaseElement result = null;
		int elementsCount = cabeList.size();
		int nextIndex = -1;

		for (int i = 0; i < elementsCount; i++) {
			result = (BeforeStartBaseElement)cabeList.get(i);
			needToShow = result.isNeedToShow();

			if (needToShow) {
				result.setNeedToShow(false);

				nextIndex = (i == elementsCount - 1)?0:i + 1;
				((BeforeStartBaseElement)cabeList.get(nextIndex)).setNeedToShow(true);
				break;
			} else if (!needToShow&&i == elementsCount - 1) {
				result = (BeforeStartBaseElement)cabeList.get(i);
				nextIndex = 0;
				((BeforeStartBaseElement)cabeList.get(nextIndex)).setNeedToShow(true);
				break;
			}// :~
		}// :~
		return result;
	}// :~

	/**
	 * Получить единственный экземпляр данного класса.
	 * @return единственный экземпляр данного класса.
	 */
	public static BeforeStartAdvert getInstance() {
		return instance;
	}// :~

	/**
	 * Адаптировать данные к типу ImageIcon
	 * @return объект типа ImageIcon
	 */
	public ImageIcon toImageIcon() {
		return imageComponent;
	}// :~

	/**
	 * Установить признак существования действующих рекламных элементов
	 * предстартового типа в системе.
	 * @param beforeStartAdvertExists
	 */
	public void setBeforeStartAdvertExists(boolean beforeStartAdvertExists) {
		this.beforeStartAdvertExists = beforeStartAdvertExists;
	}// :~

	/**
	 * Возвратить значение признак существования действующих рекламных элементов
	 * предстартового типа в системе.
	 * @return значение признак существования действующих рекламных элементов
	 * 	предстартового типа в системе.
	 */
	public boolean isBeforeStartAdvertExists() {
		return beforeStartAdvertExists;
	}// :~
}// :~
