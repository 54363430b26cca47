/*
 * Restores one file or directory under root from a classpath resource described by a configuration
 * node. src names the resource and dest the path relative to root; src[@type]=zip marks src as an
 * archive, and dest[@type]=dir makes the target a directory. execute reads these attributes, then
 * takes either the plain copy path or the zip extraction path, and both first delete whatever is
 * at dest. For zip sources, src has the form resourcePath?entryPrefix.
 */
package ru.selvotro.grossbuch.client.fstructure.actions;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.configuration.HierarchicalConfiguration;

public class ImplActionReload extends IAction {

	private final int TYPE_FILE = 1;
	private final int TYPE_DIR = 2;
	private final int TYPE_PURE = 3;
	private final int TYPE_ZIP = 4;
	private final HierarchicalConfiguration validation;
	private final File root;

	/**
	 * These defaults hold unless execute finds matching attributes. Because execute only moves
	 * them away from the defaults, a second call keeps the values from the first.
	 */
	private int reloadType = TYPE_FILE;
	private int opjectType = TYPE_PURE;

	public ImplActionReload(HierarchicalConfiguration validationNode, File root) {
		this.validation = validationNode;
		this.root = root;
	}

	@Override
	public void execute() {
		// The comparison ignores case, so Dir or ZIP also match; any other value, or a missing
		// attribute, keeps the current type.
		reloadType = (validation.getString("dest[@type]") != null)
				&& validation.getString("dest[@type]")
						.equalsIgnoreCase("dir") ? TYPE_DIR : reloadType;
		opjectType = (validation.getString("src[@type]") != null)
				&& validation.getString("src[@type]")
						.equalsIgnoreCase("zip") ? TYPE_ZIP : opjectType;
		switch (opjectType) {
		case TYPE_PURE:
			fromResToData(validation.getString("src"),
					validation.getString("dest"));
			break;
		case TYPE_ZIP:
			fromResZipToData(validation.getString("src"),
					validation.getString("dest"));
			break;
		}
	}

	private void fromResToData(String source, String dest) {
		BufferedInputStream bufferedInputStream = new BufferedInputStream(
				ImplActionReload.class.getResourceAsStream(source));
		File checkFile = new File(root, dest);
		FileOutputStream fos = null;
		int count = 0;
		byte[] data = new byte[1024];
		if (checkFile.exists()) {
			if (checkFile.isDirectory()) {
				deleteDir(checkFile);
			} else {
				checkFile.delete();
			}
		}
		// When the target is a directory and the source is plain, the old item is only deleted and
		// nothing is written.
		if (reloadType == TYPE_FILE) {
			try {
				checkFile.createNewFile();
				fos = new FileOutputStream(checkFile);
				while ((count = bufferedInputStream.read(data)) > 0) {
					fos.write(data, 0, count);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
					}
				}
			}
		}
		try {
			bufferedInputStream.close();
		} catch (IOException e) {
		}
	}

	private void fromResZipToData(String src, String dest) {
		// For example, /res/a.zip?conf/ splits into the resource /res/a.zip and the entry prefix
		// conf/.
		String[] srcvar = src.split("\\?");
		BufferedInputStream bufferedInputStream = new BufferedInputStream(
				ImplActionReload.class.getResourceAsStream(srcvar[0]));
		File checkFile = new File(root, dest);
		if (checkFile.exists()) {
			if (checkFile.isDirectory()) {
				deleteDir(checkFile);
			} else {
				checkFile.delete();
			}
		}
		if (reloadType == TYPE_FILE) {
			try {
				// The target is created empty first, so it exists even if no file entry matches
				// the prefix.
				checkFile.createNewFile();
				fromZip2File(checkFile, bufferedInputStream,
						srcvar[1]);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			checkFile.mkdirs();
			try {
				fromZip2File(checkFile, bufferedInputStream,
						srcvar[1]);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Walks the entries once. A file entry exactly equal to resPath is copied into dest itself and
	 * ends the walk. Longer entries go beneath dest with the prefix removed, e.g. prefix conf/ and
	 * entry conf/a.xml give dest/a.xml. Entries that don't start with resPath are skipped.
	 */
	private void fromZip2File(File dest, InputStream is, String resPath)
			throws IOException {

		ZipInputStream zis = new ZipInputStream(is);
		ZipEntry ze = null;
		String fName;
		FileOutputStream fos = null;
		File f = null;
		int count = 0;
		byte[] data = new byte[1024];
		ze = zis.getNextEntry();
		try {
		while (ze != null) {
			fName = ze.getName();
			if (fName.startsWith(resPath)) {
				if (fName.equals(resPath)) {
					if (!ze.isDirectory()) {
						try {
							fos = new FileOutputStream(dest);
							while ((count = zis.read(data)) > 0) {
								fos.write(data, 0, count);
							}
						} catch (IOException e2) {
							throw e2;
						} finally {
							if (fos != null) {
								fos.close();
							}
						}
						// break leaves without closeEntry; the outer finally still closes the
						// stream.
						break;
					}
				} else {
					// Whatever follows the prefix is kept, so a prefix without a trailing slash
					// leaves a leading one, which File(dest, name) still resolves under dest.
					fName = fName.substring(resPath.length());
					try {
						if (ze.isDirectory()) {
							(new File(dest, fName)).mkdirs();
						} else {
							f = new File(dest, fName);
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
				}

			}
			zis.closeEntry();
			ze = zis.getNextEntry();
		}
		} finally {
			zis.close();
		}
	}
}
