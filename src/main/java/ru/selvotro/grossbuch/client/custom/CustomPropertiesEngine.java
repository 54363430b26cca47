package ru.selvotro.grossbuch.client.custom;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import ru.selvotro.grossbuch.client.envs.EnvEngine;

/**
 * Реализация Singleton паттерна для обеспечения доступа к
 * {@link Properties}. Класс реализует кеширование имени файла с настройками
 * системы.
 * 
 */
public class CustomPropertiesEngine {
	/**
	 * Ссылка на текущий инстанс единственного объекта класса.
	 */
	private static CustomPropertiesEngine instance = new CustomPropertiesEngine();

	private File pFile;

	private Properties prop;

	/**
	 * Возвращает текущий инстанс единственного объекта класса.
	 * 
	 * @return Текущий инстанс единственного объекта класса.
	 */
	public static CustomPropertiesEngine getInstance() {
		return instance;
	}

	/**
	 * Конструктор класса. Осуществляет чтение из файла настроечного файла или
	 * инициализацию его значениями по умолчанию, если файл отсутствует.
	 * 
	 */
	public CustomPropertiesEngine() {
		init();
	}

	/**
	 * Инициализация объекта класса. Чтение из файла настроечного файла
	 * или инициализацию его значениями по умолчанию, если файл отсутствует.
	 * 
	 */
	public void init() {
		InputStream is = null;
		String rootDir = EnvEngine.getInstance().getRootDir();
		// A fresh Properties object replaces the previous one, so calling init again reloads only
		// what is on disk.
		prop = new Properties();

		try {
			// The settings file sits directly in the root directory reported by EnvEngine.
			pFile = new File(rootDir + "/Custom.properties");
			// On first run the bundled defaults are loaded and written out at once, so later runs
			// read the file instead.
			if (!pFile.exists()) {
				is = CustomPropertiesEngine.class
						.getResourceAsStream("/ru/selvotro/grossbuch/client/custom/default.properties");
				prop.load(is);
				writeFile();
			} else {
				is = new FileInputStream(pFile);
				prop.load(is);
			}
		} catch (IOException ioExp) {
			throw new Error(ioExp);
		} catch (Exception smpExp) {
			throw new Error(smpExp);
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				if (is != null) {
					is = null;
				}
			}
		}
	}

	/**
	 * Записать объект {@link #prop}в файл для сохранения настроек пользователя.
	 * 
	 */
	private void writeFile() {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(pFile);
			// The whole property set is rewritten on every save; a null comment leaves only the
			// timestamp header line.
			prop.store(out, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				if (out != null) {
					out = null;
				}
			}
		}

	}

	/**
	 * Проверить наличие ключа в настройках пользователя.
	 * 
	 * @param key
	 *            Искомый ключ
	 * @return Результат проверки
	 */
	public boolean has(String key) {
		boolean ret = false;
		ret = prop.containsKey(key);
		return ret;
	}

	/**
	 * Получить значение, соответствующее ключу.
	 * 
	 * @param key
	 *            Искомый ключ
	 * @return Значение, соответствующее ключу
	 */
	public String get(String key) {
		// Returns null for a key that is absent.
		return prop.getProperty(key);
	}

	/**
	 * Установить значение для указанного ключа в настройках пользователя.
	 * 
	 * @param key
	 *            Указанный ключ
	 * @param value
	 *            Значение, которое требуется установить
	 */
	public void set(String key, String value) {
		prop.setProperty(key, value);
		// Each change is persisted immediately.
		writeFile();
	}

	/**
	 * Добавить настройки к текущим и сохранить их.
	 * 
	 * @param second
	 *            Настройки для записи
	 */
	public void putAll(Properties second) {
		// Entries from second replace existing values with the same key, then everything is saved.
		prop.putAll(second);
		writeFile();
	}
}
