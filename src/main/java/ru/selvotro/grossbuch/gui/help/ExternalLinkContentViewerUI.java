/*
 * Routes activated help-page links: links whose protocol is http are opened in an external program
 * instead of inside the help viewer, and every other activated link goes to the standard JavaHelp
 * handling. On Windows the link goes to the system URL handler; elsewhere a fixed list of browser
 * commands is tried in order. The class is registered as the content viewer UI by name, so
 * JavaHelp creates it through the static factory.
 */
package ru.selvotro.grossbuch.gui.help;

import java.io.IOException;
import java.net.URL;

import javax.help.JHelpContentViewer;
import javax.help.plaf.basic.BasicContentViewerUI;
import javax.swing.JComponent;
import javax.swing.event.HyperlinkEvent;
import javax.swing.plaf.ComponentUI;

public class ExternalLinkContentViewerUI extends  BasicContentViewerUI
{
	private static final long serialVersionUID = 1L;

	public ExternalLinkContentViewerUI(JHelpContentViewer viewer)
  {
    super(viewer);
  }
  
  /**
   * Static factory that Swing's UI lookup calls reflectively; the component must be a
   * JHelpContentViewer or the cast fails.
   */
  public static ComponentUI createUI(JComponent x)
  {
    return new ExternalLinkContentViewerUI((JHelpContentViewer)x);
  }
  
  public void hyperlinkUpdate(HyperlinkEvent he)
  {
    int exitCode = -1;
    Process processLink = null;
    String systemCommand = "";
    // Only ACTIVATED events are handled; entered and exited events are dropped without reaching
    // the superclass.
    if (he.getEventType() == HyperlinkEvent.EventType.ACTIVATED) 
    {
      try 
      {
        URL u = he.getURL();
    
        // The comparison ignores case, so "HTTP" links are also sent outside, while https and
        // other protocols are displayed inside the viewer.
        if (u.getProtocol().equalsIgnoreCase("http"))
        {
          // The full link, including its path and query, is passed on.
          String supportPageURL =  u.toExternalForm();
          String[] commandList = {"netscape -remote openURL("+supportPageURL+")",
                                  "netscape "+supportPageURL,
                                  "mozilla "+supportPageURL,
                                  "konqueror "+supportPageURL,
                                  "lynx "+supportPageURL
                                 };
          int commandListSize = commandList.length;
          boolean checkOS = isWindowsPlatform();
        
          if (!checkOS)
          {
            // Try each browser in turn until one can be started
            for (int i = 0; i < commandListSize; i++)
            {
              // exitCode records only whether exec threw: the first command that starts a process
              // sets it to 0, and every later entry is skipped.
              if (exitCode != 0)
              {
                systemCommand = commandList[i];
                try 
                {
                  processLink = Runtime.getRuntime().exec(systemCommand);
                  exitCode = 0;
                } 
                catch (IOException expLink) 
                {
                  exitCode = -1;
                } 
              }
            }
          }
          else
          {
            // On Windows, rundll32 with url.dll's FileProtocolHandler opens the URL in the default
            // browser.
            systemCommand = "rundll32 url.dll,FileProtocolHandler "+supportPageURL;
            try 
            {
              processLink = Runtime.getRuntime().exec(systemCommand);
            } 
            catch (IOException e) 
            {
            } 
          }
        }
        else
        {
          super.hyperlinkUpdate(he);
        }
      } 
      catch (Throwable something) 
      {
      } 
    }  
  }
  
  /**
   * A missing os.name property is treated as not Windows.
   */
  public boolean isWindowsPlatform() 
  {
    String os = System.getProperty("os.name");
    boolean result;
    if (os != null && os.startsWith("Windows"))
    {
      result = true;
    }
    else
    {
      result = false;
    }
    return result;  
  } 

}
