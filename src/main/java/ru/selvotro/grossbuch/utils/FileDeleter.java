package ru.selvotro.grossbuch.utils;

import java.io.File;

/**
 * Removes files and folders with everything below them.
 */
public class FileDeleter {

	/**
	 * Deletes a file, or a folder together with its content.
	 */
	public static void delete(File f) {
		if (f.isDirectory()) {
			cleanDir(f);
		}
		f.delete();
	}

	/**
	 * Deletes everything inside the folder and keeps the folder itself.
	 */
	public static void cleanDir(File dir) {
		File[] fl = dir.listFiles();
		if (fl == null) {
			return;
		}
		for (int i = 0; i < fl.length; i++) {
			delete(fl[i]);
		}
	}
}
