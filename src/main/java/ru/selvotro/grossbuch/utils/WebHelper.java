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

		String[] commandList = {
				new StringBuffer( "xdg-open " ).append( urlString ).toString(),
				new StringBuffer( "netscape -remote openURL(" ).append( urlString ).append( ")" ).toString(),
				new StringBuffer( "netscape " ).append( urlString ).toString(), new StringBuffer( "mozilla " ).append( urlString ).toString(), new StringBuffer( "konqueror " ).append( urlString ).toString(),
				new StringBuffer( "lynx " ).append( urlString ).toString(), };

		int commandListSize = commandList.length;


		boolean windowsPlatform = isWindowsPlatform();
		if ( !windowsPlatform )
		{
			for ( int i = 0; i < commandListSize; i++ )
			{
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

			systemCommand = new StringBuffer( "rundll32 url.dll,FileProtocolHandler " ).append( urlString ).toString();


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
