/*
 * Turns journal elements into mapID entries appended to the parsed map template, then writes the
 * map file.
 */
package ru.selvotro.grossbuch.advert.journal.helper;

import java.util.ArrayList;

import org.w3c.dom.Element;

import ru.selvotro.grossbuch.advert.common.CommonAdvertBaseElement;
import ru.selvotro.grossbuch.advert.journal.JournalBaseElement;

public class MapHelper extends CommonHelper
{
	public MapHelper() 
	{
		super(MAP_DOCUMENT);
	}
	
	public void generate(ArrayList<CommonAdvertBaseElement> inElements)
	{
		int elementsCount = inElements.size();
		JournalBaseElement currentElement = null;
		Element currentMapItem = null;
		
		for (int i = 0; i < elementsCount; i++)
		{
			currentElement = (JournalBaseElement) inElements.get(i);
			// Each element adds one mapID whose url is its ID plus /index.html, e.g. ID a1 gives
			// target a1 and url a1/index.html; every element must be a JournalBaseElement or the
			// cast throws.
			currentMapItem = document.createElement("mapID");
			currentMapItem.setAttribute("target", currentElement.getUniqueID());
			currentMapItem.setAttribute("url", currentElement.getUniqueID() + "/index.html");
			document.getDocumentElement().appendChild(currentMapItem);
		}
		
		storeDocument();
	}
	
	public void destroyMap()
	{
		
	}
}
