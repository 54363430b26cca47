package ru.selvotro.grossbuch.advert.common;

import java.io.File;
import java.io.IOException;

/**
 * Временная структура рекламной системы - каталог для порождаемых на ходу
 * файлов (карта, оглавление и набор справки журнала).
 */
public class AdvertTempraryStructure {

	/**
	 * Ссылка на единственный экземпляр данного класса
	 */
	private static AdvertTempraryStructure instance = new AdvertTempraryStructure();

	/**
	 * Приватный конструктор
	 */
	private AdvertTempraryStructure() {

	}// :~

	/**
	 * Получить единственный экземпляр данного класса
	 * @return единственный экземпляр данного класса
	 */
	public static AdvertTempraryStructure getInstance() {
		return instance;
	}// :~

	/**
	 * Получить ссылку на временный файл, создав недостающие каталоги
	 * @param inPath путь к файлу
	 * @return ссылка на файл
	 * @throws IOException если каталог файла не удалось создать
	 */
	public File createTempraryFileReference(String inPath) throws IOException {
		File result = new File(inPath);
		File parent = result.getAbsoluteFile().getParentFile();

		if (!parent.isDirectory() && !parent.mkdirs()) {
			throw new IOException("Не удалось создать каталог " + parent);
		}
		return result;
	}// :~

}// :~
