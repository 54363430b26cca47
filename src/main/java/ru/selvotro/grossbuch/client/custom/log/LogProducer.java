package ru.selvotro.grossbuch.client.custom.log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import ru.selvotro.grossbuch.client.custom.CustomPropertiesEngine;

/**
 * Производитель лога.
 *
 */
public class LogProducer {
	/**
	 * Единственный экземпляр класса.
	 */
	private static LogProducer instance = new LogProducer();

	/**
	 * Фабрика для подготовки трансформеров.
	 */
	private TransformerFactory tFac = TransformerFactory.newInstance();
	
	/**
	 * Трансформер для преобразования журнала в журнал с информацией о
	 * выпущенных обновлениях.
	 */
	private Transformer userTransformer;
	
	/**
	 * Были ли новые данные. 
	 */
	private boolean wereChanges = false;
	
	/**
	 * Произошли ли изменения, оповещающие пользователя о новом выпуске.
	 */
	private boolean news = false;
	
	/**
	 * Произошли ли изменения, оповещающие пользователя о новом совете.
	 */
	private boolean tips = false;
	
	/**
	 * Имя версии.
	 */
	private String versionName;
	
	/**
	 * Хранилище короткого лога.
	 */
	private byte[] shortLog;
	
	/**
	 * Номер текущего совета.
	 */
	private int currTip = 0;
	
	/**
	 * Ключ номера текущего совета.
	 */
	private final String keyCurrTip = "tips.curr.number";
	
	/**
	 * Получить единственный экземпляр класса.
	 * 
	 * @return Единственный экземпляр класса
	 */
	public static LogProducer getInstance() {
		return instance;
	}

	/**
	 * Конструктор по умолчанию.
	 */
	public LogProducer() {
		init();
	}
	
	/**
	 * Инициализация.
	 */
	private void init() {
		initNews();
		initTips();
		
	}
	
	/**
	 * Инициализация советов.
	 * 
	 */
	private void initTips() {
		String key = "tip.tricks.lastshow";
		String keyWeekly = "tips.weekly.show";
		long lastShow;
		
		long currTime = new Date().getTime();
		lastShow = currTime;
		
		
		// On first run this records now as the last show, enables weekly tips and starts at tip
		// zero, so the first tip appears only a week later.
		if(!CustomPropertiesEngine.getInstance().has(
				key)){
			CustomPropertiesEngine.getInstance()
					.set(key, String.valueOf(lastShow));
			CustomPropertiesEngine.getInstance()
				.set(keyWeekly, "true");
			CustomPropertiesEngine.getInstance().set(keyCurrTip, String.valueOf(currTip));
		} else {
			String sec = 
				CustomPropertiesEngine.getInstance()
					.get(key);
			// The tip number is expected to have been stored together with the last-show time; a
			// missing value makes parseInt throw.
			currTip = Integer.parseInt(CustomPropertiesEngine.getInstance()
					.get(keyCurrTip));
			lastShow = Long.parseLong(sec);
		}
		//Если прошло больше недели
		if(CustomPropertiesEngine.getInstance()
							.get(keyWeekly).equalsIgnoreCase("true") &&
				lastShow+604800000l < currTime){
			// Resetting the time means the next tip is due a week from now.
			CustomPropertiesEngine.getInstance()
				.set(key, String.valueOf(currTime));
			wereChanges = true;
			tips = true;
		}
	}
	
	/**
	 * Инициализация новостей.
	 */
	private void initNews() {
		
		// Versions are compared as integers, so app.version must hold a plain integer string.
		String currVersionString = CustomPropertiesEngine.getInstance().get("app.version");
		// A stream is consumed by one transform, so each run below opens the log again.
		InputStream is = getFullLog();
		Transformer maxVer = prepareTransformer("/ru/selvotro/grossbuch/client/custom/log/resources/maxver.xslt");
		maxVer.setParameter("id", currVersionString);
		byte[] mv = runTransformer(maxVer, is);
		closeStream(is);
		// The output must parse as an integer at the comparison below; trim drops surrounding
		// whitespace.
		String mvs = new String(mv).trim();
		
		is = getFullLog();
		maxVer = prepareTransformer("/ru/selvotro/grossbuch/client/custom/log/resources/maxver_name.xslt");
		maxVer.setParameter("id", currVersionString);
		mv = runTransformer(maxVer, is);
		closeStream(is);
		versionName = new String(mv).trim();
		
		// News is raised only when the log holds a newer version, e.g. 12 against a stored 10. The
		// short log is then the log cut with the stored version as id.
		if(Integer.parseInt(mvs)>Integer.parseInt(currVersionString)){
			Transformer cut = prepareTransformer("/ru/selvotro/grossbuch/client/custom/log/resources/cut.xslt");
			cut.setParameter("id", currVersionString);
			is = getFullLog();
			shortLog = runTransformer(cut, is);
			closeStream(is);
			
			wereChanges = true;
			news = true;
			
			// Storing the newer version means the same news is not reported on the next start.
			CustomPropertiesEngine.getInstance()
				.set("app.version", mvs);
		}
	}
	
	/**
	 * Произошли ли изменения, оповещающие пользователя о новом выпуске или
	 * появлении совета.
	 * 
	 * @return {@code true}, если имеются поправки
	 */
	public boolean wereChanges(){
		return wereChanges;
	}
	
	/**
	 * Получить полный лог
	 * 
	 * @return Полный лог
	 */
	private InputStream getFullLog(){
		return LogProducer.class.getResourceAsStream("/ru/selvotro/grossbuch/client/custom/log/resources/log.xml");
	}
	
	/**
	 * Закрыть поток, если он открыт.
	 * 
	 * @param s
	 *            Поток
	 */
	private void closeStream(InputStream s){
		if (s != null) {
			try {
				s.close();
			} catch (IOException e) {
			}
		}
	}
	
	/**
	 * Получить короткий лог
	 * 
	 * @return Короткий лог
	 */
	private InputStream getShortLog(){
		ByteArrayInputStream resultStream = null;
		try {
			// shortLog is filled only when initNews found a newer version.
			resultStream = new ByteArrayInputStream(shortLog);
		} catch (Exception exp) {
			try {
				if (resultStream != null) resultStream.close();
			} catch (IOException e) {
				if (resultStream != null) {
					resultStream = null;
				}
			}
		}
		return resultStream;
	}
	
	/**
	 * Сгенерировать трансформер
	 * 
	 * @param resName
	 *            Имя шаблона
	 * @return Трансформер
	 */
	private Transformer prepareTransformer(String resName){
		InputStream xs = null;
		StreamSource sts = null;
		Transformer result = null;
		try {
			xs = LogProducer.class.getResourceAsStream(resName);
			sts = new StreamSource(xs);
			// A template that fails to compile is fatal.
			result = tFac.newTransformer(sts);
		} catch (TransformerConfigurationException e) {
			throw new Error(e);
		} finally{
			try {
				xs.close();
			} catch (IOException e) {
				if (xs != null) {
					xs = null;
				}
			}
		}
		return  result;
	}
	
	/**
	 * Применить преобразование к входному потоку
	 * 
	 * @param t
	 *            Трансформер
	 * @param is
	 *            Входной поток
	 * @return Результат преобразования
	 */
	private byte[] runTransformer(Transformer t, InputStream is){
		byte[] resultArray = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		StreamResult sr = new StreamResult(baos);

		try {
			t.transform(new StreamSource(is), sr);
			resultArray = baos.toByteArray();
		} catch (TransformerException e) {
			e.printStackTrace();
		} finally {
			try {
				baos.close();
			} catch (IOException e) {
				if (baos != null) {
					baos = null;
				}
			}
		}
		// Stays null when the transform fails, so callers get null rather than partial output.
		return resultArray;	
	}
	
	/**
	 * Получить очередной совет.
	 * 
	 * @return Очередной совет
	 */
	public byte[] getTip(){
		byte[] resultArray = null;
		InputStream is = null;
		try {
			is = LogProducer.class.getResourceAsStream("/ru/selvotro/grossbuch/client/custom/log/resources/tips.xml");
			Transformer tf = prepareTransformer("/ru/selvotro/grossbuch/client/custom/log/resources/tips.xslt");
			// lastElem is the number of tips shown so far. The counter advances and is saved after
			// every call, even when the result is null, so the next call or run gets the following
			// tip.
			tf.setParameter("lastElem", String.valueOf(currTip));
			resultArray = runTransformer(tf, is);
			++currTip;
			
			CustomPropertiesEngine.getInstance()
				.set(keyCurrTip,  String.valueOf(currTip));
		} catch (Exception e) {
		} finally{
			try {
				is.close();
			} catch (IOException e) {
				if (is != null) {
					is = null;
				}
			}
		}
		return resultArray;
	}
	
	/**
	 * Получить данные о новостях или полный лог.
	 * 
	 * @param full
	 *            Если {@code true}, то возвращается полный лог
	 * @return Данные о новостях или полный лог
	 */
	public byte[] getUserLog(boolean full){
		byte[] resultArray = null;
		InputStream is = null;
		try {
			is = (full)?getFullLog():getShortLog();
			// The user-log template is compiled once and reused for both full and short logs.
			if(userTransformer == null){
				userTransformer = prepareTransformer("/ru/selvotro/grossbuch/client/custom/log/resources/userlog.xslt");
			}
			resultArray = runTransformer(userTransformer, is);
		} catch (Exception e) {
		} finally{
			try {
				if (is != null) is.close();
			} catch (IOException e) {
				if (is != null) {
					is = null;
				}
			}
		}
		return resultArray;
	}
	
	/**
	 * Получить имя версии.
	 * 
	 * @return Имя версии.
	 */
	public String getVersionName() {
		return versionName;
	}

	/**
	 * Произошли ли изменения, оповещающие пользователя о новом выпуске.
	 * 
	 * @return {@code true}, если изменения произошли
	 */
	public boolean isNews() {
		return news;
	}

	/**
	 * Произошли ли изменения, оповещающие пользователя о новом совете.
	 * 
	 * @return {@code true}, если изменения произошли
	 */
	public boolean isTips() {
		return tips;
	}
}
