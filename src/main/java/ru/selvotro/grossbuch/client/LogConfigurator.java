/*
 * Configures the "ru.selvotro" logger once, when the class is first initialized. If logging is
 * enabled it adds a file handler at the configured path and sets the configured level; otherwise
 * it turns the logger off. Parent handlers are disabled in both branches.
 */
package ru.selvotro.grossbuch.client;

import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

import ru.selvotro.grossbuch.client.envs.EnvEngine;

/**
 * Static Class LogConfigurator
 * Used to set the logger level and logger file handler
 *
 */
public class LogConfigurator {

	static {
		if (EnvEngine.getInstance().isLogged()) {
			try {
				// A failure to open the log file is printed and ignored, which leaves the level
				// and parent-handler settings unchanged.
				Logger.getLogger("ru.selvotro").addHandler(new FileHandler(EnvEngine.getInstance()
						.getPath2Log()));
				Logger.getLogger("ru.selvotro").setLevel(Level.parse(EnvEngine.getInstance().getLogLevel()));
				Logger.getLogger("ru.selvotro").setUseParentHandlers(false);
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			Logger.getLogger("ru.selvotro").setLevel(Level.OFF);
			Logger.getLogger("ru.selvotro").setUseParentHandlers(false);
		}
	}
}
