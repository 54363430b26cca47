/*
 * Moves the directory dirName from one parent folder to another. If a directory already sits at
 * the target, tryBackup archives it with JarHelper first. The source is then copied with Commons
 * IO, archived with backup and deleted.
 */
package ru.selvotro.grossbuch.client.envs;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

import ru.selvotro.grossbuch.client.fileutils.JarHelper;
import ru.selvotro.grossbuch.utils.FileDeleter;

public class StoreMover {
	
	/**
	 * An existing target is zipped as backup_pribero.bak two levels above it and then deleted
	 * before the copy.
	 */
	public static void move(File from,File to,String dirName){
		File fr = new File(from, dirName);
		File toD = new File(to, dirName);
		if (fr.exists() && fr.isDirectory()){
			if (toD.exists()){
				// If archiving the target fails, the move stops here, so the existing target is
				// never deleted without an archive.
				if (!tryBackup(toD, toD.getParentFile().getParentFile(), "backup_pribero.bak")) {
					return;
				}
				FileDeleter.delete(toD);
			}
			try {
				FileUtils.copyDirectory(fr, toD);
				// backup only prints its errors, so the source is deleted even when its archive
				// failed.
				backup(fr, toD.getParentFile().getParentFile(), "backup_pribero_old.bak");
				FileDeleter.delete(fr);
			} catch (IOException e) {
				// If the copy fails, the source stays in place, but an existing target has already
				// been deleted.
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returning false on IOException lets move abort before it deletes anything.
	 */
	private static boolean tryBackup(File from, File to, String name){
		try {
			new JarHelper(from, new File(to, name).getAbsolutePath()).process();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	public static  void backup(File from,File to,String name){
		File f = new File(to, name);
		JarHelper jh = new JarHelper(from, f.getAbsolutePath());
		try {
			jh.process();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
