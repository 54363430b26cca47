/*
 * Opens activated http links from JavaHelp pages in an external browser rather than in the help
 * pane, and hands every other activated link to the base viewer. On Windows the address goes to
 * rundll32 with url.dll; on other systems a fixed list of browser commands is tried in order until
 * one starts. createUI is the static factory that Swing's UI lookup calls to build this UI for a
 * viewer.
 */
package ru.selvotro.grossbuch.gui.help;

import java.io.IOException;
import java.net.URL;

import javax.help.JHelpContentViewer;
import javax.help.plaf.basic.BasicContentViewerUI;
import javax.swing.JComponent;
import javax.swing.event.HyperlinkEvent;
import javax.swing.plaf.ComponentUI;

public class ExternalLinkContentViewerUI extends BasicContentViewerUI {
    
    private static final long serialVersionUID = 1L;

	public ExternalLinkContentViewerUI(JHelpContentViewer viewer) {
        super(viewer);
    }
    
    
    /**
     * The cast means the component passed in must be a JHelpContentViewer, or a ClassCastException
     * is thrown.
     */
    public static ComponentUI createUI(JComponent comp) {
        return new ExternalLinkContentViewerUI((JHelpContentViewer)comp);
    }
   
    
    public void hyperlinkUpdate(HyperlinkEvent he) {
      int webbrowserstatus = -1;
      Object displayURLmethod = null;
      String nameOfBrowserClass = "";

      // ENTERED and EXITED events do nothing here and never reach the base class.
      if (he.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {

        // Any Throwable is caught and dropped, so a failed link leaves the viewer unchanged.
        try {
            URL url = he.getURL();
            // Only the http protocol matches, in any case; https or file links are passed to the
            // base viewer.
            if (url.getProtocol().equalsIgnoreCase("http")) {
                String address = url.toExternalForm();
                String nameOfProgramWithAddress = "";
                String[] helpPath = 
                    {"netscape -remote openURL(" + address + ")",
                     "netscape " + address, 
                     "mozilla " + address, 
                     "konqueror " + address, 
                     "lynx " + address}; 
                int lengthOfArray = helpPath.length;
                
                if (isWindowsPlatform()) {
                    nameOfProgramWithAddress = "rundll32 url.dll,FileProtocolHandler " + address;
                    try {
                        Runtime.getRuntime().exec(nameOfProgramWithAddress);
                    } catch (IOException e) {
                    }
                } else {
                    // try each browser until one of them starts
                    for (int i = 0; i < lengthOfArray; i++) {
                        // After one command starts, the status is 0, so the remaining commands are
                        // skipped.
                        if (webbrowserstatus != 0) {
                            nameOfProgramWithAddress = helpPath[i];
                            try {
                                Runtime.getRuntime().exec(nameOfProgramWithAddress);
                                webbrowserstatus = 0;
                            } catch (IOException e) {
                                webbrowserstatus = -1;   
                            }
                        }
                    }                    
                }

            }
            else {
                super.hyperlinkUpdate(he);
            }
          
        } catch (Throwable throwable) {
        }
      }
    }
    public boolean isWindowsPlatform()
    {
        String os = System.getProperty("os.name");
        // A missing os.name property counts as not Windows.
        if ( os != null && os.startsWith("Windows"))
            return true;
        else
            return false;
    }
}
