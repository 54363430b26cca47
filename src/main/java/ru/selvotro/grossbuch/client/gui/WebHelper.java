/*
 * Opens a URL in the system browser through BrowserLauncher, logging launcher failures instead of
 * throwing them.
 */
package ru.selvotro.grossbuch.client.gui;

import edu.stanford.ejalbert.BrowserLauncher;
import edu.stanford.ejalbert.exception.BrowserLaunchingInitializingException;
import edu.stanford.ejalbert.exception.UnsupportedOperatingSystemException;

import java.util.logging.Logger;

public class WebHelper {
	
	private static Logger logger = Logger.getLogger(WebHelper.class.getName());

	public static void gotoRemoteLocation(String url) {
		try {
			BrowserLauncher launcher = new BrowserLauncher();
			launcher.openURLinBrowser(url);
		} catch (BrowserLaunchingInitializingException e) {
			logger.severe(e.getMessage());
		} catch (UnsupportedOperatingSystemException e) {
			logger.severe(e.getMessage());
		}
	}
}
