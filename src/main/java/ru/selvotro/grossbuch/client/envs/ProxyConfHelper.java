/*
 * Persists proxy settings as Properties text enciphered with the key from ArchiveKeyHelper, in the
 * file chosen by getProxyConfFile. updateProxyConfData writes the five keys proxy, address, port,
 * user and password, and getProxyConfData deciphers the same file and loads those keys back. Both
 * need MainConfigSingletone to supply a store path.
 */
package ru.selvotro.grossbuch.client.envs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import ru.selvotro.grossbuch.utils.ArchiveKeyHelper;
import ru.selvotro.grossbuch.utils.CipherHelper;

public class ProxyConfHelper {

	/**
	 * Prefers proxy.data in the RU_SELVOTRO_GROSSBUCH folder under the store path. If that file
	 * does not exist but the relative conf/proxy.data does, it falls back to that one, so both
	 * reading and writing use whichever file is found; with neither, the store's file is written.
	 */
	private static File getProxyConfFile(){
		File result = null;
		String proxyConfDebugLocation = "conf/proxy.data";
	    String proxyConfLocation = MainConfigSingletone.getInstance().getPathToStore()+System.getProperty("file.separator")+"RU_SELVOTRO_GROSSBUCH"+System.getProperty("file.separator")+"proxy.data";
	    result = new File(proxyConfLocation);
	    if (!result.exists() && new File(proxyConfDebugLocation).exists()) result = new File(proxyConfDebugLocation);
		return result;
	}
	
	public static Properties getProxyConfData() throws IOException{
		Properties result = null;
		File proxyConf = getProxyConfFile();
		// A missing file has length 0, and the FileInputStream below then throws
		// FileNotFoundException, which reaches the caller.
		byte[] array = new byte[(int) proxyConf.length()];
		FileInputStream fisLink = null;
		try{
		  fisLink = new FileInputStream(proxyConf);
		  fisLink.read(array);
		  // This needs the same ArchiveKeyHelper key that encipherByteArray used in
		  // updateProxyConfData.
		  String decipheredDescriptorString = CipherHelper.decipherByteArrayWrapper(array, ArchiveKeyHelper.getKey());
		  result  = new Properties();
		  result.load(new ByteArrayInputStream(decipheredDescriptorString.getBytes()));
		}finally{
			// A failed close is swallowed, so a successful read still returns its Properties.
			try{if (fisLink!=null) fisLink.close();}catch(IOException e){
				if (fisLink!=null) fisLink=null;
			}
		}
		return result;
	}
	
	public static void updateProxyConfData(String inProxy,String inHost,String inPort,String inUser,String inPassword){
		// Properties rejects null values with NullPointerException, so all five arguments must be
		// non-null.
		Properties result  = new Properties();
		result.setProperty("proxy", inProxy);
		result.setProperty("address", inHost);
		result.setProperty("port", inPort);
		result.setProperty("user", inUser);
		result.setProperty("password", inPassword);
		FileOutputStream resultFile = null;
		File proxyConf = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			proxyConf = getProxyConfFile();
			// The text is stored in memory first so that the whole text can be enciphered as one
			// byte array.
			result.store(baos, "");
			byte[] realData = baos.toByteArray();
			byte[] closedData = CipherHelper.encipherByteArray(realData, ArchiveKeyHelper.getKey());
			// Passing false truncates the file, so each call replaces all previous settings.
			resultFile = new FileOutputStream(proxyConf,false);
			resultFile.write(closedData);
		} catch (IOException e) {
			// IOExceptions are printed and not rethrown, so the caller gets no sign that the save
			// failed.
			e.printStackTrace();
		} finally {
			if (resultFile != null) {
				try {
					resultFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
		
}
