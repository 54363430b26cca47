/*
 * Rebuilds root from scratch: execute deletes everything inside root, then unpacks the bundled
 * datares.zip classpath resource into it entry by entry. If an IOException occurs during
 * unpacking, it is printed and root is left partly filled.
 */
package ru.selvotro.grossbuch.client.fstructure.actions;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ImplActionReinstall extends IAction{

	private final File root;
	/**
	 * This is an absolute classpath path, so getResourceAsStream resolves it from the classpath
	 * root rather than from this class's package.
	 */
	private final String path2Resources = "/ru/selvotro/grossbuch/client/fstructure/validation/datares.zip";

	public ImplActionReinstall(File root) {
		this.root = root;
	}

	@Override
	public void execute() {
		cleanRootDir();
		try {
			reload();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private void reload() throws IOException{
		BufferedInputStream bufferedInputStream = new BufferedInputStream(
				ImplActionReinstall.class.getResourceAsStream(path2Resources));
		ZipInputStream zis = new ZipInputStream(bufferedInputStream);
		ZipEntry ze = null;
		FileOutputStream fos = null;
		File f = null;
		int count = 0;
		byte[] data = new byte[1024];
		try {
		while ((ze = zis.getNextEntry()) != null) {
			String fName = ze.getName();
			try {
				if (ze.isDirectory()) {
					(new File(root, fName)).mkdirs();
				} else {
					// No parent directories are made here, so a file entry depends on its
					// directory entry having been extracted earlier.
					f = new File(root, fName);
					f.createNewFile();
					fos = new FileOutputStream(f);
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
		} finally {
			zis.close();
		}
	}
	
	private void cleanRootDir(){
		// Only root's contents are removed; root itself is kept so that reload can extract into
		// it.
		String[] aliens = root.list();
		for (int i = 0; i < aliens.length; i++) {
			File toDel = new File(root, aliens[i]);
			if (toDel.isFile() && toDel.exists()) {
				toDel.delete();
			} else if (toDel.isDirectory() && toDel.exists()) {
				deleteDir(toDel);
			}
		}
	}
}
