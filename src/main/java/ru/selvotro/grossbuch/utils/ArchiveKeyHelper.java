package ru.selvotro.grossbuch.utils;

/*
 * ArchiveKeyHelper provides next coded password 
 */

public abstract class ArchiveKeyHelper 
{
	private static final String  key = "ARCHIVE_KEY_PLACEHOLDER";
	
	public static String getKey()
	{
		return key;
	}
	
}
