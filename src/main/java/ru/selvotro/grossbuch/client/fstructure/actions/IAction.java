/*
 * Base for file-structure repair actions: subclasses implement execute(), and this class supplies
 * string keys that name kinds of problems and actions, plus a recursive delete helper that
 * subclasses share.
 */
package ru.selvotro.grossbuch.client.fstructure.actions;

import java.io.File;

public abstract class IAction {

	public static final String ALIEN_FILES = "ALIEN_FILES";
	public static final String ALIEN_DIRS = "ALIEN_DIRS";
	public static final String ABSENT_DIR = "ABSENT_DIR";
	public static final String ABSENT_FILE = "ABSENT_FILE";
	public static final String WRONG_FILE_NUMBER="WRONG_FILE_NUMBER";
	public static final String DELETE = "DELETE";
	public static final String NOTIFY = "NOTIFY";
	public static final String RELOAD = "RELOAD";
	public static final String BACKUP = "BACKUP";
	public static final String REINSTALL = "REINSTALL";

	public abstract void execute();

	/**
	 * Deletes children depth-first and the directory itself last, because File.delete fails on a
	 * non-empty directory. It stops and returns false at the first child that can't be deleted,
	 * leaving the remaining entries in place.
	 */
	protected boolean deleteDir(File dir) {
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		return dir.delete();
	}
}
