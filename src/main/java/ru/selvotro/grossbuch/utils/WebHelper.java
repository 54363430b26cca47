/*
 * Opens a location in an external program: on Windows through rundll32's URL handler, and
 * elsewhere by trying a fixed list of browser commands in order until one starts.
 */
package ru.selvotro.grossbuch.utils;

import java.io.IOException;

public abstract class WebHelper 
{
	private static final String windowsPlatform = "Windows";

	public static void gotoRemoteLocation( String inLocation )
	{
		int exitCode = -1;
		Process processLink = null;
		String systemCommand = "";

		String urlString = inLocation;

		// Runtime.exec(String) splits each command on whitespace, so the location is passed as a
		// separate argument.
		String[] commandList = {
				"xdg-open " + urlString,
				"netscape -remote openURL(" + urlString + ")",
				"netscape " + urlString, "mozilla " + urlString, "konqueror " + urlString,
				"lynx " + urlString, };

		int commandListSize = commandList.length;


		boolean windowsPlatform = isWindowsPlatform();
		if ( !windowsPlatform )
		{
			for ( int i = 0; i < commandListSize; i++ )
			{
				// exitCode only records whether exec threw, not the program's own exit status, so
				// the first command that launches stops the rest from being tried.
				if ( exitCode != 0 )
				{
					systemCommand = commandList[i];

					try
					{
						processLink = Runtime.getRuntime().exec( systemCommand );
						exitCode = 0;
					}
					catch ( IOException expLink )
					{
						exitCode = -1; 
					}
				}
			}
		}
		else
		{

			systemCommand = "rundll32 url.dll,FileProtocolHandler " + urlString;


			try
			{
				processLink = Runtime.getRuntime().exec( systemCommand );
			}
			catch ( IOException expLink )
			{
				// Ignore!
			}
		}
	}

	private static boolean isWindowsPlatform()
	{
		String os = System.getProperty( "os.name" );
		boolean result = ( os != null && os.startsWith( windowsPlatform ) );

		return result;
	}
}
