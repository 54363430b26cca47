/*
 * Builds a table of contents grouped by author: distinct authors are collected case-insensitively,
 * then each author becomes a tocitem holding one child tocitem per article, and the whole document
 * is written out.
 */
package ru.selvotro.grossbuch.advert.journal.helper;

import java.util.ArrayList;
import java.util.Collections;

import org.w3c.dom.Element;

import ru.selvotro.grossbuch.advert.common.CommonAdvertBaseElement;
import ru.selvotro.grossbuch.advert.journal.JournalBaseElement;

public class TocHelper extends CommonHelper 
{
	public TocHelper() 
	{
		super(TOC_DOCUMENT);
	}
	
	private ArrayList<String> getAuthorsList(ArrayList<CommonAdvertBaseElement> inElements)
	{
		ArrayList<String> resultList = new ArrayList<String>();
		
		// Sorts the caller's list in place, so generate later walks the elements in this same
		// order.
		Collections.sort(inElements, JournalBaseElement.AuthorComparator);
		
		int elementsCount = inElements.size();
		String currentAuthor = null;
		
		for (int i = 0; i < elementsCount; i++)
		{
			currentAuthor = ((JournalBaseElement) inElements.get(i)).getAuthor();
			// Keeps the first spelling met, e.g. Ivanov then ivanov yields one entry, Ivanov.
			if (!containsIgnoreCase(resultList, currentAuthor))
			{
				resultList.add(currentAuthor);
			}
		}
				
		return resultList;
	}
	
	/**
	 * Linear case-insensitive search; a null inValue never matches.
	 */
	private static boolean containsIgnoreCase(ArrayList<String> inList, String inValue)
	{
		for (String item : inList)
		{
			if (item.equalsIgnoreCase(inValue))
			{
				return true;
			}
		}
		return false;
	}
	
	public void generate(ArrayList<CommonAdvertBaseElement> inElements)
	{
		ArrayList<String> authorsList = getAuthorsList(inElements);
		int authorsListSize = authorsList.size();
		int elementsListSize = inElements.size();
		String currentAuthor = null;
		Element currentAuthorElement = null;
		Element currentArticleElement = null;
		JournalBaseElement currentElement = null;
		
		for (int i = 0; i < authorsListSize; i++)
		{
			currentAuthor = authorsList.get(i);
			currentAuthorElement = document.createElement("tocitem");
			currentAuthorElement.setAttribute("text", currentAuthor);
			
			// Rescans every element for each author, costing authors times elements comparisons,
			// with the same case-insensitive match as the author list.
			for (int j = 0; j < elementsListSize; j++)
			{
				currentElement = (JournalBaseElement) inElements.get(j);
				if (currentElement.getAuthor().equalsIgnoreCase(currentAuthor))
				{
					currentArticleElement = document.createElement("tocitem");
					currentArticleElement.setAttribute("text", currentElement.getName());
					currentArticleElement.setAttribute("target", currentElement.getUniqueID());
					currentAuthorElement.appendChild(currentArticleElement);
				}
			}
			
			// A deep copy is appended; the element built above is then dropped.
			document.getDocumentElement().appendChild(currentAuthorElement.cloneNode(true));
		}
		
		storeDocument();
	}
}
