/*
 * Starts the downloaded setup jar as a separate java process, then ends the current JVM. The os
 * code picks the UNIX or Windows branch. On Windows Vista, two helper scripts are first copied
 * from classpath resources next to the setup, and the setup is started through elevate.cmd.
 */
package ru.selvotro.grossbuch.client.updatemanager.tierimplementation;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.logging.Logger;

public class Installer {

	private final File setup;
	private final int os;
	private final File programmRoot;
	
	private static Logger logger = Logger.getLogger(Installer.class.getName());

	public Installer(File setup, int os, File prgRoot) {
		this.setup = setup;
		this.os = os;
		this.programmRoot = prgRoot;
	}
	
	public void install(){
		// An os value other than OS_WIN or OS_UNIX matches no case, so nothing is launched and the
		// JVM keeps running.
		switch (os){
		case UpdateManager.OS_WIN: new InstallWin().install(); break;
		case UpdateManager.OS_UNIX: new InstallUNIX().install(); break;
		}
	}
	
	
	private class InstallUNIX{
		void install(){
			ProcessBuilder pb = new ProcessBuilder ("java", "-jar", setup.getPath());
			// The child process runs in the folder that holds the setup file.
			pb.directory(setup.getParentFile());
			
			Map<String, String> env = pb.environment();
			// For a root of /opt/app, the child receives PRIBERO_HOME=/opt/app and
			// PRIBERO_DATA=/opt/app/data.
			env.put("PRIBERO_HOME",programmRoot.getAbsolutePath());
			env.put("PRIBERO_DATA",programmRoot.getAbsolutePath()+"/data");
			
			try {
				pb.start();
			} catch (IOException ex) {
				logger.severe(ex.getMessage());
			}

			// The JVM exits even when start failed, because that IOException is only logged.
			System.exit(0);
		}
	}

	private class InstallWin {

		void install() {
			
			// on Vista the setup is started through the elevation scripts
			if (System.getProperty("os.name").equalsIgnoreCase("Windows Vista")){
				File dir = setup.getParentFile();
	
				File script = new File(dir,"elevate.cmd");
				File script2 = new File(dir,"elevate.vbs");
	
				// Old scripts are deleted so that the files are recreated and refilled from the
				// bundled resources.
				if (script.exists())
					script.delete();
	
				if (script2.exists())
					script2.delete();
	
				OutputStream fos1 = null, fos2 = null;
				InputStream is = null;

				try {
	
					script.createNewFile();
					script2.createNewFile();
	
					fos1 = new BufferedOutputStream(new FileOutputStream(script));
					fos2 = new BufferedOutputStream(new FileOutputStream(script2));
	
					is = Installer.class.getResourceAsStream("/ru/selvotro/grossbuch/client/updatemanager/tierimplementation/elevate.cmd");
					saveToDisk(is, fos1);
					// The first resource stream is closed here because `is` is reused; the finally
					// block closes only the second one.
					is.close();
	
					is = Installer.class.getResourceAsStream("/ru/selvotro/grossbuch/client/updatemanager/tierimplementation/elevate.vbs");
					saveToDisk(is, fos2);
	
				} catch (IOException e) {
					logger.severe(e.getMessage());
				} finally {
					if (fos1 != null)
						try {
							fos1.close();
						} catch (IOException e) {
							logger.severe(e.getMessage());
						}
	
					if (fos2 != null)
						try {
							fos2.close();
						} catch (IOException e) {
							logger.severe(e.getMessage());
						}
	
					if (is != null)
						try {
							is.close();
						} catch (IOException e) {
							logger.severe(e.getMessage());
						}
				}
	
				// The cmd script is the command that runs; java, -jar and the setup path are
				// passed to it as arguments.
				ProcessBuilder pb = new ProcessBuilder(script.getAbsolutePath(),"java","-jar",setup.getAbsolutePath());
				pb.directory(dir);
	
				try {
					pb.start();
				} catch (IOException ex) {
					logger.severe(ex.getMessage());
				}
			}else{
				ProcessBuilder pb = new ProcessBuilder ("java", "-jar", setup.getPath());
				pb.directory(setup.getParentFile());
				
				try {
					pb.start();
				} catch (IOException ex) {
					logger.severe(ex.getMessage());
				}
			}

			System.exit(0);
		}
	}
	
	/**
	 * Copies in 2048-byte chunks until read returns -1 and leaves both streams open, so the caller
	 * must close them.
	 */
	private void saveToDisk(InputStream is, OutputStream out) throws IOException {

		int byteReadOnIteration = -2;
		byte[] buf = new byte[2048];

		while ((byteReadOnIteration = is.read(buf)) > 0)
			out.write(buf, 0, byteReadOnIteration);

	}
}
