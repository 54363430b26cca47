/*
 * Loads a bundled XML rule set from the classpath and builds a file-structure checker for the
 * given directory. process then alternates check and repair until a check pass finds no deviation
 * or the worst state found is fatal. A ProgressObserver is registered on the checker, and through
 * it on the checker's error holder. After the loop, the most severe reported outcome is shown in a
 * dialog, and a fatal one ends the JVM.
 */
package ru.selvotro.grossbuch.client.fstructure.validation;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.XMLConfiguration;

public class DataCheckProcessor {

	private static Logger log = Logger.getLogger(DataCheckProcessor.class.getName());

	private final String configFile = "/ru/selvotro/grossbuch/client/fstructure/validation/config.xml";
	private final ProgressObserver observer = new ProgressObserver();

	/**
	 * Stays null if loading the configuration throws ConfigurationException; process then skips
	 * checking and goes straight to reporting.
	 */
	private FileStructureChecker fileStructureChecker = null;
	
	public DataCheckProcessor(final File pFile) {
		
		InputStream configStream = null;
		try {
			
			configStream = DataCheckProcessor.class.getResourceAsStream(configFile);
			final XMLConfiguration xmLconfig = new XMLConfiguration();
			xmLconfig.load(configStream);
		
			fileStructureChecker = new FileStructureChecker(xmLconfig, pFile);
			// The checker's addObserver also registers the observer with its error holder, which
			// is where the repair notices come from.
			fileStructureChecker.addObserver(observer);
		} catch (ConfigurationException e) {
			e.printStackTrace();
		} finally {
			if (configStream != null) {
				try {
					configStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public void process() {
		if (fileStructureChecker != null) {
			log.fine("Start to check FileSytem");
			// Each checkRootStructure call resets the error holder and returns true when
			// deviations were found, so the loop keeps repairing and re-checking. For example, a
			// pass whose worst status is 2 runs delete and reload, and a following clean pass
			// returns false and ends the loop.
			while (fileStructureChecker.checkRootStructure()) {
				if (fileStructureChecker.getErH().getFatalityState() == ErrorHolder.STATE_FATAL) {
					log.severe("fatal exception");
					break;				
				}
				log.fine("Start to repare");
				fileStructureChecker.getErH().execute();
				log.fine("finish reparement");
			}
		}

		if (observer.wasErrors()) {
			log.fine("observer has errors");
			
			// The observer's number is the error type of the most severe notice, and ErrorHolder
			// sets it from its STATE_ constants, so 5 means fatal.
			if (observer.getErrorNumber() == ErrorHolder.STATE_FATAL) {
				JOptionPane.showMessageDialog(null, "fatal " + observer.whatveBeenDone());
				System.exit(0);				
			}
			else {
				JOptionPane.showMessageDialog(null, observer.whatveBeenDone());
			}
		}
		else {
			log.fine("observer does not have errors");
			
		}

	}
	
	/**
	 * Notification keys come only from the latest check pass, because each pass resets them, so
	 * call this after process.
	 */
	public boolean hasNotification(final String nKey) {
		return fileStructureChecker.getErH().hasNotificationKey(nKey);
	}
	
}
