/*
 * Serves shared localized captions, constraint texts and icons for the GUI from resource bundles
 * chosen by the inherited current locale. The bundles load only in init(), so the getters depend
 * on it having run first; icon entries hold image paths resolved against this class's package.
 */
package ru.selvotro.grossbuch.client.gui;

import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import ru.selvotro.common.resources.BaseResourceManager;

public class ResourceManager extends BaseResourceManager {

	private static ResourceManager instance = new ResourceManager();
	
	private ResourceBundle messages;
	
	private ResourceBundle icons;
	
	private ResourceManager() {}
	
	protected void init() {
		messages = ResourceBundle.getBundle(
				"ru.selvotro.grossbuch.client.gui.resources.Captions",
				currLocale);
		
		constrains = ResourceBundle.getBundle(
				"ru.selvotro.grossbuch.client.resources.Constrains",
				currLocale);
		
		icons = ResourceBundle.getBundle(
				"ru.selvotro.grossbuch.client.gui.resources.Icons",
				currLocale);
	}
	
	public static ResourceManager getInstance() {
		return instance;
	}
	
	public String getTextString(String key) {
		return messages.getString(key);
	}
	
	public Icon getIcon(String name) {
		// The Icons entry holds a path without an extension, e.g. "img/save" is tried as
		// "img/save.gif" first, then as "img/save.png".
		String iconName = icons.getString(name);
		
		// Prefer the .gif resource, fall back to .png
		String gifName = iconName + ".gif";
		String pngName = iconName + ".png";
		final URL url = ResourceManager.class.getResource(gifName);
		if(url == null) {
			return new ImageIcon(ResourceManager.class.getResource(pngName));			
		}
		else {
			return new ImageIcon(url);
		}
	}
	
	public ImageIcon getImageIcon(String name) {
		String iconName = icons.getString(name);
		return new ImageIcon(ResourceManager.class.getResource(iconName));			
	}
	
	public Icon getIconGray(String name) {
		// Appends "_gray" to the key, so "save" reads the Icons entry "save_gray".
		return getIcon(name + "_gray");
	}

}
