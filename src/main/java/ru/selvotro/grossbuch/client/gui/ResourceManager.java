/*
 * Singleton that supplies localized captions and icons for the client GUI. init loads the caption,
 * constraint and icon-path bundles for currLocale, and every getter reads from those bundles. An
 * unknown key makes ResourceBundle.getString throw MissingResourceException.
 */
package ru.selvotro.grossbuch.client.gui;

import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import ru.selvotro.common.resources.BaseResourceManager;

public class ResourceManager extends BaseResourceManager {
    /**
     * Created eagerly when the class loads; getInstance always returns this object.
     */
    private static ResourceManager instance = new ResourceManager();
    private ResourceBundle messages;
    private ResourceBundle icons;
    private ResourceManager (){
    }

    @Override
    protected void init() {
        messages = ResourceBundle.getBundle("ru.selvotro.grossbuch.client.gui.resources."
                + "Captions", currLocale);
        // constrains is a field of the base class, filled here with this client's constraints
        // bundle.
        constrains = ResourceBundle.getBundle("ru.selvotro.grossbuch.client.resources."
                + "Constrains", currLocale);
        icons = ResourceBundle.getBundle("ru.selvotro.grossbuch.client.gui.resources."
                + "Icons", currLocale);
    }

    public static ResourceManager getInstance(){
        return instance;
    }

    public String getTextString(String key){
        String ret = messages.getString(key);
        return ret;
    }

    public Icon getIcon(String key){
        // The bundle value is a resource path without an extension; ".gif" is tried first and
        // ".png" only if no gif resource is found.
        String path = icons.getString(key);
        String gifPath = path + ".gif";
        String pngPath = path + ".png";
        URL imagePath = ResourceManager.class.getResource(gifPath);
        if (imagePath == null){
            imagePath = ResourceManager.class.getResource(pngPath);
        }
        ImageIcon ret = new ImageIcon(imagePath);
        return ret;
    }

    public ImageIcon getImageIcon(String key){
        String path = icons.getString(key);
        // Unlike getIcon, the bundle value is used as the full resource path, extension included.
        ImageIcon ret = new ImageIcon(ResourceManager.class.getResource(path));
        return ret;        
    }

    public Icon getIconGray(String key){
        // Example: key "save" looks up "save_gray", then resolves it like any other icon.
        return getIcon(key+"_gray");
    }
}
