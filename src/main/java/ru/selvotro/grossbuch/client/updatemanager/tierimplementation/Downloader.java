/*
 * Downloads one file over HTTP into a temporary directory on its own thread, while another thread
 * polls its progress and state. The constructor works out the target file and the proxy settings.
 * download() starts run(), which streams the response into the file and updates progress as bytes
 * arrive. abort() may be called from the polling thread to stop the transfer. The errors, canceled
 * and finished flags are the only way the outcome is reported, and finished is set on every path
 * out of run().
 */
package ru.selvotro.grossbuch.client.updatemanager.tierimplementation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;
import java.util.logging.Logger;

import org.apache.commons.codec.binary.Base64;

/**
 * Downloads the update file into the temporary directory in a separate thread
 * 
 * @see {@link UpdateImpl} 
 */
class Downloader implements Runnable {

	/**
	 * Everything after the last slash, including the slash, becomes the temporary file name.
	 */
	private final String urlDownload;
	private final File tmpFile;
	private Thread _thread;
	private HttpURLConnection conn;
	private InputStream is;
	/**
	 * auth only matters when proxy is true, because run() sends credentials only if both are set.
	 */
	private final boolean proxy, auth;
	private final Properties params;
	private boolean errors = false, canceled = false, finished = false;
	private int progress = 0;
	/**
	 * The expected size in bytes, used as the denominator for progress; 0 turns progress tracking
	 * off.
	 */
	private final int maxProgress;

	private static Logger logger = Logger.getLogger(Downloader.class.getName());

	public Downloader(File tmpDir, String urlDownload, Properties proxParam,
			UpdateImpl uw, int pM) {
		this.maxProgress = pM;
		this.urlDownload = urlDownload;

		// A URL with no slash makes lastIndexOf return -1, and substring then throws
		// StringIndexOutOfBoundsException.
		String fileName = urlDownload
				.substring(urlDownload.lastIndexOf("/"));
		tmpFile = new File(tmpDir, fileName);
		this.params = proxParam;

		this.proxy = Boolean.parseBoolean(params.getProperty("proxy"));

		if (proxy) {
			String address = params.getProperty("address");
			String port = params.getProperty("port");
			String user = params.getProperty("user");
			String pass = params.getProperty("password");

			// Credentials count only when both user and password are non-blank after trimming.
			if (user.trim().length() > 0 && pass.trim().length() > 0)
				auth = true;
			else
				auth = false;

			// The proxy host and port are set as JVM-wide system properties, so they apply to
			// every later HttpURLConnection in the process.
			Properties props = System.getProperties();
			props.put("http.proxyHost", address);
			props.put("http.proxyPort", port);
			System.setProperties(props);
		} else
			auth = true;
	}

	
	public void download() {// start thread
		_thread = new Thread(this);
		_thread.start();
	}

	
	/**
	 * Closing the stream and disconnecting stop the read in run(). Once finished is true this does
	 * nothing, so a completed download is never marked canceled.
	 */
	public void abort() { // called from UpdateImpl.run
		if (!finished) {
			if (is != null)
				try {
					is.close();
				} catch (IOException ex) {
					logger.severe(ex.getMessage());
				}
			if (conn != null)
				conn.disconnect();
			errors = true;
			finished = true;
			canceled = true;
		}
	}

	
	public void run() {// main functional
		FileOutputStream fos = null;
		try {

			URL url = new URL(urlDownload);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");

			if (proxy && auth) {
				// Builds the Basic scheme value: base64 of "user:password".
				String encodedPassword = new String(Base64
						.encodeBase64((params.getProperty("user") + ":" + params
								.getProperty("password")).getBytes()));
				conn.setRequestProperty("Proxy-Authorization", "Basic "
						+ encodedPassword);
			}

			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setConnectTimeout(20000);
			conn.connect();

			// Any status other than 200 is treated as an error and no file is written.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				is = conn.getInputStream();

				// A stale file is removed first so that createNewFile can succeed; if creation
				// still fails, errors is set.
				if (tmpFile.exists())
					tmpFile.delete();

				if (tmpFile.createNewFile()) {
					fos = new FileOutputStream(tmpFile);

					byte[] buf = new byte[4096];
					int byteReadOnIteration = -2;
					int currByte = 0;
					// read returns -1 at end of stream, which ends the loop.
					while ((byteReadOnIteration = is.read(buf)) > 0) {
						fos.write(buf, 0, byteReadOnIteration);
						currByte = currByte + byteReadOnIteration;
						// Uses long math so that 100 * currByte does not overflow int past about
						// 21 MB. For example, 4096 of 8192 bytes gives 50.
						if (maxProgress != 0)
							progress = (int) (100L * currByte / maxProgress);
					}
				} else
					errors = true;
			} else
				errors = true;

		} catch (MalformedURLException ex) {
			logger.severe(ex.getMessage());
			errors = true;
		} catch (IOException ex) {
			logger.severe(ex.getMessage());
			errors = true;
		} finally {

			if (is != null)
				try {
					is.close();
				} catch (IOException ex) {
					logger.severe(ex.getMessage());
				}

			if (conn != null)
				conn.disconnect();
			
			if (fos != null)
				try {
					fos.close();
				} catch (IOException ex) {
					logger.severe(ex.getMessage());
				}
			
		}

		// Set after cleanup, even on failure, so the poller stops waiting and then checks errors.
		finished = true;
	}
	

	public boolean isHasErrors() {
		return errors;
	}

	public int getProgress() {
		return progress;
	}

	public boolean isFinished() {
		return finished;
	}

	public boolean isCanseled() {
		return canceled;
	}

	public File getTmpFile() {
		return tmpFile;
	}
}
