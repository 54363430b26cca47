package ru.selvotro.grossbuch.advert.common;

import org.apache.xpath.NodeSet;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import ru.selvotro.common.advert.GBAdvertSystemResponse;
import ru.selvotro.common.advert.GBZipedData;
import ru.selvotro.grossbuch.advert.common.exception.AdvertSystemException;
import ru.selvotro.grossbuch.client.envs.AdvertEnvVariables;
import ru.selvotro.grossbuch.utils.ArchiveKeyHelper;
import ru.selvotro.grossbuch.utils.CipherHelper;

/**
 * Класс - хранилище модулей рекламной системы в системе - обеспечивает
 * хранение структуры рекламной системы в соответствии с ее текущей
 * конфигурацией, а также поддерживает ее актуальность.
 */
public class AdvertConfiguration implements PropertyChangeListener {

	/**
	 * Полная структура рекламной системы
	 */
	private Document advertFullConfiguration;

	/**
	 * Ссылка на единственный экземпляр данного класса
	 */
	private static AdvertConfiguration instance = new AdvertConfiguration();

	/**
	 * Приватный конструктор
	 */
	private AdvertConfiguration() {
		// создаем рекламную структуру, если ее нет
		try {
			// The order is required because cleanOldAdvertData reads the parsed document. If
			// loading fails, no directory is removed and the default structure is built instead.
			initAdvertFullConfiguration();
			cleanOldAdvertData();
		} catch (AdvertSystemException e) {
			advertFullConfiguration = AdvertSystemBuilder.getInstance().createDefaultStructure();
		}// :~
	}// :~

	/**
	 * Получить единственный экземпляр данного класса
	 * @return объект типа AdvertConfiguration (единственный экземпляр данного
	 * 	класса)
	 */
	public static AdvertConfiguration getInstance() {
		return instance;
	}// :~

	/**
	 * Получить полную модель рекламной системы
	 * @return полная модель рекламной системы
	 */
	public Document getAdvertFullConfiguration() {
		return advertFullConfiguration;
	}// :~

	/**
	 * Получить нод - структуру баннерной секции
	 * @return нод - структуру баннерной секции
	 */
	public NodeList getAdvertBannerConfiguration() {
		return getAdvertConfigurationByType("banner");
	}// :~

	/**
	 * Получить нод - структуру предстартовой секции
	 * @return нод - структуру предстартовой секции
	 */
	public NodeList getAdvertBeforeStartConfiguration() {
		return getAdvertConfigurationByType("beforestart");
	}// :~

	/**
	 * Получить нод - структуру послестартовой секции
	 * @return нод - структуру послестартовой секции
	 */
	public NodeList getAdvertAfterStartConfiguration() {
		return getAdvertConfigurationByType("asadvert");
	}// :~

	/**
	 *Получить нод - структуру журнальной секции
	 * @return нод - структуру журнальной секции
	 */
	public NodeList getAdvertJournalConfiguration() {
		return getAdvertConfigurationByType("article");
	}// :~

	/**
	 * Получить нод - структуру спонсорской секции
	 * @return нод - структуру спонсорской секции
	 */
	public NodeList getAdvertSponserConfiguration() {
		return getAdvertConfigurationByType("sponsor");
	}// :~

	/**
	 * Получить нод - структуру кредитной секции
	 * @return нод - структуру кредитной секции
	 */
	public NodeList getAdvertCreditConfiguration() {
		return getAdvertConfigurationByType("credit_account");
	}// :~

	/**
	 * Получить нод - структуру секции кредитных карт
	 * @return нод - структуру секции кредитных карт
	 */
	public NodeList getAdvertCreditCardConfiguration() {
		return getAdvertConfigurationByType("creditcard_account");
	}// :~

	/**
	 * Получить нод - структуру депозитной секции
	 * @return нод - структуру депозитной секции
	 */
	public NodeList getAdvertDepositConfiguration() {
		return getAdvertConfigurationByType("deposit_account");
	}// :~

	/**
	 * Получить нод - структуру банковской секции
	 * @return нод - структуру банковской секции
	 */
	public NodeList getAdvertBankConfiguration() {
		return getAdvertConfigurationByType("bank_account");
	}// :~

	/**
	 * Получить нод - структуру секции по ключевому слову типа
	 * @param inType ключевое слово типа
	 * @return нод - структуру секции по ключевому слову типа
	 */
	private NodeList getAdvertConfigurationByType(String inType) {
		NodeSet resultConfiguration = new NodeSet();
		// getElementsByTagName finds advertModule elements at any depth. A module without
		// moduleType gives an empty string, which matches no non-empty type. The comparison
		// ignores case.
		NodeList tempList = advertFullConfiguration.getElementsByTagName("advertModule");
		String currentElementType = null;
		int tempListLength = tempList.getLength();

		for (int i = 0; i < tempListLength; i++) {
			currentElementType = ((Element)tempList.item(i)).getAttribute("moduleType");

			if (currentElementType.equalsIgnoreCase(inType)) {
				// Deep clones are returned, so callers changing them do not alter
				// advertFullConfiguration.
				resultConfiguration.addElement(tempList.item(i).cloneNode(true));
			}
		}// :~

		resultConfiguration.setShouldCacheNodes(true);
		return resultConfiguration;
	}// :~

	/**
	 * Удалить старые данные о неактуальной конфигурации
	 */
	private void cleanOldAdvertData() {
		String pathToAdvertStore = AdvertEnvVariables.getInstance().getAdvertRootDir()
				+ System.getProperty("file.separator");
		File advertRootDir = new File(pathToAdvertStore);
		File[] advertDataList = advertRootDir.listFiles();
		File currentFileOrDir = null;
		int advertDataListSize = advertDataList.length;

		for (int i = advertDataListSize - 1; i >= 0; i--) {
			currentFileOrDir = advertDataList[i];
			// Only subdirectories are considered, and plain files in the root are kept. A
			// directory survives if its name equals some moduleUniqueID, ignoring case. Otherwise
			// it is removed with all its contents.
			if (currentFileOrDir.isDirectory()) {
				NodeList tempList = advertFullConfiguration.getElementsByTagName("advertModule");
				int tempListLength = tempList.getLength();
				String currentElementID = null;
				boolean isActual = false;

				for (int j = 0; j < tempListLength; j++) {
					currentElementID = ((Element)tempList.item(j)).getAttribute("moduleUniqueID");

					if (currentElementID.equalsIgnoreCase(currentFileOrDir.getName())) {
						isActual = true;
						break;
					}
				}// :~

				if (!isActual) {
					deleteNonEmptyDirectory(currentFileOrDir);
				}
			}// :~
		}// :~
	}// :~

	/**
	 * Удаление директории с файлами
	 * @param path директория с файлами
	 * @return true - если все прошло как надо, false - иначе
	 */
	private boolean deleteNonEmptyDirectory(File path) {
		// Children are deleted first because File.delete fails on a non-empty directory. The
		// result reflects only the final delete, so failures deeper down are not reported.
		if (path.exists()) {
			File[] files = path.listFiles();
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					deleteNonEmptyDirectory(files[i]);
				} else {
					files[i].delete();
				}
			}
		}
		return (path.delete());
	}// :~

	/**
	 * Инициализация конфигурации рекламной системы
	 * @throws AdvertSystemException если структура модели рекламной системы
	 * 	повреждена
	 */
	private void initAdvertFullConfiguration() throws AdvertSystemException {
		String passwordString = ArchiveKeyHelper.getKey();

		DocumentBuilderFactory factory = null;
		DocumentBuilder builder = null;
		String decipheredDescriptorString = null;
		File xmlFile = new File(AdvertEnvVariables.getInstance().getAdvertDescFilePath());
		// The buffer is sized before the existence check, and a missing file has length 0.
		// The int cast truncates lengths above Integer.MAX_VALUE, so the descriptor must stay under 2
		// GB.
		byte[] array = new byte[(int) xmlFile.length()];

		FileInputStream fisLink = null;

		if (xmlFile.exists()) {
			try {
				fisLink = new FileInputStream(xmlFile);
				fisLink.read(array);
				// The file holds the descriptor enciphered with the key from ArchiveKeyHelper, and
				// only the deciphered text is parsed.
				decipheredDescriptorString = CipherHelper.decipherByteArrayWrapper(array, passwordString);
				factory = DocumentBuilderFactory.newInstance();
				// внешние сущности не загружаются
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				builder = factory.newDocumentBuilder();
				advertFullConfiguration = builder.parse(new InputSource(new StringReader(decipheredDescriptorString)));
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
				// Every failure, including a missing file, ends as AdvertSystemException with code
				// 2, and the constructor responds to it with the default structure.
				throw new AdvertSystemException(AdvertSystemException.AS_CONFIGFILE_CORRUPT_EXCEPTION);
			} catch (SAXException e) {
				e.printStackTrace();
				throw new AdvertSystemException(AdvertSystemException.AS_CONFIGFILE_CORRUPT_EXCEPTION);
			} catch (IOException e) {
				e.printStackTrace();
				throw new AdvertSystemException(AdvertSystemException.AS_CONFIGFILE_CORRUPT_EXCEPTION);
			} finally {
				try {
					if (fisLink != null) {
						fisLink.close();
					}
				} catch (IOException e) {
					if (fisLink != null) {
						fisLink = null;
					}
				}
			}// :~

		} else {
			throw new AdvertSystemException(AdvertSystemException.AS_CONFIGFILE_CORRUPT_EXCEPTION);
		}// :~
	}// :~

	/**
	 * Слушатель изменения свойств (пустая реализация)
	 */
	public void propertyChange(PropertyChangeEvent evt) {

	}// :~

	/**
	 * Обновить данные и конфигурацию рекламной системы на диске
	 * @param inResponse данные для апдейта
	 */
	public void updateAdvertDataFromServer(GBAdvertSystemResponse inResponse) {
		// The steps run in order: config, data, statistics. An IOException skips the rest, so
		// statistics are cleared only after both writes succeed. The document in memory is not
		// reparsed here, and the new descriptor is read on the next construction.
		byte[] configData = inResponse.getAdvertSystemConfiguration();
		Vector<GBZipedData> advertData = inResponse.getAdvertList();

		try {
			// обновить файл конфигурации рекламной системы
			updateAdvertConfigFromServer(configData);
			// обновить данные рекламной системы
			updateAdvertAdtualDataFromServer(advertData);
			// очистить статистику
			cleanStatistics();
		} catch (IOException e) {
			e.printStackTrace();
		}// :~
	}// :~

	/**
	 * Очистить статистику работы с рекламными модулями
	 */
	public void cleanStatistics() {
		FileOutputStream statDataStream = null;
		byte[] emptyString = new byte[0];

		try {
			// Opening with append false truncates the file or creates it, and writing zero bytes
			// leaves it empty.
			statDataStream = new FileOutputStream(AdvertEnvVariables.getInstance().getAdvertStatFilePath(), false);
			statDataStream.write(emptyString);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (statDataStream != null) {
					statDataStream.close();
				}
			} catch (IOException e) {
				if (statDataStream != null) {
					statDataStream = null;
				}
			}
		}// :~
	}// :~

	/**
	 * Обновить данные рекламной системы, пришедшие с сервера
	 * @param inAdvertData данные рекламной системы, пришедшие с сервера
	 * @throws IOException если возникла исключительная ситуация
	 */
	private void updateAdvertAdtualDataFromServer(Vector<GBZipedData> inAdvertData) throws IOException {
		ZipInputStream currentZIP = null;
		ZipEntry currentZIPEntry = null;
		GBZipedData currentTmpObject = null;
		String currentDirOrFilePath = null;
		String pathToStore = AdvertEnvVariables.getInstance().getAdvertRootDir()
				+ System.getProperty("file.separator");
		int advertDataSize = inAdvertData.size();

		try {
			// storeRootPath ends with the separator so that a sibling sharing the prefix is
			// rejected. For example, with root /data/adv, the entry "../adv2/x" resolves to
			// /data/adv2/x, which does not start with "/data/adv/".
			String storeRootPath = new File(pathToStore).getCanonicalPath() + File.separator;

			for (int i = 0; i < advertDataSize; i++) {
				currentTmpObject = inAdvertData.get(i);
				// Each item is a separate ZIP archive unpacked into the same root, so a later
				// archive overwrites files of the same name from earlier ones.
				currentZIP = new ZipInputStream(new ByteArrayInputStream(currentTmpObject.getConvertedNewData()));

				while ((currentZIPEntry = currentZIP.getNextEntry()) != null) {
					currentDirOrFilePath = pathToStore + currentZIPEntry.getName();
					File resultFile = new File(currentDirOrFilePath);

					// записи, ведущие за пределы каталога рекламы, пропускаются
					if (!resultFile.getCanonicalPath().startsWith(storeRootPath)) {
						continue;
					}

					if (currentZIPEntry.isDirectory()) {
						// mkdir creates a single level only. A file entry whose parent directory
						// does not exist yet cannot be opened, and the whole update aborts, so
						// archives need directory entries before their files.
						resultFile.mkdir();
					} else {
						// copyInputStreamSpecial closes only the file stream, which keeps the ZIP
						// stream open for the next entry.
						copyInputStreamSpecial(currentZIP, new BufferedOutputStream(new FileOutputStream(resultFile)));
					}
				}// :~
			}// :~

			if (currentZIP != null) {
				currentZIP.close();
			}// :~
		} catch (Exception e) {
			// Any failure, runtime ones included, is rethrown as IOException so the caller skips
			// clearing statistics.
			e.printStackTrace();
			throw new IOException();
		}// :~
	}// :~

	/**
	 * Обновить конфигурацию рекламной системы
	 * @param inData конфигурация рекламной системы
	 * @throws IOException если возникла исключительная ситуация
	 */
	private void updateAdvertConfigFromServer(byte[] inData) throws IOException {
		FileOutputStream fos = null;

		try {
			fos = new FileOutputStream(AdvertEnvVariables.getInstance().getAdvertDescFilePath());
			// Bytes are stored as received. initAdvertFullConfiguration deciphers this file on
			// load, so the data must already be enciphered. The file is overwritten, not appended
			// to.
			fos.write(inData);
		} finally {
			if (fos != null) {
				fos.close();
			}
		}// :~
	}// :~

	/**
	 * Копирование потока
	 * @param in исходный поток
	 * @param out целевой поток
	 * @throws IOException если возникла исключительная ситуация
	 */
	private static void copyInputStreamSpecial(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
		int len;

		// For a ZipInputStream, -1 marks the end of the current entry, not of the whole archive.
		try {
			while ((len = in.read(buffer)) >= 0) {
				out.write(buffer, 0, len);
			}
		} finally {
			// Only the output is closed, because the caller's input has to stay open.
			out.close();
		}
	}// :~

}// :~
