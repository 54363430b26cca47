/*
 * Journal article whose author and name are read from a description properties file, found by its
 * unique ID through AdvertEnvVariables. It also keeps the path to its HTML index. AuthorComparator
 * orders articles by upper-cased author, and equals treats two articles as equal when their
 * authors match ignoring case.
 */
package ru.selvotro.grossbuch.advert.journal;

import java.util.Comparator;

import ru.selvotro.grossbuch.advert.common.CommonAdvertBaseElement;
import ru.selvotro.grossbuch.advert.common.utils.PropertiesGetter;
import ru.selvotro.grossbuch.client.envs.AdvertEnvVariables;

public class JournalBaseElement extends CommonAdvertBaseElement
{
	private String pathToIndex;
	
	private String author;
	private String name;
	
	public JournalBaseElement(String inUniqueID)
	{
		super(inUniqueID);
		// The description file must be readable: getProperties returns null otherwise, and the
		// getProperty calls below would then throw NullPointerException.
		elementProperties = PropertiesGetter.getInstance().getProperties(AdvertEnvVariables.getInstance().getDescriptionFilePathByName(inUniqueID));
		this.pathToIndex = AdvertEnvVariables.getInstance().getHtmlIndexFilePathByName(uniqueID);
		this.author = elementProperties.getProperty("author");
		this.name = elementProperties.getProperty("name");
	}
	
	public String getPathToIndex()
	{
		return pathToIndex;
	}
	
	public void setPathToIndex(String pathToIndex)
	{
		this.pathToIndex = pathToIndex;
	}
	
	public String getAuthor()
	{
		return author;
	}
	
	public void setAuthor(String inAuthor)
	{
		author = inAuthor;
	}
	
	public static Comparator<CommonAdvertBaseElement> AuthorComparator = new Comparator<CommonAdvertBaseElement>()
	{
		public int compare(CommonAdvertBaseElement article, CommonAdvertBaseElement anotherArticle)
		{
			
			int compareResult = 0;
			
			// Both arguments must be JournalBaseElement instances with non-null authors;
			// upper-casing makes "smith" and "Smith" compare as equal.
			String author = ((JournalBaseElement)article).getAuthor().toUpperCase();
			String anotherAuthor = ((JournalBaseElement)anotherArticle).getAuthor().toUpperCase();
	 
			compareResult = author.compareTo(anotherAuthor);
			
			return compareResult;
		}
	};
	
    @Override
	public boolean equals(Object anotherArticle)
    {
    	boolean result = false;
    	
    	// The argument is cast without a type check, so it must be a JournalBaseElement; unique ID
    	// and name play no part, only the authors are compared.
    	String anotherAuthor = ((JournalBaseElement)anotherArticle).getAuthor().toUpperCase();
    	
    	result = this.author.equalsIgnoreCase(anotherAuthor);
    	
    	return result;
    }
    
    public String getName()
    {
    	return name;
    }
    
    public void setName(String inName)
    {
    	name = inName;
    }
    
	
}
