/*
 * Keeps one Properties store that is mirrored in Custom.properties under the root directory given
 * by EnvEngine. On construction, init reads that file if it exists; otherwise it loads the bundled
 * default.properties and writes it out as the new file. Reads go to memory only, while set and
 * putAll change memory and then rewrite the whole file.
 */
package ru.selvotro.grossbuch.client.custom;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import ru.selvotro.grossbuch.client.envs.EnvEngine;

public class CustomPropertiesEngine {
	
	/**
	 * Built when the class loads, so EnvEngine must already supply a root directory by then.
	 */
	private static CustomPropertiesEngine instance = new CustomPropertiesEngine();
	
	public static CustomPropertiesEngine getInstance() {
		return instance;
	}
	
	private Properties prop;
	
	private File pFile;
	
	/**
	 * Конструктор
	 */
	public CustomPropertiesEngine() {
		init();
	}
	
	/**
	 * проверить существует ли файл. если не существует - создаем его, прописываем в него стандартные настройки, если существует - читаем его.
	 */
	public void init() {
		
		InputStream in = null;
		prop = new Properties();
		
		final String root = EnvEngine.getInstance().getRootDir();
		
		try {
			
			//пробуем прочитать файл
			pFile = new File(root + "/Custom.properties");

			// On the first run, defaults come from the classpath and are copied to disk, so later
			// starts read the file instead.
			if (!pFile.exists()) { // если возвращает false

				in = CustomPropertiesEngine.class.getResourceAsStream("/ru/selvotro/grossbuch/client/custom/default.properties");
				
				prop.load(in);

				//пишем в файл
				writeFile();
				
			} else {
				//читаем файл
				in = new FileInputStream(pFile);
				prop.load(in);
			}
			
		} catch (IOException e) {
			// Any load failure becomes an Error, so construction fails instead of going on with
			// empty settings.
			throw new Error(e);
			
		} catch (Exception e) {
			throw new Error(e);
			
		} finally {
			try { 
				if (in !=null) in.close(); 
			} catch (IOException e) {}
		}
		
	}
	
	/**
	 * Replaces the file with every current entry; failures are only printed, so callers are not
	 * told the write failed.
	 */
	private void writeFile() {

		FileOutputStream out = null;
		
		try {
			
			out = new FileOutputStream(pFile);
			prop.store(out, null);
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			
		} catch (IOException e) {
			e.printStackTrace();
			
		} finally {
			try { if (out!=null) out.close(); } catch (IOException e) {}
		}	
	}
	
	
	//----------- ДОСТУП К СВОЙСТВАМ --------------//

	public boolean has(String key) {
		boolean has = false;
		return prop.containsKey(key);
	}
	
	public String get(String key) {
		return prop.getProperty(key);
	}
	
	public void set(String key, String value) {
		prop.setProperty(key, value);
		writeFile();
	}
	
	public void putAll(Properties props) {
		prop.putAll(props);
		writeFile();
	}
	
}
