/*
 * Picks at most one after-start advert and shows it when showDialog is called. The single instance
 * is built when the class loads. It fetches the advert list through the superclass and records
 * whether any advert exists. If one does, createElementForShow selects the first element that is
 * still due and prepares its viewer. showDialog displays that viewer modally; after it closes, the
 * element saves its new show date and count and records a statistic.
 */
package ru.selvotro.grossbuch.advert.afterstart;

import java.util.ArrayList;
import java.util.Calendar;

import ru.selvotro.grossbuch.advert.common.AdvertElement;
import ru.selvotro.grossbuch.advert.common.CommonAdvertBaseElement;

public class AfterStartAdvert extends AdvertElement
{

	/**
	 * Static, but assigned only by the constructor; it has no initializer, so it keeps the value
	 * set while instance is being created.
	 */
	private static ArrayList<CommonAdvertBaseElement> cabeList;
	private static AfterStartAdvert instance = new AfterStartAdvert();

	private AdvertViewer dialogComponent = null;
	private boolean advertExists = false;
	private AfterStartBaseElement asElement = null;
	
	private AfterStartAdvert()
	{
		super( 3 );
		cabeList = getAdvertObjectList();
		// An empty list skips selection, leaving asElement null so showDialog does nothing.
		advertExists = !cabeList.isEmpty();
		if ( advertExists )
			createElementForShow();
	}
	
	private void initDialog()
	{
		int cabeListSize = cabeList.size();
		AfterStartBaseElement currentElement = null;
		String pathToHTMLData = null;
		for ( int i = 0 ; i < cabeListSize ; i++ )
		{
			currentElement = (AfterStartBaseElement)cabeList.get( i );
			pathToHTMLData = currentElement.getPathToIndex();
			dialogComponent = new AdvertViewer( pathToHTMLData );
		}
	}

	private void createElementForShow()
	{
		Calendar lastShow = Calendar.getInstance();
		Calendar periodShow = Calendar.getInstance();
		
		AfterStartBaseElement tempElement = null;
		int elementsCount = cabeList.size();
		for ( int i = 0 ; i < elementsCount ; i++ )
		{
			tempElement = (AfterStartBaseElement)cabeList.get( i );
			// An element qualifies only while its show count is below its quota; for example, a
			// quota of 1 with 1 show is skipped.
			if ( tempElement.getShowQuantity() > tempElement.getShowed() )
			{
				// A last-show date of 0, the default when none is stored, means the advert was
				// never shown, so it is chosen at once.
				if ( tempElement.getLsdate() == 0 )
				{
					asElement = tempElement;
					String pathToHTMLData = asElement.getPathToIndex();
					dialogComponent = new AdvertViewer( pathToHTMLData );
					return;
				}
				lastShow.setTimeInMillis( tempElement.getLsdate() );
				lastShow.set( Calendar.HOUR_OF_DAY, 0 );
				lastShow.set( Calendar.MINUTE, 0 );
				lastShow.set( Calendar.SECOND, 0 );
				lastShow.set( Calendar.MILLISECOND, 0 );
				// The advert becomes due at midnight of the show day plus period days: last shown
				// at 15:30 on day D with period 2, it is due from 00:00 on day D+2.
				periodShow.setTimeInMillis( lastShow.getTimeInMillis() );
				periodShow.add( Calendar.DAY_OF_YEAR, tempElement.getPeriod( ) );
				if ( System.currentTimeMillis() >= periodShow.getTimeInMillis() )
				{
					asElement = tempElement;
					String pathToHTMLData = asElement.getPathToIndex();
					dialogComponent = new AdvertViewer( pathToHTMLData );
					return;
				}
			}
		}
	}
	
	public void showDialog( )
	{
		if ( asElement != null )
		{
			// The dialog is modal, so the description and statistics are updated only after the
			// user closes it.
			dialogComponent.showMeAfterStartAdvert();
			asElement.updateDescription();
			asElement.updateStatictics( "SHOWED" );
		}
	}
	
	public static AfterStartAdvert getInstance(){
		return instance;
	}

	public void setAdvertExists(boolean advertExists)
	{
		this.advertExists = advertExists;
	}

	public boolean isAdvertExists()
	{
		return advertExists;
	}

}
