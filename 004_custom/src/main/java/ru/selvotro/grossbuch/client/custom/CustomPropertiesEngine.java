/*
 * Keeps application settings in a Custom.properties file under the root directory that EnvEngine
 * supplies. On first run it seeds that file from a bundled default.properties resource. A single
 * shared instance is created when the class loads, so the file is read once, and each set or
 * putAll rewrites the whole file from the in-memory Properties.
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

  private static CustomPropertiesEngine instance = new CustomPropertiesEngine();
  
  public static CustomPropertiesEngine getInstance() {
    return instance;
  }
  
  private File pFile;
  private Properties prop;
  
  public CustomPropertiesEngine() {
    init();
  }
  
  public void init() {
    EnvEngine envEngine = EnvEngine.getInstance();
    String rootDir = envEngine.getRootDir();
    
    InputStream inS = null;
    prop = new Properties();
    
    try {
      // If the file is absent, the defaults are loaded from the classpath and written out at once,
      // so later runs read the file; any read failure is rethrown as an Error, which stops
      // construction.
      pFile = new File(rootDir + "/Custom.properties");
      if (!pFile.exists()) {
        inS = CustomPropertiesEngine.class.getResourceAsStream
        ("/ru/selvotro/grossbuch/client/custom/default.properties");
        prop.load(inS);
        writeFile();
      } else {
        inS = new FileInputStream(pFile);
        prop.load(inS);
      }
      
    } catch (IOException ioE) {
      throw new Error(ioE);
    } catch (Exception e) {
      throw new Error(e);
    } finally {
      try {
        if (inS != null) {
          inS.close();
        }
      } catch (IOException e) { inS = null; }
    }
  }
  
  /**
   * Write failures are only printed, so the in-memory values stay changed even when the file is
   * not updated.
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
      try {
        if (out != null) {
          out.close();
        }
      } catch (IOException e) { out = null; }
    }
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
