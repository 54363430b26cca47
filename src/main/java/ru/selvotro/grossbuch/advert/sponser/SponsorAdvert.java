/*
 * Eager singleton that loads the sponsor list when the class loads and, when it is non-empty,
 * builds a viewer for the first sponsor's HTML index page.
 */
package ru.selvotro.grossbuch.advert.sponser;

import java.util.ArrayList;

import ru.selvotro.grossbuch.advert.afterstart.AdvertViewer;
import ru.selvotro.grossbuch.advert.common.AdvertElement;
import ru.selvotro.grossbuch.advert.common.CommonAdvertBaseElement;

public class SponsorAdvert extends AdvertElement
{
	private static SponsorAdvert instance = new SponsorAdvert();
	private static ArrayList<CommonAdvertBaseElement> cabeList;
	
	private SponsorBaseElement sbeLink = null;
	private AdvertViewer dialogComponent = null;
	private boolean advertExists = false;
	
	private SponsorAdvert()
	{
		super(2);
		
		// получим список спонсоров
		cabeList = getAdvertObjectList();	
		
		// проверим список спонсоров
		advertExists = !cabeList.isEmpty();
		if (advertExists)
		{
			// создадим диалог спонсора
			sbeLink = (SponsorBaseElement) cabeList.get(0);
			// Only the first sponsor is shown; any others in the list are ignored.
			dialogComponent = new AdvertViewer(sbeLink.getPathToIndex());
		}
	}
	
	public static SponsorAdvert getInstance()
	{
		return instance;
	}
	
	public SponsorBaseElement getSponsorDescription()
	{
		return sbeLink;
	}
	
	/**
	 * Requires a sponsor to have existed at construction; setting advertExists to true later does
	 * not create the viewer.
	 */
	public void showDialog()
	{
		dialogComponent.showMeAfterStartAdvert();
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
