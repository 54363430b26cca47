/*
 * Copies four icons and a VBScript from the classpath into a target directory on a background
 * thread, then runs that script with wscript.exe and the argument "install". Callers create the
 * object with the directory and call install(). run() creates the directory and its "icons"
 * subfolder and streams each resource through copyData. isFullInstalled separately checks, on
 * Windows only, for a file named "ok" in the directory.
 */
package ru.selvotro.grossbuch.client.gui.win.installation;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Нить установки иконок и сценария управления ярлыками
 */

public class WinInstall extends Thread {

	private final File root;
	/**
	 * Chunk size in bytes for each read in copyData.
	 */
	private static int BUFFER_SIZE = 1024;
	private static final String ICONS_NAME = "icons";
	
	/**
	 * Конструктор
	 * @param pRoot директория файлов
	 */
	public WinInstall(File pRoot){
		root = pRoot;		
	}
	
	/**
	 * Проверяет, завершена ли установка (учитывается только в Windows)
	 */
	public static boolean isFullInstalled(File root) {
		boolean isExist = true;
		final String osName = System.getProperty("os.name");
		// If os.name is missing or is not a Windows name, isExist stays true, so installation
		// counts as complete.
		if(osName!=null && osName.startsWith("Windows")){
			isExist = new File(root,"ok").exists();
		}
		return isExist;
	}

	/**
	 * Запустить нить установки
	 *
	 */
	public void install(){
		// Starts the thread so run() executes in the background and install returns at once;
		// Thread.start throws IllegalThreadStateException on a second call.
		start();
	}
	
	/**
	 * Копирует иконки и сценарий в директорию и запускает сценарий установки
	 */
	@Override
	public void run(){
		if(!root.exists()){
			root.mkdirs();
		}
		// Checked again because mkdirs can fail; in that case nothing is copied or run.
		if(root.exists()){
			InputStream is = null;
			OutputStream os = null;
			try{
				File path = new File(root, ICONS_NAME);
				if(!path.exists()){
					path.mkdirs();
				}
				
				is = WinInstall.class.getResourceAsStream("/ru/selvotro/grossbuch/client/gui/win/installation/ico/clean.ico");
				File icon = new File(path, "clean.ico");
				os = new FileOutputStream(icon);
				copyData(is, os);
				
				
				is = WinInstall.class.getResourceAsStream("/ru/selvotro/grossbuch/client/gui/win/installation/ico/completeuninstall.ico");
				icon = new File(path, "completeuninstall.ico");
				os = new FileOutputStream(icon);
				copyData(is, os);
				
				
				is = WinInstall.class.getResourceAsStream("/ru/selvotro/grossbuch/client/gui/win/installation/ico/reinstall.ico");
				icon = new File(path, "reinstall.ico");
				os = new FileOutputStream(icon);
				copyData(is, os);
				
				
				is = WinInstall.class.getResourceAsStream("/ru/selvotro/grossbuch/client/gui/win/installation/ico/uninstall.ico");
				icon = new File(path, "uninstall.ico");
				os = new FileOutputStream(icon);
				copyData(is, os);
				
				
				is = WinInstall.class.getResourceAsStream("/ru/selvotro/grossbuch/client/gui/win/installation/resources/manager.vbs");
				icon = new File(root, "manager.vbs");
				os = new FileOutputStream(icon);
				copyData(is, os);
				// The slash replacement covers only the quoted path built so far. Example: root
				// C:/data/app gives wscript.exe "C:\data\app"\manager.vbs install.
				String cmd = "wscript.exe \"" + root.getAbsolutePath() + "\""; 
				cmd = cmd.replace("/","\\") + "\\manager.vbs install";
				Runtime.getRuntime().exec(cmd);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (is!=null) {
					try {
						is.close();
					} catch (IOException e2) {
						e2.printStackTrace();
					}	
				}
				if (os!=null) {
					try {
						os.close();
					} catch (IOException e2) {
						e2.printStackTrace();
					}	
				}
			}
		}	
	}
	

	private static void copyData(InputStream src, OutputStream dest)
			throws IOException {

		
		byte[] data = new byte[BUFFER_SIZE];
		int len;
		
	

		// Each read returns how many bytes arrived, and only that many are written. A 2500-byte
		// resource is written as 1024, 1024 and 452 bytes.
		while ((len = src.read(data, 0, BUFFER_SIZE)) != -1) {
			dest.write(data, 0, len);
		}
		// Both streams are closed here, so run() can reuse its is and os variables for the next
		// file.
		src.close();
		dest.close();
	}
}
