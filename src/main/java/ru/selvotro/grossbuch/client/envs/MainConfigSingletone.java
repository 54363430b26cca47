/*
 * Decides where application data lives, holding the chosen path in one eagerly created instance
 * that callers set and read. Static helpers only propose directories: on Windows a fixed folder
 * for older releases or one under APPDATA, elsewhere a data folder beside the application, located
 * by scanning the class path. fileConfigReader instead reads a path from a file and keeps it only
 * if it exists.
 */
package ru.selvotro.grossbuch.client.envs;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.StringTokenizer;

public class MainConfigSingletone {
	
	/**
	 * Created when the class loads, so getInstance needs no locking and always returns this same
	 * object.
	 */
	private static final MainConfigSingletone instance =
		new MainConfigSingletone(); 
	
	private String pathToStore;
	
	private MainConfigSingletone(){
	}
	
	public static MainConfigSingletone getInstance(){
		return instance;
	}

	public String getPathToStore() {
		return pathToStore;
	}

	public void setPathToStore(String pathToStore) {
		this.pathToStore = pathToStore;
	}
	
	/**
	 * Returns the entire file content, decoded with the platform default charset and used
	 * unchanged as a path, only when that path exists; a missing or unreadable file, or a
	 * nonexistent path, yields null.
	 */
	public static String fileConfigReader(File fileWithPath){
		String nc = null;
		FileInputStream in = null;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		BufferedOutputStream bos = new BufferedOutputStream(out);
		final int buff_size = 4096;
		byte[] buffer = new byte[buff_size];
		try {
			in = new FileInputStream(fileWithPath);
			int c = -1;
			while ( (c=in.read(buffer)) > 0 ) {
				bos.write(buffer, 0, c);
			}
			// Without flushing, bytes still held in the buffered stream would be missing from
			// toByteArray.
			bos.flush();
			byte[] b = out.toByteArray();
			String name = new String(b);
			File f = new File( name );
			if ( f.exists() )
				nc = name;
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		} finally {
			if ( in != null )
				try {
					in.close();
				} catch (IOException e) {
				}
		}
		return nc;
	}

	public static File getDefaultFileWin(){
		// Unlike getDefaultFileNewWin, this keeps the folder only if it already exists as a
		// directory, else returns null.
		File res = getDefaultFileNewWin();
		if ( res != null ){
			//we shall check if created
			if ( !res.exists() || !res.isDirectory()){
				res = null;
			}
		} 
		return res;
	}
	
	public static File getDefaultFileNewWin(){
		File res = null;
		String osName = System.getProperty("os.name");
        boolean isListed = false;
        // These os.name values, matched ignoring case, get the fixed folder c:/PribeRo; any other
        // name gets PribeRo under APPDATA.
        if( osName.equalsIgnoreCase("Windows 95") ) {
        	isListed = true;
        } else if( osName.equalsIgnoreCase("Windows 98") ){
        	isListed = true;
        } else if( osName.equalsIgnoreCase("Windows Me") ){
        	isListed = true;
        } else if( osName.equalsIgnoreCase("Windows CE") ){
        	isListed = true;
        } else if( osName.equalsIgnoreCase("Windows NT") ){
        	isListed = true;
        }
        if ( isListed ){
        	res = new File( "c:/PribeRo" );
        } else {
        	//other Windows versions keep the data under the user's APPDATA
            String ad = System.getenv("APPDATA");
            File f = new File(ad);
            File f1 = new File(f, "PribeRo");
            res = f1;
        }

		return res;
		
	}
	
	public static File getDefaultFileUnix(){
		return null;
	}
	
	public static File getDefaultFileNewUnix(){
		//the "data" directory next to the application
		File res = getGBAppPath();
		if (res != null){
			res = new File(res, "data");
		}
		return res;
	}
	
	//the path from where was started GB application
	public static File getGBAppPath(){
		
		final String appTag = "pribero.jar";
		final String appLibTag = File.separator + "bin";
		
		File res = null;
		String classPath = System.getProperty("java.class.path");
		// Entries are checked in class path order and the first match wins; for example
		// /opt/app/pribero.jar or /opt/app/bin both give /opt/app.
		StringTokenizer st = new StringTokenizer(classPath, File.pathSeparator);
		while ( st.hasMoreTokens() ){
			String pathElement = st.nextToken();
			File f = new File(pathElement);
			if ( pathElement.endsWith(appTag) && f.exists() && f.isFile() ){
				//started from the application jar
				res = new File( f.getAbsolutePath() ).getParentFile();
				break;
			} else if ( pathElement.endsWith(appLibTag) && f.isDirectory() && (f.exists()) ) {
				//started from a "bin" class directory
				res = f.getParentFile();
				break;
			}
		}
		return res;
		
	}
	
	
	
	
}
