package ru.selvotro.grossbuch.client.custom.log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Properties;
import java.util.logging.Logger;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import ru.selvotro.grossbuch.client.custom.CustomPropertiesEngine;

public class LogProducer {
	
	private static Logger gbLogger = Logger.getLogger(LogProducer.class.getName());
	
	/**
	 * Built eagerly, and construction reads and may write the custom settings, so
	 * CustomPropertiesEngine is initialised first.
	 */
	private static LogProducer instance = new LogProducer();
	
	public static LogProducer getInstance() {
		return instance;
	}
	
	/**
	 * Техническая фабрика преобразователей XSLT
	 */
	private TransformerFactory tFac = TransformerFactory.newInstance();
	
	/**
	 * Флаг изменений
	 */
	private boolean wereChanges = false;
	private boolean news = false;
	private boolean tips = false;
	
	/**
	 * Название текущей версии программы
	 */
	private String versionName;
	
	/**
	 * короткий лог с изменениями для этой версии
	 */
	private byte[] shortLog;
	
	private int currTip = 0;
	private final String keyCurrTip = "tips.curr.number";
	
	/**
	 * Конструктор
	 */
	public LogProducer() {
		init();
	}
	
	private void init() {	
		// News is checked before tips, and both may set wereChanges.
		initVersions();
		initNews();
		initTips();
	}
	
	/**
	 * Инициализация версий
	 */
	private void initVersions() {
		
		Properties vProp = new Properties();
		InputStream vIn = null;
		
		try {
			//ищем файл со свойствами
			vIn = LogProducer.class.getResourceAsStream("/version.properties");
			vProp.load(vIn);
			
		} catch (IOException e) {
			gbLogger.severe(e.getMessage());
			versionName = "1000";
		} finally {
			try { if (vIn != null) vIn.close(); } catch (IOException e) {}
		}
		
		//получаем номер текущей версии
		versionName = vProp.getProperty("curent.version", versionName);
	}
	
	/**
	 * Инициализация советов
	 */
	private void initTips() {
		
		final String key = "tip.tricks.lastshow";
		final String tipswekly = "tips.weekly.show";
		
		//текущее время
		long curr = new Date().getTime();
		//неделя в мс
		long week = 7 * 24 * 60 * 60 * 1000;
		
		//значение по умолчанию - текущее время
		long last = curr;
		
		//если в файле нет такой записи, значит первый запуск
		if (!CustomPropertiesEngine.getInstance().has(key)) {
			
			//записываем в файл текущее время
			CustomPropertiesEngine.getInstance().set(key, String.valueOf(last));
			//записываем в файл первоначальное значение для индикатора показа
			CustomPropertiesEngine.getInstance().set(tipswekly, "true");
			//записываем в файл первоначальное значение для тек.номера совета
			CustomPropertiesEngine.getInstance().set(keyCurrTip, String.valueOf(currTip));
			
			//читаем из файла
			} else {
				
				String val = CustomPropertiesEngine.getInstance().get(key);
				// This key is written together with the last-show time on first start, so it must
				// hold an integer whenever that time exists. Otherwise parseInt throws out of the
				// constructor.
				currTip = Integer.parseInt(CustomPropertiesEngine.getInstance().get(keyCurrTip));
			
				// On first start last stays equal to curr, so no tips show until a week has
				// passed.
				last = Long.parseLong(val);
			}
		
		//проверка показа советов каждую неделю
		if (
			CustomPropertiesEngine.getInstance().get(tipswekly).equalsIgnoreCase("true")
			&& (last + week < curr)
		
			) {
			//записываем в файл время этого показа
			CustomPropertiesEngine.getInstance().set(key, String.valueOf(curr));
			
			//изменения имели место быть
			wereChanges = true;
			//показываем советы
			tips = true;
			
		}
	}
	
	
	/**
	 * Инициализация новостей
	 */
	private void initNews() {
		
		//список актуальных изменений
		final String summaryPath = "/ru/selvotro/grossbuch/client/custom/log/resources/maxver.xslt";
		
		//построение изменений для текущей версии
		final String changePath = "/ru/selvotro/grossbuch/client/custom/log/resources/cut.xslt";
		
		final String shortVerPath = "/ru/selvotro/grossbuch/client/custom/log/resources/maxver_name.xslt";
		
		//получаем node app.version 
		final String key = "app.version";
		// Both this stored value and the XSLT result are parsed as integers below, so both must be
		// numeric strings.
		final String val = CustomPropertiesEngine.getInstance().get(key);
		
		//поток с актуальными изменениями
		InputStream changesXML;
		
		//параметр 
		Transformer tr;
		//макс версия
		String maxVer;
		//результат трансформации
		byte[] maxVerB;
		
		//читаем список актуальных изменений
		changesXML = getFullLog();
		//определяем акутальную версию 
		tr = prepareTransformer(summaryPath);
		tr.setParameter("id", val);
		// getFullLog opens a fresh stream on each call. A stream used up by one transform is never
		// reused, which is why the log is fetched again below.
		maxVerB = runTransformer(tr, changesXML);
		//нашли ли какие нибудь версии
		maxVer = new String(maxVerB).trim();
		
		//проверяем почему не находятся версии
		changesXML = getFullLog();
		tr = prepareTransformer(shortVerPath); 
		tr.setParameter("id", val);
		// The output of this run is dropped.
		runTransformer(tr, changesXML);
		
		
		//если текущая версия установлена меньше чем есть актуальная
		if (Integer.parseInt(maxVer) > Integer.parseInt(val)) {
			
			//трансформация актуальных изменений для текущей версии
			tr = prepareTransformer(changePath);
			tr.setParameter("id", val);
			shortLog = runTransformer(tr, getFullLog());
			
			//изменения имели место быть
			wereChanges = true;
			news = true;
			
			//сохраняем новое значение текущей версии
			CustomPropertiesEngine.getInstance().set(key, maxVer);
		}
	}
	
	/**
	 * Проверка на наличие изменений
	 */
	public boolean wereChanges() {
		return wereChanges;
	}
	
	
	/**
	 * Возвращает протоколы всех версий
	 */
	private InputStream getFullLog() {
		return LogProducer.class.getResourceAsStream("/ru/selvotro/grossbuch/client/custom/log/resources/log.xml");
	}

	
	/**
	 * Возвращает протоколы всех пропущенных версий
	 */
	private InputStream getShortLog() {
		// shortLog is only filled when initNews found a newer version. Otherwise it is null and
		// this returns null.
		ByteArrayInputStream changes = null;
		
		try {
			changes = new ByteArrayInputStream(shortLog);
			
		} catch (Exception e) {
			try { if (changes!=null) changes.close(); } catch (IOException e1) {}
		}
		
		return changes;
	}
	
	
	/**
	 * Готовит трансформер
	 * @param path- пусть к файлу трансформации
	 */
	private Transformer prepareTransformer(String path) {
		InputStream transform = null;
		StreamSource tS = null;
		Transformer  tr = null;
		
		try {
			// The stylesheet stream can be closed in finally because newTransformer has already
			// read it. A configuration error stops everything as an Error.
			transform = LogProducer.class.getResourceAsStream(path);
			
			tS = new StreamSource(transform);
			tr = tFac.newTransformer(tS);
			
		} catch (TransformerConfigurationException e) {
			
			throw new Error(e);
			
		} finally {
			try { if(transform !=null) transform.close(); } catch (IOException e) {}
		}
		
		return tr;
	}
	
	
	/**
	 * Производит трансформацию
	 */
	private byte[] runTransformer(Transformer tr, InputStream source) {
		
	    byte[] bytes = null;
	    ByteArrayOutputStream out = new ByteArrayOutputStream();
	    StreamResult res = new StreamResult(out);
	    
	    try {
			// On a TransformerException the result stays null, so callers must handle a null
			// array.
			tr.transform(new StreamSource(source), res);
			
			bytes = out.toByteArray();
			
		} catch (TransformerException e) {
			e.printStackTrace();
			
		} finally {
			try { if(out !=null) out.close(); } catch (IOException e) {}		
			try { if(source !=null) source.close(); } catch (IOException e) {}
		}
		
		return bytes;
	}
	
	
	private Transformer userTransformer;
	
	
	public byte[] getTip() {
		
		byte[] tip = null;
		final String tipsPath = "/ru/selvotro/grossbuch/client/custom/log/resources/tips.xslt";
		final String logXML = "/ru/selvotro/grossbuch/client/custom/log/resources/tips.xml";
		
		InputStream log = null;
		Transformer trs = null;
		
		try {
			log = LogProducer.class.getResourceAsStream(logXML);
			
			trs = prepareTransformer(tipsPath);
			
			//последний номер совета
			trs.setParameter("lastElem", String.valueOf(currTip));
			
			tip = runTransformer(trs, log);
			
			//увеличиваем значение счетчика для выборки советов
			currTip++;
			//записываем в файл последнее значение для сохранения показа
			CustomPropertiesEngine.getInstance().set(keyCurrTip, String.valueOf(currTip));
			
		} catch (Exception e) {
			
		} finally {
			try { if (log !=null) log.close(); } catch (IOException e) {}
		}
		
		return tip;
	}
	
	
	/**
	 * Возвращает отформатированный вид изменений для пользователя, исходя из переданного набора изменений
	 */
	public byte[] getUserLog(boolean ignore) {
		
		byte[] log = null;
		InputStream changes = null;
		
		try {
			
			// A true argument formats every version's log, false only the missed versions kept in
			// shortLog.
			changes = ignore ? getFullLog() : getShortLog();
			
			// The user-view transformer is built once and then reused for later calls.
			if (userTransformer == null) {
				final String userViewPath = "/ru/selvotro/grossbuch/client/custom/log/resources/userlog.xslt";
				userTransformer = prepareTransformer(userViewPath);
			}
			
			log = runTransformer(userTransformer, changes);
			
		} catch (Exception e) {
			
		} finally {
			try { if(changes !=null) changes.close(); } catch (IOException e) {}
		}
		
		return log;
	}
	
	
	/**
	 * Возвращает текущее имя версии
	 */
	public String getVersionName() {
		return versionName;
	}
	
	/**
	 * Возвращает true - если нужно показать советы, false - если нет
	 */
	public boolean isTips() {
		return tips;
	}
	
	/**
	 * Возвращает true - если изменения есть, false - если нет
	 */
	public boolean isNews() {
		return news;
	}
	
	
	
	
	
}
