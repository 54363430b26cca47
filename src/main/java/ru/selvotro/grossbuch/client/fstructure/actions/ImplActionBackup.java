/*
 * Restores the RU_SELVOTRO_GROSSBUCH home directory under root from the newest backup archive.
 * execute lists root for files named digits plus .gbback and picks the one whose numeric name is
 * largest. It then wipes the home directory, recreates it, unzips the chosen archive into it and
 * deletes the archive. Callers read isSucceed and getBackupFileDate only after execute has run.
 */
package ru.selvotro.grossbuch.client.fstructure.actions;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ImplActionBackup extends IAction {

	private final File root;
	private boolean succeed = false;
	private ArrayList<File> backupFiles = new ArrayList<File>();
	private String rootDirName = "RU_SELVOTRO_GROSSBUCH";
	/**
	 * Stays 0 unless a backup was found; it holds the file's last-modified millis, not the number
	 * in its name.
	 */
	private long backupFileDate = 0; 

	public ImplActionBackup(File rootFolder) {
		root = rootFolder;
	}

	@Override
	public void execute() {
		fillBackupList();
		File gbHomeDir = new File(root, rootDirName);
		if (gbHomeDir.exists() && gbHomeDir.isDirectory()) {
			// The old home directory is removed before checking whether any backup exists, so with
			// no backup it is simply left absent.
			deleteDir(gbHomeDir);
		}
		File backupFile = getBackupFile();
		if (backupFile!=null && backupFile.exists()) {
			gbHomeDir.mkdirs();
			BufferedInputStream backUpReader = null;
			try {
				backUpReader = new BufferedInputStream(new FileInputStream(
						backupFile));
				restoreFromBackup(backUpReader, gbHomeDir);
				succeed = true;
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (backUpReader != null) {
					try {
						backUpReader.close();
					} catch (IOException e) {

					}
				}
				// This is in finally, so the chosen archive's date is recorded and the file
				// deleted even when the restore threw; succeed then stays false.
				backupFileDate = backupFile.lastModified();
				backupFile.delete();
			}
		}
	}

	private void restoreFromBackup(InputStream is, File dir) throws IOException {
		ZipInputStream zis = new ZipInputStream(is);
		ZipEntry ze = null;
		FileOutputStream fos = null;
		File f = null;
		int count = 0;
		byte[] data = new byte[1024];
		while ((ze = zis.getNextEntry()) != null) {
			String fName = ze.getName();
			try {
				if (ze.isDirectory()) {
					resolveEntry(dir, fName).mkdirs();
				} else {
					f = resolveEntry(dir, fName);
					// Parent directories are created only when the first separator sits past
					// position 0; a name starting with a separator skips this.
					if (fName.indexOf("/") > 0) {
						resolveEntry(dir, fName.substring(0, fName
								.lastIndexOf("/"))).mkdirs();
					} else if (fName.indexOf("\\") > 0) {
						resolveEntry(dir, fName.substring(0, fName
								.lastIndexOf("\\"))).mkdirs();
					}
					f.createNewFile();
					fos = new FileOutputStream(f);
					// read returns -1 at the end of the current entry, which ends the copy for
					// that file.
					while ((count = zis.read(data)) > 0) {
						fos.write(data, 0, count);
					}
				}
			} catch (IOException e2) {
				throw e2;
			} finally {
				if (fos != null) {
					fos.close();
				}
			}
			zis.closeEntry();
		}
		zis.close();
	}

	/**
	 * Compares canonical paths, so a name containing .. or a symlink that lands outside dir throws
	 * an IOException and aborts the whole restore. For example, dir /a with entry ../b resolves to
	 * /b, which is rejected. Adding the separator to the prefix keeps /ab from passing as inside
	 * /a.
	 */
	private File resolveEntry(File dir, String name) throws IOException {
		File target = new File(dir, name);
		String base = dir.getCanonicalPath();
		String path = target.getCanonicalPath();
		if (!path.equals(base) && !path.startsWith(base + File.separator)) {
			throw new IOException("Entry is outside of target directory: " + name);
		}
		return target;
	}

	private File getBackupFile() {
		File sel = null;
		long currDate = 0;
		File tempFile;
		for (int i = 0; i < backupFiles.size(); i++) {
			tempFile = backupFiles.get(i);
			// Parses the part before the first dot as a long, e.g. 42.gbback gives 42.
			long fileDate = Long.parseLong(tempFile.getName().split("\\.")[0]);
			// The comparison is strict, so on equal numbers the file listed first is kept, and a
			// number of 0 is never selected.
			if (fileDate > currDate) {
				sel = tempFile;
				currDate = fileDate;
			}
		}
		return sel;
	}

	private void fillBackupList() {
		String[] fList = root.list();
		for (int i = 0; i < fList.length; i++) {
			File fl = new File(root, fList[i]);
			if (fl.isFile()) {
				// Only regular files sitting directly in root qualify.
				if (Pattern.matches("[0-9]*\\.gbback", fList[i])) {
					backupFiles.add(fl);
				}
			}
		}
	}

	public boolean isSucceed() {
		return succeed;
	}

	public long getBackupFileDate() {
		return backupFileDate;
	}
}
