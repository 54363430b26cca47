/*
 * Builds a change log for the application by running XSLT stylesheets over a bundled log.xml, and
 * tracks the version the user last saw through the app.version setting. On construction it
 * compares the stored version with the highest version in the log. When the log is newer, it cuts
 * a short log starting from the stored version and saves the new version. getUserLog then formats
 * either the whole log or that short log with a cached userlog stylesheet.
 */
package ru.selvotro.grossbuch.client.custom.log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import ru.selvotro.grossbuch.client.custom.CustomPropertiesEngine;

public class LogProducer {

  private static LogProducer instance = new LogProducer();
  
  public static LogProducer getInstance() {
    return instance;
  }
  
  private Transformer userTransformer;
  private TransformerFactory tFac = TransformerFactory.newInstance();
  
  /**
   * Set to true only in init when the log holds a higher version, and shortLog is filled in the
   * same case, so otherwise it stays null.
   */
  private boolean wereChanges = false;
  private String versionName;
  private byte[] shortLog;
  
  public LogProducer() {
    init();
  }
  
  private void init() {
    CustomPropertiesEngine conf = CustomPropertiesEngine.getInstance();
    String current = conf.get("app.version");
    
    // A fresh stream is opened for every transform because runTransformer closes the stream it
    // reads.
    InputStream inS = getFullLog();
    Transformer trans = prepareTransformer("/ru/selvotro/grossbuch/client/custom/log/resources/maxver.xslt");
    trans.setParameter("id", current);
    byte[] res = runTransformer(trans, inS);
    
    String maxVer = new String(res).trim();
    
    //версия в читаемом виде
    inS = getFullLog();
    trans = prepareTransformer("/ru/selvotro/grossbuch/client/custom/log/resources/maxver_name.xslt");
    trans.setParameter("id", current);
    res = runTransformer(trans, inS);
    versionName = new String(res).trim();
    
    // Both values are parsed as integers: with stored 3 and log maximum 5, cut.xslt runs with id
    // 3, its output becomes the short log, and app.version is saved as 5; a non-numeric value
    // throws NumberFormatException.
    if (Integer.parseInt(maxVer) > Integer.parseInt(current)) {
      trans = prepareTransformer("/ru/selvotro/grossbuch/client/custom/log/resources/cut.xslt");
      trans.setParameter("id", current);
      shortLog = runTransformer(trans, getFullLog());
      wereChanges = true;
      
      conf.set("app.version", maxVer);
    }
  }
  
  public boolean wereChanges() {
    return wereChanges;
  }
  
  private InputStream getFullLog() {
    InputStream inS = LogProducer.class.getResourceAsStream
        ("/ru/selvotro/grossbuch/client/custom/log/resources/log.xml");
    return inS;
  }

  private InputStream getShortLog() {
    ByteArrayInputStream res = null;
    try {
      res = new ByteArrayInputStream(shortLog);
    } catch (Exception e) {
      try {
        if (res != null) {
          res.close();
        }
      } catch (IOException ex) {
        res = null;
      }
    }
    
    return res;
  }
  
  /**
   * Compiles the stylesheet at the given classpath path into a Transformer; configuration errors
   * are rethrown as an Error.
   */
  private Transformer prepareTransformer(String resourcePath) {
    InputStream inS = null;
    InputStream sheet = null;
    StreamSource source = null;
    
    Transformer transformer = null;
    
    try {
      inS = LogProducer.class.getResourceAsStream(resourcePath);
      source = new StreamSource(inS);
      
      transformer = tFac.newTransformer(source);
      
    } catch (TransformerConfigurationException e) {
      throw new Error(e);
    } finally {
      try {
        inS.close();
      } catch (IOException ioE) {
        inS = null;
      }
    }
    return transformer;
  }
  
  /**
   * Returns the transformed bytes, or null if the transform fails, since the exception is only
   * printed; both streams are closed either way.
   */
  private byte[] runTransformer(Transformer transformer, 
      InputStream inS) {
    byte[] result = null;
    
    StreamSource source = new StreamSource(inS);
    ByteArrayOutputStream outS = new ByteArrayOutputStream();
    StreamResult res = new StreamResult(outS);
        
    try {
      transformer.transform(source, res);
      result = outS.toByteArray();
    } catch (TransformerException ex) {
      ex.printStackTrace();
    } finally {
      try {
        outS.close();
        if (inS != null) {
          inS.close();
        }
      } catch (IOException e) {
        outS = null;
      }
    }
    return result;
  }
  
  public byte[] getUserLog(boolean isFullLog) {
    InputStream inS = null;
    byte[] log = null;
    
    try {
      // Any exception in this block is swallowed, leaving the returned log null.
      inS = isFullLog ? getFullLog(): getShortLog();
      
      
      // The user stylesheet is compiled on the first call and reused on later calls.
      if (userTransformer == null) {
        userTransformer = 
          prepareTransformer("/ru/selvotro/grossbuch/client/custom/log/resources/userlog.xslt");
      }
      log = runTransformer(userTransformer, inS);
      
    } catch (Exception e) {
    } finally {
      try {
        if (inS != null) {
          inS.close();
        }
      } catch (IOException ioE) {
        inS = null;
      }
    }
    
    return log;  
  }
  
  public String getVersionName() {
    return versionName;
  }

}
