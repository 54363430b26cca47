/*
 * Keeps the version-notes HTML file in the store path in step with server responses and shows it
 * in a wizard. updateVersionData deletes any existing file and, unless the response name is
 * NOCHANGES, unzips version.html from the response data into that path. showVersionDialog reads
 * the file as UTF-8 and passes the text to WizardFactory; in manual mode a missing file shows
 * NO_CHANGES instead, while automatic mode then shows nothing. File and directory paths come from
 * the StorePath taken from EnvEngine in the constructor.
 */
package ru.selvotro.grossbuch.client.gui.versions;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import ru.selvotro.common.version.VersionResponse;
import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.client.envs.StorePath;
import ru.selvotro.grossbuch.client.gui.wizards.WizardFactory;

public class VersionDispatcher {

	/**
	 * Compared case-insensitively with the response name, and also passed to the wizard as its
	 * content when a manual check finds no file.
	 */
	public static final String NO_CHANGES = "NOCHANGES";
	public static final int TYPE_AUTOMATIC = 0;
	public static final int TYPE_MANUAL = 1;

	private StorePath storePathLink;

	public VersionDispatcher() {
		storePathLink = EnvEngine.getInstance().getStorePath();
	}

	public void updateVersionData(VersionResponse inVersionResponse) {

		// Both branches delete first, so old notes never outlive a newer response; if unzipping
		// fails or no version.html is found, no file remains.
		if (inVersionResponse.getName().equalsIgnoreCase(NO_CHANGES)) {
			removeVersionFile();
		}
		else {
			removeVersionFile();
			storeVersionFile(inVersionResponse.getConvertedNewData());
		}

	}

	public void showVersionDialog(int type) {

		// Any type other than the two constants does nothing.
		switch (type) {
		case TYPE_AUTOMATIC:
			if (isVersionFileExists()) {
				WizardFactory.getVersionChangeWizard(getHTMLFromFile());
			}
			break;
		case TYPE_MANUAL:
			if (isVersionFileExists()) {
				WizardFactory.getVersionChangeWizard(getHTMLFromFile());
				// Breaking inside the if skips the NO_CHANGES wizard below.
				break;
			}
			WizardFactory.getVersionChangeWizard(NO_CHANGES);
			break;
		}

	}

	private String getHTMLFromFile() {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		FileInputStream fis = null;
		String resultString = null;

		File versionFile = new File(storePathLink.getVersionFile());

		try {

			int length = 0;
			byte[] buffer = new byte[4096];

			fis = new FileInputStream(versionFile);

			// read returns at least one byte or -1 for a non-empty buffer, so the loop ends only
			// at end of file.
			while ((length = fis.read(buffer)) > 0) {
				baos.write(buffer, 0, length);
			}

			byte[] b = baos.toByteArray();

			// "utf8" is an accepted alias of UTF-8; on an IOException resultString stays null and
			// is returned as is.
			resultString = new String(b,"utf8");

		} catch (FileNotFoundException fnfe) {
			fnfe.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException ie) {
					fis = null;
					ie.printStackTrace();
				}
			}
		}

		return resultString;

	}

	private void storeVersionFile(byte[] inZippedBytes) {

		ZipInputStream zippedHTML = null;
		ZipEntry zippedHTMLEntry = null;

		try {

			// Открываем поток для чтения ZIP-архива,
			// который содержит version.html

			zippedHTML =
				new ZipInputStream(
						new ByteArrayInputStream(inZippedBytes));

			// Перебираем все записи и ищем нужную

			while ((zippedHTMLEntry = zippedHTML.getNextEntry()) != null) {
				// Entry names include their path, so only a top-level version.html (in any letter
				// case) matches.
				if (zippedHTMLEntry.isDirectory()) {
					continue;
				}
				if (!zippedHTMLEntry.getName().
						equalsIgnoreCase("version.html")) {
					continue;
				}
				// FileOutputStream fails if the parent directory is missing, hence creating it
				// first.
				new File(storePathLink.getVersionDir()).mkdirs();
				copyInputStream(zippedHTML,
						new BufferedOutputStream(new FileOutputStream(
								storePathLink.getVersionFile())));
				// Only the first matching entry is written.
				break;
			}

		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			try {
				zippedHTML.close();
			} catch (IOException ioe) {
				zippedHTML = null;
				ioe.printStackTrace();
			}
		}

	}

	/**
	 * On a ZipInputStream, read returns -1 at the end of the current entry, so this copies one
	 * entry; only out is closed, leaving in for the caller to close.
	 */
	private void copyInputStream(InputStream in, OutputStream out) throws IOException {

		byte[] buffer = new byte[1024];
		int len;

		while((len = in.read(buffer)) >= 0) {
			out.write(buffer, 0, len);
		}

		out.close();

	}

	private void removeVersionFile() {

		File versionFile = new File(storePathLink.getVersionFile());
		if (versionFile.exists()
				&& versionFile.isFile()) {
			versionFile.delete();
		}

	}

	/**
	 * True only for a regular file; a directory at that path counts as absent.
	 */
	private boolean isVersionFileExists() {

		boolean result;
		result = false;

		File versionFile = new File(storePathLink.getVersionFile());
		if (versionFile.exists()
				&& versionFile.isFile()) {
			result = true;
		}

		return result;
	}

}
