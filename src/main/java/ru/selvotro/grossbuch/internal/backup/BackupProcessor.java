/*
 * Keeps backups of the application's root directory as files in the main root directory and
 * restores them. createCurrentBackup hands the root directory and a new file, named by the current
 * time in milliseconds, to JarHelper and then prunes old backups. restoreBackup hands a chosen
 * backup and the store root to JarHelper and restarts EnvEngine. getNextBackup and
 * getBackUpDescription let a caller step through the backups and label them. Every method here
 * recognises backups only by the .gbback suffix.
 */
package ru.selvotro.grossbuch.internal.backup;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Date;

import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.client.envs.StorePath;
import ru.selvotro.grossbuch.client.fileutils.JarHelper;

public class BackupProcessor 
{
	/**
	 * Pruning deletes one file per backup call, and only when more than this many backups exist,
	 * so six files drop to five.
	 */
	private static final int NUMBER_OF_BACKUPS = 5;
	private static final String FILE_SUFFIX = ".gbback";
	
	public static void createCurrentBackup()
	{
		// build name
		String name = new Date().getTime() + FILE_SUFFIX;
		String backUpName = EnvEngine.getInstance().getMainRootDir() + System.getProperty( "file.separator" ) + name;
		JarHelper jh = new JarHelper ( new File ( EnvEngine.getInstance().getRootDir() ), backUpName );
		try 
		{
			jh.process();
			File f = new File ( EnvEngine.getInstance().getMainRootDir());
			if ( f.isDirectory() )
			{
				// BackUpFilter is an inner, non-static class, so it needs an enclosing
				// BackupProcessor instance.
				File []fl = f.listFiles( ( new BackupProcessor() ).new BackUpFilter());
				if ( fl.length > NUMBER_OF_BACKUPS )
				{
					File toDelete = null;
					// Keeps the file with the smallest lastModified, which is the oldest backup.
					for ( int i =0; i < fl.length; i++ )
					{
						if ( toDelete == null )
							toDelete = fl [i];
						else
							if ( fl[i].lastModified() < toDelete.lastModified() ) toDelete = fl[i];
					}
					if ( toDelete!=null )
						if ( toDelete.exists() )
							toDelete.delete();
				}
			}
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
			// Removes a partly written backup so it is not listed later.
			File ff = new File ( backUpName);
			if ( ff.exists() ) ff.delete();
		}
		
	}
	
	public static boolean restoreBackup ( File f )
	{
		boolean ret = true;
		StorePath sp = new StorePath( true );
		File  dir =  new File(sp.getStoreRoot() );
		JarHelper jh = new JarHelper( f.getAbsolutePath(), dir );
		try 
		{
			// EnvEngine is restarted only after process() returns without an IOException; on
			// failure the method returns false instead.
			jh.process();
			// Recreate current session
			EnvEngine.getInstance().restart ( sp  );
		} 
		catch (IOException e) 
		{
			
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}
	
	public static File getNextBackup ( File f )
	{
		File dir =  new File ( EnvEngine.getInstance().getMainRootDir() );
		File next = null;
		if ( dir.isDirectory() )
		{
			File []fl = dir.listFiles( ( new BackupProcessor() ).new BackUpFilter());
					for ( int i =0; i < fl.length; i++ )
					{
						// Chooses the most recently modified backup other than f; e.g. with
						// backups modified at 1, 2 and 3 and f being the one at 3, next is the one
						// at 2 and f is deleted, so repeated calls walk backwards and remove each
						// file they leave.
						if ( next == null && !fl[i].equals( f ) ) next = fl [i];
						else
							if ( !fl[i].equals( f ) && fl[i].lastModified() > next.lastModified() ) next = fl[i];
					}
			
			if ( next!=null )
				if ( next.exists() && f!=null ) 
					f.delete();
		}

		return next;
}
	
	public static String getBackUpDescription ( File f )
	{
        // find first dot
		String name = f.getName();
		// The digits before the first dot are read as the creation time in milliseconds; a name
		// without a dot, or with non-numeric text there, throws.
		name = name.substring( 0, name.indexOf(".")  );
		Date d = new Date ( Long.parseLong( name ));
		return d.toString();
	}
	
	private class BackUpFilter implements FilenameFilter
	{
	// this filter only looks for files with
	// the extension end with the correct suffix
		@Override
		public boolean accept(File dir, String name) 
		{
			boolean ret = false;
			if ( name.endsWith( FILE_SUFFIX )) ret = true;
			return ret;
		}
		
	}
}
