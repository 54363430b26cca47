/*
 * Holds path settings for the advert block as one lazily created instance. Paths cover a root
 * directory under tmp/userdata, its "additional" subdirectory for the journal files, root-level
 * description and statistics data files, and per-advert index files. Relative paths are built with
 * the platform file separator when the object is created. Getters prefix them with getStoreRoot()
 * from StorePath. The backup zip path, the journal resource name and the journal keys are returned
 * without that prefix.
 */
package ru.selvotro.grossbuch.client.envs;

//singleton
// Переменные окружения для блока рекламы

public class AdvertEnvVariables extends StorePath
{
    /**
     * Returned exactly as written by getAdvertBackupFilePath, with no store root in front.
     */
    private final String ADVERT_BACKUP_FILE_PATH = "/ru/selvotro/grossbuch/advert/resources/defaultdata/defaultdata.zip";
    
    /**
     * Starts with the separator so that appending it to the store root joins cleanly: a store root
     * of /home/u gives /home/u/tmp/userdata on a system using '/'.
     */
    private final String ADVERT_ROOT_DIR = 
        (new StringBuilder())
            .append(System.getProperty("file.separator"))
            .append("tmp")
            .append(System.getProperty("file.separator"))
            .append("userdata")
            .toString();
    /**
     * Must stay declared after ADVERT_ROOT_DIR, because Java rejects a simple-name forward
     * reference inside a field initializer.
     */
    private final String ADVERT_TEMPRARY_DIR = 
        new StringBuilder()
            .append(ADVERT_ROOT_DIR)
            .append(System.getProperty("file.separator"))
            .append("additional")
            .toString();
    /**
     * These data files sit in the advert root itself, not in the additional subdirectory, for
     * example /tmp/userdata/description.data before the store root is added.
     */
    private final String ADVERT_DESC_FILE_PATH = 
        new StringBuilder()
            .append(ADVERT_ROOT_DIR)
            .append(System.getProperty("file.separator"))
            .append("description.data")
            .toString();
    private final String ADVERT_STAT_FILE_PATH = 
        new StringBuilder()
            .append(ADVERT_ROOT_DIR)
            .append(System.getProperty("file.separator"))
            .append("statictics.data")
            .toString();
    // Константы обозначающие расширение svg-файла
    public static final String SVG_EXTENSION = ".svg";
    // Константа обозначающая расширение png-картинки
    public static final String PNG_EXTENSION = ".png";
    // Имя файла "index.svg"
    public final String SVGINDEX_FILE_NAME = "index.svg";
    /**
     * Gzip-compressed SVG variant of the index file.
     */
    public final String SVGZINDEX_FILE_NAME = "index.svgz";    
    public final String PNGINDEX_FILE_NAME = "index.png";
    public final String HTMLINDEX_FILE_NAME = "index.html";
    
    /**
     * The three journal files live in the additional subdirectory, for example
     * /tmp/userdata/additional/map.jhm when the separator is '/'.
     */
    private final String JOURNAL_MAP_FILE_PATH = 
        new StringBuilder()
            .append(ADVERT_TEMPRARY_DIR)
            .append(System.getProperty("file.separator"))
            .append("map.jhm")    
            .toString();
    private final String JOURNAL_HELPSET_FILE_PATH = 
        new StringBuilder()
            .append(ADVERT_TEMPRARY_DIR)
            .append(System.getProperty("file.separator"))
            .append("helpset.hs")
            .toString();    
    private final String JOURNAL_TOC_FILE_PATH = 
        new StringBuilder()
            .append(ADVERT_TEMPRARY_DIR)
            .append(System.getProperty("file.separator"))
            .append("toc.xml")
            .toString();    
    /**
     * A dotted name rather than a file path, so it is returned without the store root.
     */
    private final String JOURNAL_RESOURCES_FILE_PATH = "ru.selvotro.grossbuch.advert.resources.journal.journal";
    /**
     * The three journal keys are returned unchanged by their getters.
     */
    private final String JOURNAL_MAP_KEY = "map";
    private final String JOURNAL_HELPSET_KEY = "helpset";
    private final String JOURNAL_TOC_KEY = "toc";
    
    /**
     * The shared instance, created on the first getInstance call; the private constructor makes
     * getInstance the only way to get one.
     */
    private static AdvertEnvVariables instance = null;

    
    private AdvertEnvVariables()
    {
    }
    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static AdvertEnvVariables getInstance()
    {
        if (instance == null) 
            instance = new AdvertEnvVariables();
        return instance;
    }
        
    public String getAdvertTempraryDir()
    {
        // The store root and the separator-led relative path are joined directly, with no extra
        // separator between them.
        return getStoreRoot() + ADVERT_TEMPRARY_DIR;        
    }    
    
    public String getJournalResourceFilePath()
    {
        return JOURNAL_RESOURCES_FILE_PATH;
    }            
    public String getJournalMapKey()
    {
        return JOURNAL_MAP_KEY;
    }     
    public String getJournalTocKey()
    {
        return JOURNAL_TOC_KEY;
    }     
    public String getJournalHelpSetKey()
    {
        return JOURNAL_HELPSET_KEY;
    }           
    public String getJournalTocFilePath()
    {
        return getStoreRoot() + JOURNAL_TOC_FILE_PATH;        
    }     
    public String getJournalHelpSetFilePath()
    {
        return getStoreRoot() + JOURNAL_HELPSET_FILE_PATH;        
    }    
    public String getJournalMapFilePath()
    {
        return getStoreRoot() + JOURNAL_MAP_FILE_PATH;        
    }        
    
    public String getAdvertBackupFilePath()
    {
        return (ADVERT_BACKUP_FILE_PATH);
    }
    public String getAdvertRootDir()
    {
        return getStoreRoot() + ADVERT_ROOT_DIR;
    }    
    public String getAdvertDescFilePath()
    {
        return getStoreRoot() + ADVERT_DESC_FILE_PATH;
    }    
    public String getAdvertStatFilePath()
    {
        return getStoreRoot() + ADVERT_STAT_FILE_PATH;
    }    
    /**
     * Builds a per-advert path as store root + advert root + advertID + file name: advertID "a1"
     * gives <root>/tmp/userdata/a1/index.html. advertID is inserted unchanged, so a null becomes
     * the text "null".
     */
    public String getHtmlIndexFilePathByName(String advertID)
    {
        return new StringBuilder()
            .append(getStoreRoot())
            .append(ADVERT_ROOT_DIR)
            .append(System.getProperty("file.separator"))        
            .append(advertID)
            .append(System.getProperty("file.separator"))        
            .append(HTMLINDEX_FILE_NAME)
            .toString();
    }
    /**
     * Same layout as getHtmlIndexFilePathByName, ending in index.png.
     */
    public String getPngIndexFilePathByName(String advertID)
    {
        return new StringBuilder()
            .append(getStoreRoot())
            .append(ADVERT_ROOT_DIR)
            .append(System.getProperty("file.separator"))        
            .append(advertID)
            .append(System.getProperty("file.separator"))        
            .append(PNGINDEX_FILE_NAME)
            .toString();
    }
    /**
     * Same layout, ending in index.svg.
     */
    public String getSvgIndexFilePathByName(String advertID)
    {
        return new StringBuilder()
            .append(getStoreRoot())
            .append(ADVERT_ROOT_DIR)
            .append(System.getProperty("file.separator"))        
            .append(advertID)
            .append(System.getProperty("file.separator"))        
            .append(SVGINDEX_FILE_NAME)
            .toString();
    }
    /**
     * Same layout, ending in index.svgz.
     */
    public String getSvgzIndexFilePathByName(String advertID)
    {
        return new StringBuilder()
            .append(getStoreRoot())
            .append(ADVERT_ROOT_DIR)
            .append(System.getProperty("file.separator"))        
            .append(advertID)
            .append(System.getProperty("file.separator"))        
            .append(SVGZINDEX_FILE_NAME)
            .toString();
    }    
    /**
     * Same layout, but the file name description.properties is written inline rather than taken
     * from a field.
     */
    public String getDescriptionFilePathByName(String advertID)
    {
        return new StringBuilder()
            .append(getStoreRoot())
            .append(ADVERT_ROOT_DIR)
            .append(System.getProperty("file.separator"))        
            .append(advertID)
            .append(System.getProperty("file.separator"))        
            .append("description.properties")
            .toString();
    }    
}
