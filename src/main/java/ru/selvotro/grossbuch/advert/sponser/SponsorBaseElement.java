/*
 * Describes one sponsor by its unique ID, resolving its description properties, HTML index path
 * and PNG image through AdvertEnvVariables name-based lookups.
 */
package ru.selvotro.grossbuch.advert.sponser;

import java.io.File;
import java.net.MalformedURLException;

import javax.swing.ImageIcon;

import ru.selvotro.grossbuch.advert.common.CommonAdvertBaseElement;
import ru.selvotro.grossbuch.advert.common.utils.PropertiesGetter;
import ru.selvotro.grossbuch.client.envs.AdvertEnvVariables;

public class SponsorBaseElement extends CommonAdvertBaseElement
{
	private ImageIcon image;
	private String text;
	private String pathToIndex;
	
	public SponsorBaseElement(String inUniqueID)
	{
		super(inUniqueID);
		
		// Properties come from the description file named by the ID; the sponsor text is taken
		// from its text key.
		elementProperties = PropertiesGetter.getInstance().getProperties(AdvertEnvVariables.getInstance().getDescriptionFilePathByName(inUniqueID));
		text = elementProperties.getProperty("text");
		
		pathToIndex = AdvertEnvVariables.getInstance().getHtmlIndexFilePathByName(uniqueID);
		
		try 
		{
			// The PNG path is turned into a file URL; on MalformedURLException only a message is
			// printed and image stays null.
			image = new ImageIcon((new File(AdvertEnvVariables.getInstance().getPngIndexFilePathByName(uniqueID))).toURI().toURL());
		} catch (MalformedURLException e) 
		{
			System.out.println("ERROR IN SponsorBaseElement:SponsorBaseElement");
		}
	}

	public String getText() 
	{
		return text;
	}
	
	public void setText(String inText)
	{
		text = inText;
	}
	
	public ImageIcon getImage()
	{
		return image;
	}

	public void setImage(ImageIcon inImage) 
	{
		image = inImage;
	}

	/**
	 * Path that SponsorAdvert hands to AdvertViewer to show this sponsor.
	 */
	public String getPathToIndex() 
	{
		return pathToIndex;
	}

	public void setPathToIndex(String inPathToIndex) 
	{
		pathToIndex = inPathToIndex;
	}	
}
