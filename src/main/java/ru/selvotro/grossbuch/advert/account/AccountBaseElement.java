/*
 * Builds one account-type advert element from files found by its unique ID: a properties file, an
 * HTML help page and a PNG icon, whose paths come from AdvertEnvVariables. The constructor loads
 * the properties first, then reads the help text and the icon, then derives the allowed currencies
 * from the "currency" property, checked against CurrencyConfig. Subclasses read further keys from
 * elementProperties after this constructor returns. Getters return the stored objects themselves,
 * so a caller that changes the currency list changes this element's list.
 */
package ru.selvotro.grossbuch.advert.account;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.ImageIcon;

import ru.selvotro.grossbuch.advert.common.CommonAdvertBaseElement;
import ru.selvotro.grossbuch.advert.common.utils.PropertiesGetter;
import ru.selvotro.grossbuch.client.database.objects.CurrencyConfig;
import ru.selvotro.grossbuch.client.envs.AdvertEnvVariables;

public class AccountBaseElement extends CommonAdvertBaseElement {
	private String helpString;
	private String name;
	private ImageIcon image;
	private ArrayList<Integer> currencyList;
	private boolean defaultElement;
	
	public AccountBaseElement(String inUniqueID) {
		super(inUniqueID);
		
		// elementProperties is inherited and must be loaded before any property is read below.
		elementProperties = PropertiesGetter.getInstance().getProperties(
				AdvertEnvVariables.getInstance().getDescriptionFilePathByName(inUniqueID));
		
		helpString = getHTMLFromFile(AdvertEnvVariables.getInstance().getHtmlIndexFilePathByName(uniqueID));
		
		name = elementProperties.getProperty("name");
		image = getImageComponent(AdvertEnvVariables.getInstance().getPngIndexFilePathByName(uniqueID));
		// Boolean.valueOf gives false for a missing key or any text other than "true" (case
		// ignored).
		defaultElement = Boolean.valueOf(elementProperties.getProperty("default"));
		
		//расчет списка доступных валют
		currencyList = new ArrayList<Integer>();
	    ArrayList<Integer> IDS = CurrencyConfig.getInstance().getCurrencyIDSArrayList();
	    int count = CurrencyConfig.getInstance().getCurrencyCount();
	    
	    String[] tempString;
	    
	    // The currency property must be present, since trim() is called on it; the value ALL takes
	    // the first count IDs of the configured list, in that order.
	    if (elementProperties.getProperty("currency").trim().equalsIgnoreCase("ALL")) {
	    	for (int i=0; i<count; i++) {
	    		currencyList.add(IDS.get(i));
	    	}
	    } else {
	    	// Otherwise the value is a comma list such as "1,3,9"; each entry must parse as an
	    	// integer, and IDs unknown to CurrencyConfig are dropped, so with configured IDs 1 and
	    	// 3 the result is [1, 3].
	    	tempString = elementProperties.getProperty("currency").split(",");
	    	for (int i=0; i < tempString.length; i++) {
	    		if (IDS.contains((new Integer(tempString[i])))) {
	    			currencyList.add(Integer.valueOf(tempString[i]));
	    		}
	    	}
	    }
	}
	
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public ImageIcon getImage() {
		return image;
	}
	public void setImage(ImageIcon image) {
		this.image = image;
	}
	
	/**
	 * Returns null when the path cannot be turned into a URL, after printing the stack trace.
	 */
	private ImageIcon getImageComponent(String pathToImage) {
	ImageIcon iiLink=null;
	File fileLink=null;

		try {
			fileLink=new File(pathToImage);
			iiLink=new ImageIcon(fileLink.toURI().toURL());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return iiLink;
	}
	
	/**
	 * Reads the whole file into memory in 4096-byte chunks and decodes it as UTF-8; on a missing
	 * file or read error it prints a message and returns null, so helpString may be null.
	 */
	private String getHTMLFromFile(String pathToHTML) {
		FileInputStream fileLink = null;
		String resultString = null;
		try {
			fileLink = new FileInputStream(new File(pathToHTML));
	        ByteArrayOutputStream bais = new ByteArrayOutputStream();
	        BufferedOutputStream bos = new BufferedOutputStream( bais );
	        byte[] buffer = new byte[4096];
	        int length;
	        while ((length = fileLink.read(buffer)) > 0)
	            bos.write(buffer, 0, length);
	        // Flush pushes the buffered bytes into bais; without it toByteArray could miss the
	        // last chunk.
	        bos.flush();
	        
	        resultString = new String( bais.toByteArray(), "utf8" );
		} catch (FileNotFoundException e) {
			System.out.println("ERROR IN AdvertViewer:getHTMLFromFile: " + pathToHTML + ": " + e);
		} catch (IOException e) {
			System.out.println("ERROR IN AdvertViewer:getHTMLFromFile: " + pathToHTML + ": " + e);
		} finally {
			// The stream is closed whether or not reading succeeded; a failure while closing is
			// ignored.
			try {
				if (fileLink != null) {
					fileLink.close();
				}
			} catch (IOException e) {
				if (fileLink!=null) {
					fileLink = null;
				}
			}
		}
		
		return resultString;
	}


	public String getHelpString() {
		return helpString;
	}


	public void setHelpString(String helpString) {
		this.helpString = helpString;
	}


	public boolean isDefaultElement() {
		return defaultElement;
	}


	public void setDefaultElement(boolean defaultElement) {
		this.defaultElement = defaultElement;
	}


	public ArrayList<Integer> getCurrencyList() {
		return currencyList;
	}

	public void setCurrencyList(ArrayList<Integer> currencyList) {
		this.currencyList = currencyList;
	}
	
	
}
