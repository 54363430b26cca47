package ru.selvotro.grossbuch.client.fstructure.validation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.regex.Pattern;

import org.apache.commons.configuration.HierarchicalConfiguration;
import org.apache.commons.configuration.XMLConfiguration;

import ru.selvotro.grossbuch.client.fstructure.actions.IAction;

/**
 * Walks the directory tree against the "root" configuration, records deviations in the ErrorHolder
 * and sends progress strings to observers.
 */
public class FileStructureChecker extends Observable {

	private final XMLConfiguration config;

	private final File rootDir;
	
	private final ErrorHolder errorHolder=new ErrorHolder();
	
	/**
	 * Progress codes: 0 and 100 bracket the whole check, 1 and 2 bracket each folder.
	 */
	private final int PARAM_STARTCHECK=0;
	private final int PARAM_ENDCHECK=100;
	private final int PARAM_STARTFILE=1;
	private final int PARAM_ENDFILE=2;

	public FileStructureChecker(final XMLConfiguration pConfig, final File pRoot) {
		config=pConfig;
		rootDir=pRoot;
	}


/**
 * Проверяет структуру корневого каталога
 * @return true, если обнаружены отклонения в файловой структуре
 */
	public boolean checkRootStructure() {
		// Without this reset, deviations from the previous pass would keep the caller's repair
		// loop running.
		errorHolder.reset();

		shautLaud(PARAM_STARTCHECK);
		
		// A missing root, or a root that is not a directory, is fatal, and no subtree is scanned.
		if (!rootDir.isDirectory()) {
			errorHolder.setState(ErrorHolder.STATE_FATAL); // Data Repository was broken
		}
		else {
			//получаем список файлов и вызываем для каждого проверочную функцию
			checkDir(this.config.configurationAt("root"), rootDir);
		}
		
		shautLaud(PARAM_ENDCHECK);
		
		return errorHolder.isHasErrors();
	}
	
	
	/**
	 * Проверяем структуру отдельного элемента
	 * @param pHConfig
	 * @param pFile
	 */
	private void checkDir(final HierarchicalConfiguration pHConfig,final File pFile) {
		
		shautLaud(PARAM_STARTFILE,pFile);
		
		final String[] listFile = pFile.list();
		final ArrayList<File> blobDirList=new ArrayList<File>(); // список подкаталогов в каторых сможем продолжить проверку
		final ArrayList<File> alienFileList=new ArrayList<File>(); // список файлов которые непредусмотрены конфигом и требуют удаления
		// The loops below address file(i) and dir(i) by these counts. Every file or dir entry
		// therefore needs a name element with a type attribute.
		final List dirConfigs = pHConfig.getList("dir.name[@type]");
		final List fileConfig = pHConfig.getList("file.name[@type]");
		
		// Entries that are neither a regular file nor a directory are ignored.
		for (int i = 0; i < listFile.length; i++) {
			
			final File currFile=new File(pFile,listFile[i]);
			
			if (currFile.isDirectory()) {
				blobDirList.add(currFile);
			}
			else if (currFile.isFile()) {
				alienFileList.add(currFile);
			}
		}
		
		//*** проверяем по конфиг файлам 
		for(int i=0; i<fileConfig.size(); i++) {
			final HierarchicalConfiguration currConfig = pHConfig.configurationAt("file("+i+")");
			// Matched files are removed from alienFileList. All file entries must run before the
			// alien check, so only unexpected files remain.
			checkFileName(currConfig, alienFileList, new ArrayList<File>(),false);
		}
		
		if (alienFileList.size()>0) {
			// обрабатываем "чужие" файлы
			errorHolder.addError(pHConfig, rootDir, alienFileList, IAction.ALIEN_FILES);
		}

		//*** проверяем по конфиг файлам и соотвецтвующим под файлам
		for(int i=0; i<dirConfigs.size(); i++) {
			final HierarchicalConfiguration currConfig = pHConfig.configurationAt("dir("+i+")");
			final ArrayList<File> foundFiles=new ArrayList<File>();
			// Matched directories leave blobDirList and are checked recursively with their own
			// sub-configuration. A directory matching two entries is claimed by the first.
			if (checkFileName(currConfig, blobDirList, foundFiles,true)) {
				// рекурсия по каталогам
				for (int j=0; j<foundFiles.size(); j++) {
					checkDir(currConfig, foundFiles.get(j));
				}
			}
		} 

		if (blobDirList.size()>0) {
			// обрабатываем "чужие" каталоги
			errorHolder.addError(pHConfig, rootDir, blobDirList, IAction.ALIEN_DIRS);
		}
		
		shautLaud(PARAM_ENDFILE,pFile);
		
	}
	/**
	 * 
	 * @param pHConfig - конфиграционные данные об имени файла
	 * @param pFileList - список анализируемых файлов или каталогов
	 * @param pFoundFilesList - Список файлов подходящих под описание
	 * @param pIsDir - параметр указывающий на то какой тип мы проверяем. true-каталог, false-файл
	 * @return true, если найден хотя бы один подходящий файл или каталог
	 */
	private boolean checkFileName(final HierarchicalConfiguration pHConfig, final ArrayList<File> pFileList, final ArrayList<File> pFoundFilesList, final boolean pIsDir) {
		boolean toRecurtion=false;
		int normCount=0;
		
		// получаем количество повторений файла и режим проверки
		final String appeareance=pHConfig.getString("[@appearence]");
		
		boolean isNormalAppr=true;
		int minConfirmCount = 1;
		int minappearence = 0;
		int maxappearence = Integer.MAX_VALUE;
		if (appeareance!=null) {
			if (appeareance.contains("+")) {
				isNormalAppr=false;
				// проверка не на фиксированное количество повторений файла, а на диапазон
				final String[] appers=appeareance.split("\\+");
				minappearence=Integer.parseInt(appers[0]); // нижняя граница диапазона
				if (appers.length==2) {
					maxappearence=Integer.parseInt(appers[1]); // верхняя граница диапазона
				}
			}
			else {
				minConfirmCount=pHConfig.getInt("[@appearence]"); // фиксированное количество срабатываний
			}
		}
			
		

		// Iterating backwards keeps remove(i) from shifting entries not yet visited.
		for (int i=pFileList.size()-1;i>-1;i--) {
			// проходим с конца, чтобы не сбить счетчики
			
			String fileName=pFileList.get(i).getName();
			if (compareNames(pHConfig, fileName)) {
				toRecurtion=true;
				normCount++;
				pFoundFilesList.add(pFileList.get(i));
				pFileList.remove(i);
			}
		}

		// Nothing matched: this is reported as absent only when the minimum is above zero.
		if (!toRecurtion) {
			// возможно следует проверить на случай удаления
			if ((isNormalAppr && minConfirmCount>0)||(!isNormalAppr && minappearence>0))
			{
				//Ошибку - отсутствие каталога или файла
				errorHolder.addError(pHConfig, rootDir, null, (pIsDir ? IAction.ABSENT_DIR: IAction.ABSENT_FILE));
			}
		}
		else {
			// With "0" as a fixed count, any match at all produces WRONG_FILE_NUMBER.
			if ((isNormalAppr && minConfirmCount!=normCount) ||
					(!isNormalAppr && minappearence>normCount) ||
					(!isNormalAppr && maxappearence<normCount))
			{
				//Ошибку - нарушение реквизита appearence
				errorHolder.addError(pHConfig, rootDir, null, IAction.WRONG_FILE_NUMBER);
			}
		}
		return toRecurtion;
	}
	
	/**
	 * функция сравнивает переданное имя с шаблоном
	 * @param pHConfig - параметры каталога
	 * @param pFileName - иимя файла
	 * @return true, если имя подходит под шаблон
	 */
	private boolean compareNames (final HierarchicalConfiguration pHConfig, final String pFileName) {
		boolean result=false;
		
		final String type=pHConfig.getString("name[@type]");
		
		// "exact" compares case-sensitively. "regexp" must match the whole name. Any other type
		// never matches.
		if (type.equalsIgnoreCase("exact")) { 
			// "точное" написание имени
			if (pHConfig.getString("name").equals(pFileName)) {
				result=true;
			}
		}
		else if (type.equalsIgnoreCase("regexp")) {
			// регулярное выражение
			final String pattern = pHConfig.getString("name.regexp");
			if (pattern!=null) { 
				if (Pattern.matches(pattern, pFileName)) {
					result=true;
				}
			}
		}
		return result;
	}

	/**
	 * Функция возвращает хранилище найденных расхождений со структурой
	 * @return
	 */
	public ErrorHolder getErH() {
		return errorHolder;
	}
	
	private void shautLaud(final int pIntValue) {
		setChanged();
		
		String paramString = null;
		switch (pIntValue) {
		case PARAM_STARTCHECK:
			paramString="starting validation of data";
			break;
		case PARAM_ENDCHECK:
			paramString="finish data validation";
			break;
		default:
			paramString="";
			break;
		}
		
		notifyObservers(paramString);		
	}
	
	private void shautLaud(final int pState, final File pFile) {
		
		setChanged();
		
		String paramString = null;

		switch (pState) {
		case PARAM_STARTFILE:

			paramString = "starting folder: '" + pFile.getName() + "' validation";
			break;
		case PARAM_ENDFILE:
			paramString = "finish folder: '" + pFile.getName() + "' validation";
			break;
		default:
			paramString="";
			break;
		}			
		
		notifyObservers(paramString);		
	}

	@Override
	public synchronized void addObserver(final Observer pObserver) {
		super.addObserver(pObserver);
		errorHolder.addObserver(pObserver);
	}

}
