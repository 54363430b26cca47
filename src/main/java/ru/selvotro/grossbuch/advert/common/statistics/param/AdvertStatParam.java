/*
 * Mutable pair of an element ID and a changed parameter; StatGenerator.update treats it as a
 * request to append one statistics record.
 */
package ru.selvotro.grossbuch.advert.common.statistics.param;

public class AdvertStatParam
{
	private String elementID;
	private String elementParam;
	public String getElementID()
	{
		return elementID;
	}
	public void setElementID(String elementID)
	{
		this.elementID = elementID;
	}
	public String getElementParam()
	{
		return elementParam;
	}
	public void setElementParam(String elementParam)
	{
		this.elementParam = elementParam;
	}
	
	public AdvertStatParam(String elementID, String elementParam)
	{
		super();
		this.elementID = elementID;
		this.elementParam = elementParam;
	}
}
