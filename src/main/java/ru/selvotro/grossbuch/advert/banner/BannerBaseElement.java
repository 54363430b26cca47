/*
 * Builds one banner's settings from the properties file found for its identifier. It finds the
 * banner's picture path, preferring an existing .svg file over the .svgz path. It converts the
 * display length from seconds to milliseconds. From actionType it decides whether a click opens a
 * local HTML index or a remote href.
 */
package ru.selvotro.grossbuch.advert.banner;

import java.io.File;

import ru.selvotro.grossbuch.advert.common.CommonAdvertBaseElement;
import ru.selvotro.grossbuch.advert.common.utils.PropertiesGetter;
import ru.selvotro.grossbuch.client.envs.AdvertEnvVariables;

public class BannerBaseElement extends CommonAdvertBaseElement {
    
    // путь к файлу рисунка
    private String pathToSVG    = null;
    /**
     * The href for remote banners and "" for local ones.
     */
    private String action       = null;
    /**
     * length=5 in the properties gives 5000. A missing or non-numeric value makes Integer.valueOf
     * throw NumberFormatException.
     */
    private int clipLength; // length in millisecs
    private boolean localAction;   // ведет ли действие к внутреннему ресурсу
    
    private String pathToIndex  = null;
    
    public BannerBaseElement (String inNameInUniqueID) {
        super (inNameInUniqueID);
        elementProperties = PropertiesGetter.
        getInstance().
        getProperties(AdvertEnvVariables.getInstance().getDescriptionFilePathByName(inNameInUniqueID));
        pathToSVG = getPathToSvgOrSvz(inNameInUniqueID);
        clipLength  = Integer.valueOf(elementProperties.getProperty("length")).intValue() * 1000;
        
        // The value is compared case-insensitively. A missing actionType makes getProperty return
        // null, and this call then throws NullPointerException.
        if (elementProperties.getProperty("actionType").equalsIgnoreCase(ACTION_TYPE_LOCAL)){
            localAction = true;
            action = "";
            pathToIndex = AdvertEnvVariables.getInstance().getHtmlIndexFilePathByName(uniqueID);
        } else if (elementProperties.getProperty("actionType").equalsIgnoreCase(ACTION_TYPE_REMOTE)) {
            localAction = false;
            action = elementProperties.getProperty("href");
            pathToIndex = "";
        } else {
            // For any other value, only a message is printed. localAction stays false, and action
            // and pathToIndex stay null.
            System.out.println("BannerBaseElement Config Error");
        }
    }
    
    /**
     * The svgz path is returned without checking that the file exists.
     */
    private String getPathToSvgOrSvz(String inUniqueId) {
        String answer = null;
        // Проверяем наличие svg
        answer = AdvertEnvVariables.getInstance().getSvgIndexFilePathByName(inUniqueId);
        if (new File(answer).isFile()) {
            // ok nothing
        } else {
            // проверяем наличие svgz
            answer = AdvertEnvVariables.getInstance().getSvgzIndexFilePathByName(inUniqueId);
        }
        return answer;
    }
    
    public String getPathToSVG(){
        return pathToSVG;
    }

    public void setPathToSVG(String pathToSVG) {
        this.pathToSVG = pathToSVG;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getClipLength() {
        return clipLength;
    }

    public void setClipLength(int clipLength) {
        this.clipLength = clipLength;
    }


    /**
     * Set true if the action leads to a local resource
     * @param localAction
     */
    public void setLocalAction(boolean localAction) {
        this.localAction = localAction;
    }

    public boolean isLocalAction() {
        return localAction;
    }

    
    public void setPathToIndex(String inPathToIndex){
        this.pathToIndex = inPathToIndex;
    }
    
    public String getPathToIndex (){
        return pathToIndex;
    }
 
    public static String ACTION_TYPE_LOCAL  = "local";
    public static String ACTION_TYPE_REMOTE = "remote";
}
