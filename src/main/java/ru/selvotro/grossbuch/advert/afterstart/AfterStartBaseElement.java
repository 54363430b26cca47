/*
 * Holds one after-start advert's settings, loaded from its description properties file, and writes
 * them back after a show. The constructor reads the file through PropertiesGetter and resolves the
 * HTML index path. It then parses issystem, showed, lsdate, period and showQuantity, using
 * defaults when a key is missing. The getters feed the scheduling in AfterStartAdvert.
 * updateDescription stamps today's midnight as the last show, raises the stored show count and
 * saves the file.
 */
package ru.selvotro.grossbuch.advert.afterstart;

import java.util.Calendar;

import ru.selvotro.grossbuch.advert.common.CommonAdvertBaseElement;
import ru.selvotro.grossbuch.advert.common.utils.PropertiesGetter;
import ru.selvotro.grossbuch.client.envs.AdvertEnvVariables;

public class AfterStartBaseElement extends CommonAdvertBaseElement
{

	private String pathToIndex;
	private boolean system;
	
	private int showQuantity;
	private int showed;
	private long lsdate;
	private int period;
	
	private boolean old = false;
	
	public AfterStartBaseElement( String inUniqueID)
	{
		super( inUniqueID );
		elementProperties = PropertiesGetter.getInstance().getProperties( AdvertEnvVariables.getInstance().getDescriptionFilePathByName( inUniqueID ) );
		pathToIndex = AdvertEnvVariables.getInstance().getHtmlIndexFilePathByName( uniqueID );
		// new Boolean(String) is true only for "true", ignoring case, so a missing key gives
		// false.
		system = new Boolean ( elementProperties.getProperty( "issystem" ) );
		// Defaults when a key is absent are showed 0, lsdate 0 (never shown), period 1 day and
		// showQuantity 1. A non-numeric value that is present throws NumberFormatException from
		// the Integer or Long parse.
		showed = ( ( elementProperties.getProperty( "showed" ) == null ) ? 0 : new Integer( elementProperties.getProperty( "showed" ) ) );
		lsdate = ( ( elementProperties.getProperty( "lsdate" ) == null ) ? 0 : new Long( elementProperties.getProperty( "lsdate" ) ) );
		period = ( ( elementProperties.getProperty( "period" ) == null ) ? 1 : new Integer( elementProperties.getProperty( "period" ) ) );
		showQuantity = ( ( elementProperties.getProperty( "showQuantity" ) == null ) ? 1 : new Integer( elementProperties.getProperty( "showQuantity" ) ) );
	}

	public String getPathToIndex()
	{
		return pathToIndex;
	}

	public void setPathToIndex(String inPathToIndex)
	{
		this.pathToIndex = inPathToIndex;
	}

	public boolean isSystem()
	{
		return system;
	}

	public void setSystem(boolean inIsSystem)
	{
		this.system = inIsSystem;
	}

	public void setShowQuantity(int showQuantity)
	{
		this.showQuantity = showQuantity;
	}

	public int getShowQuantity()
	{
		return showQuantity;
	}

	public void setShowed(int showed)
	{
		this.showed = showed;
	}

	public int getShowed()
	{
		return showed;
	}

	public void setLsdate(long lsdate)
	{
		this.lsdate = lsdate;
	}

	public long getLsdate()
	{
		return lsdate;
	}

	public void setPeriod(int period)
	{
		this.period = period;
	}

	public int getPeriod()
	{
		return period;
	}

	public void updateDescription()
	{
		Calendar lastShow = Calendar.getInstance();
		// Truncated to midnight so that the next due time counts whole days from the show day.
		lastShow.set( Calendar.HOUR_OF_DAY, 0 );
		lastShow.set( Calendar.MINUTE, 0 );
		lastShow.set( Calendar.SECOND, 0 );
		lastShow.set( Calendar.MILLISECOND, 0 );
		
		elementProperties.setProperty( "showQuantity" , String.valueOf ( showQuantity ) );
		elementProperties.setProperty( "period" , String.valueOf ( period  ) );
		elementProperties.setProperty( "lsdate" , String.valueOf( lastShow.getTimeInMillis() ) );
		// The stored count is the loaded value plus one; for example, showed 0 becomes 1, which
		// reaches a showQuantity of 1 and stops further shows on later runs.
		elementProperties.setProperty( "showed" , String.valueOf( getShowed() + 1 ) );
		// Saves the whole property set back to the same description file the constructor read.
		PropertiesGetter.getInstance().setProperties( AdvertEnvVariables.getInstance().getDescriptionFilePathByName( uniqueID ), elementProperties );
	}
}
