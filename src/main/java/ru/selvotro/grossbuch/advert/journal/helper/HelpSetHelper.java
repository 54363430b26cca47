/*
 * Parses the help-set template and writes it back out on construction.
 */
package ru.selvotro.grossbuch.advert.journal.helper;

public class HelpSetHelper extends CommonHelper 
{
	public HelpSetHelper()
	{
		super(HS_DOCUMENT);
		
		storeDocument();
	}
}
