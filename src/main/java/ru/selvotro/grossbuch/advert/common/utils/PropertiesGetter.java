/*
 * Singleton that loads and saves java.util.Properties files at a given filesystem path. Each
 * method opens one stream, does a single load or store, and closes the stream both in the body and
 * again in finally. I/O errors are printed with a stack trace and swallowed rather than thrown, so
 * callers get no signal of a failed save.
 */
package ru.selvotro.grossbuch.advert.common.utils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class PropertiesGetter
{	
	public static PropertiesGetter instance = new PropertiesGetter();
	
	private PropertiesGetter()
	{
		
	}
	
	public static PropertiesGetter getInstance()
	{
		return instance;
	}
	
	public void setProperties(String inLocation, Properties inProperties)
	{
		FileOutputStream osLink = null;
		try
		{	
			osLink = new FileOutputStream(inLocation);
			// A null comments argument means store writes only its timestamp comment line ahead of
			// the entries.
			inProperties.store(osLink, null);
			osLink.close();
		}
		catch (FileNotFoundException fnfe)
		{
			// exception throw need
			System.out.println("PropertiesGetter:getProperties: exception need");
			fnfe.printStackTrace();
		}
		catch (IOException ioe)
		{
			// exception throw need
			System.out.println("PropertiesGetter:getProperties: exception need");
			ioe.printStackTrace();
		}
		finally
		{
			if(osLink != null)
			{
				try
				{
					osLink.close();
				}
				catch (IOException ioe)
				{
					ioe.printStackTrace();
				}
				osLink = null;
			}
		}
	}
	
	public Properties getProperties(String inLocation)
	{
		// Stays null when the file cannot be opened; if load fails partway, the Properties already
		// created is returned with whatever entries were read.
		Properties resultData = null;
		FileInputStream isLink = null;
		try
		{	
			isLink = new FileInputStream(inLocation);
			resultData = new Properties();
			resultData.load(isLink);
			isLink.close();
		}
		catch (FileNotFoundException fnfe)
		{
			// exception throw need
			System.out.println("PropertiesGetter:getProperties: exception need");
			fnfe.printStackTrace();
		}
		catch (IOException ioe)
		{
			// exception throw need
			System.out.println("PropertiesGetter:getProperties: exception need");
			ioe.printStackTrace();
		}
		finally
		{
			if(isLink != null)
			{
				try
				{
					isLink.close();
				}
				catch (IOException ioe)
				{
					ioe.printStackTrace();
				}
				isLink = null;
			}
		}
		
		
		return resultData;
	}
}
