package ru.selvotro.grossbuch.advert.common;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

import ru.selvotro.grossbuch.client.envs.AdvertEnvVariables;
import ru.selvotro.grossbuch.utils.ArchiveKeyHelper;
import ru.selvotro.grossbuch.utils.CipherHelper;

/**
 * Построитель структуры рекламной системы на диске: используется, когда
 * описание рекламной системы отсутствует или повреждено.
 */
public class AdvertSystemBuilder {

	/**
	 * Ссылка на единственный экземпляр данного класса
	 */
	private static AdvertSystemBuilder instance = new AdvertSystemBuilder();

	/**
	 * Приватный конструктор
	 */
	private AdvertSystemBuilder() {

	}// :~

	/**
	 * Получить единственный экземпляр данного класса
	 * @return единственный экземпляр данного класса
	 */
	public static AdvertSystemBuilder getInstance() {
		return instance;
	}// :~

	/**
	 * Создать структуру рекламной системы по умолчанию - без модулей: каталог
	 * рекламы, зашифрованное описание и пустой файл статистики. Модули придут
	 * со следующей синхронизацией с сервером.
	 * @return описание рекламной системы по умолчанию
	 */
	public Document createDefaultStructure() {
		Document result = null;

		try {
			result = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (ParserConfigurationException e) {
			throw new IllegalStateException(e);
		}// :~
		result.appendChild(result.createElement("advertSystem"));

		FileOutputStream fos = null;

		try {
			new File(AdvertEnvVariables.getInstance().getAdvertRootDir()).mkdirs();

			ByteArrayOutputStream xmlData = new ByteArrayOutputStream();
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(result), new StreamResult(xmlData));

			// описание хранится зашифрованным, как его читает AdvertConfiguration
			fos = new FileOutputStream(AdvertEnvVariables.getInstance().getAdvertDescFilePath());
			fos.write(CipherHelper.encipherByteArray(xmlData.toByteArray(), ArchiveKeyHelper.getKey()));

			// файл статистики отправляется на сервер при синхронизации
			new File(AdvertEnvVariables.getInstance().getAdvertStatFilePath()).createNewFile();
		} catch (TransformerException e) {
			e.printStackTrace();
		} catch (IOException e) {
			// структура в памяти остается рабочей, на диск ее запишет следующий запуск
			e.printStackTrace();
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}// :~
		return result;
	}// :~

}// :~
