/*
 * Singleton observer that appends one semicolon-separated line per event to the advert statistics
 * file, whose path comes from AdvertEnvVariables. Creating the instance makes sure the file
 * exists. An AdvertStatParam notification appends a record through updateStatistics. A SystemParam
 * notification deletes and recreates the file, with writing switched off while that happens.
 * Failures are only printed to standard output and are never thrown.
 */
package ru.selvotro.grossbuch.advert.common.statistics;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;
import java.util.Observable;
import java.util.Observer;

import ru.selvotro.grossbuch.advert.common.statistics.param.AdvertStatParam;
import ru.selvotro.grossbuch.advert.common.statistics.param.SystemParam;
import ru.selvotro.grossbuch.client.envs.AdvertEnvVariables;
import ru.selvotro.grossbuch.client.envs.EnvEngine;

public class StatGenerator implements Observer
{
	/**
	 * When false, updateStatistics still builds the record but writes nothing.
	 */
	private boolean status = true;
	
	public static final boolean ACTIVE   = true;
	public static final boolean INACTIVE = false;
		
	private static StatGenerator instance = new StatGenerator();
	
	private StatGenerator()
	{
		updateDataFileIfNeed();
	}
	
	public void setStatus(boolean inStatus)
	{
		status = inStatus;
	}
	
	public boolean getStatus()
	{
		return status;
	}
	
	public static StatGenerator getInstance()
	{
		return instance;
	}
	
	private void updateDataFileIfNeed()
	{
		File newDataFile = new File(AdvertEnvVariables.getInstance().getAdvertStatFilePath());
		boolean creationStatus = false;
		// A directory at the path also fails the isFile test, but createNewFile then returns false
		// because the name is already taken.
		if( !(newDataFile.exists()) || !(newDataFile.isFile()) )
		{
			try
			{
				creationStatus = newDataFile.createNewFile();
			}
			catch(IOException ioe)
			{
				// exception throw need
				System.out.println("StatGenerator:updateDataFileIfNeed -exception need");
			}
			finally
			{
				// Also reached after an IOException, because creationStatus then stays false.
				if(!creationStatus)
				{
					// exception throw need
					System.out.println("StatGenerator:updateDataFileIfNeed -exception need");
				}	
			}
		}
	}
	
	private void recreateDataFile()
	{
		File newDataFile = new File(AdvertEnvVariables.getInstance().getAdvertStatFilePath());
		boolean creationStatus = false;
		
		if(newDataFile.exists())
		{
			newDataFile.delete();
		}	
		
		try
		{
			creationStatus = newDataFile.createNewFile();
		}
		catch(IOException ioe)
		{
			// exception throw need
			System.out.println("StatGenerator:updateDataFileIfNeed -exception need");
		}
		finally
		{
			if(!creationStatus)
			{
				// exception throw need
				System.out.println("StatGenerator:updateDataFileIfNeed -exception need");
			}	
		}
	}
	
	public void updateStatistics(String inElementUniqueID, String inChangedParam)
	{
		FileWriter fwLink = null;
		// Record layout is computer name;epoch milliseconds;element ID;parameter, for example
		// "PC1;1700000000000;art1;SHOWED".
		String statisticString = EnvEngine.getInstance().getCmpName() + ";" + getCurrentDateAsString() + ";" + inElementUniqueID + ";" + inChangedParam;
		
		// Nothing is recorded when the computer name is null.
		if(EnvEngine.getInstance().getCmpName() != null)
		{
			try
			{
				if(status)
				{
					// Opened in append mode, so earlier records are kept; the second close in
					// finally has no further effect on an already closed writer.
					fwLink = new FileWriter(AdvertEnvVariables.getInstance().getAdvertStatFilePath(), true);
					fwLink.write(statisticString);
					fwLink.write("\n");
					fwLink.close();
				}
			}
			catch(IOException ioe)
			{
				// exception throw need
				System.out.println("StatGenerator:updateStatistics -exception need");
			}
			finally
			{
				if(fwLink != null)
				{
					try
					{
						fwLink.close();
					}
					catch(IOException closeIoe)
					{
						System.out.println("StatGenerator:updateStatistics -exception need");
					}
					fwLink = null;
				}
			}
		}
	}
	
	private String getCurrentDateAsString()
	{
		String resultDate = "";
		
		Calendar calReference = Calendar.getInstance();
		// Zeroing milliseconds rounds the epoch timestamp down to whole seconds, so ...456123
		// becomes ...456000.
		calReference.set(Calendar.MILLISECOND, 0);
		
		resultDate = String.valueOf((calReference.getTimeInMillis()));
		
		return resultDate;
	}

	@Override
	public void update(Observable o, Object arg)
	{
		if(arg instanceof AdvertStatParam)
		{
			AdvertStatParam paramLink = (AdvertStatParam)arg;
				
			updateStatistics(paramLink.getElementID(), paramLink.getElementParam());
		}
		else
		{
			// Any SystemParam triggers recreation, because its RECREATE, ACTIVATE or DISACTIVATE
			// code is not read here.
			if(arg instanceof SystemParam)
			{
				// Status is forced back to true afterwards, whatever it was before this
				// notification.
				setStatus(false);
				recreateDataFile();
				setStatus(true);
			}
		}	
	}
}
