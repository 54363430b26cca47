package ru.selvotro.grossbuch.client.gui.wizards.update.helper;

import java.awt.Component;
import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import javax.swing.ImageIcon;

/**
 * Класс для хранения вспомогательных методов для работы с UpdateWizard
 */
public class Helper {
	static private Logger gbLogger=Logger.getLogger(Helper.class.getName());
	/**
	 * Получение строк из файла ресурсов
	 * @param key
	 * @return String
	 */
	public static String getTextStringByKey(String key){
		return ResourceBundle.getBundle("ru.selvotro.grossbuch.client.gui.wizards.update.resources.Wizard").getString(key);
	}
	/**
	 * Преобразование файло с HTML в строку
	 * @param htmlResourceFile - путь к файлу
	 * @return String - строка (в кодировке utf8)
	 */
	public static String getHTMLStringByPath(String htmlResourceFile){
		// read the html from the classpath resource
	    String line = "";
	    StringBuffer htmlPage =new StringBuffer();
	    BufferedReader reader=null;
	    try{
	      reader = new BufferedReader(
	              new InputStreamReader(Helper.class.getResourceAsStream(htmlResourceFile),"utf8"));
	      // readLine drops line terminators, so the lines are joined with nothing between them. An
	      // IOException is logged and the text read up to that point is returned.
	      while(line != null){
	        line = reader.readLine();
	        if (line != null) htmlPage.append(line);
	      }
	    }
	    catch(IOException e){
	    	gbLogger.severe(e.getMessage());
	    }
	    String refinedHTMLPage = htmlPage.toString();
	    try{
	      if(reader!=null){
	    	  reader.close();
	      }
	    }catch(IOException e){
	    	gbLogger.severe(e.getMessage());
	    }
		return refinedHTMLPage;
	}
	/**
	 * Загрузка картинок по учтенным путям
	 * @param path - путь к иконке
	 * @return ImageIcon - загруженная картинка
	 */
	public static ImageIcon loadImage(String path) {
		ImageIcon image = null;
		try {
			// Any exception while loading is logged and rethrown as IllegalArgumentException
			// naming the path.
			image = new ImageIcon(Helper.class.getResource(path));
			return image;
		} catch (Exception e) {
			gbLogger.severe(e.getMessage());
			throw new IllegalArgumentException("Unable to load image: " + path);
		}
	}
	/**
	 * Uses the component's current size, so call it after pack or setSize. At size 0x0 the
	 * top-left corner lands on the screen centre. Example: a 400x300 window on a 1280x1024 screen
	 * is placed at (440, 362).
	 */
	public static void locateOnScreenCenter(Component component) {
		Dimension paneSize = component.getSize();
		Dimension screenSize = component.getToolkit().getScreenSize();
		component.setLocation(((screenSize.width - paneSize.width) / 2),
				((screenSize.height - paneSize.height) / 2));
	}
}
