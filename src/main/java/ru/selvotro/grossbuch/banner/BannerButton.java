/*
 * A Swing button cycles through banner images listed in a resource bundle and, when clicked, opens
 * the site paired with the shown image in an external browser. Its constructor creates an inner
 * thread that starts at once, walks the bundle keys carrying the image prefix, sets each image as
 * the icon on the event dispatch thread and then sleeps for the configured delay. That thread
 * records the site location of the current image, which the click handler reads to build a launch
 * command for the operating system.
 */
package ru.selvotro.grossbuch.banner;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

import ru.selvotro.grossbuch.client.envs.EnvEngine;

public class BannerButton extends JButton implements ActionListener {
	
	private BannerRotator brLink = null;
	
	private static final long serialVersionUID = 1L;
	
	public BannerButton()
	{
		super();

		setPreferredSize(new Dimension(250,200));
		setActionCommand("GO_TO_LOCATION");
		
		// The button is its own listener, so every click reaches actionPerformed below.
		this.addActionListener(this);
		
		// Constructing the rotator also starts its thread, so rotation begins as soon as the
		// button exists.
		brLink = new BannerRotator();
		this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}
	
	public void stopBannerSystem()
	{
		brLink.rotationStop();
	}
	
	private class BannerRotator extends Thread {

		// параметр имени (ключа) изображения из настроечного файла
		private String ImageLocationParamName = "bs.image.location." ;
		// параметр имени (ключа) местоположения сайта из настроечного файла
		private String ImageSiteParamName = "bs.site.location." ;

		// имя текущего изображения
		private String currentImageLocation = null;
		// имя текущего местоположения сайта
		private String currentSiteLocation = null;
		// задержка между сменой изображений
		private int rotationDelayTime = 100 ;
		// бандл файл с ресурсом
		private ResourceBundle resBundle = null;
		// флаг управления потоком отображения
		private volatile boolean runFlag = true;
		// текущая иконка
		private ImageIcon currentImage;
		
		public String getCurrentSiteLocation()
		{
			return currentSiteLocation;
		}
		
		public BannerRotator()
		{
			resBundle = EnvEngine.getInstance().getPropertyBundle("ru.selvotro.grossbuch.banner.resources.conf.BSystem");
			// The delay is in milliseconds; a missing key or non-numeric value throws here and the
			// button cannot be built.
			rotationDelayTime = new Integer(resBundle.getString("bs.common.delay.time")).intValue();

			start();
		}
		
		public void rotationStop()
		{
			// The flag is flipped rather than cleared, so a second call sets it back to true.
			runFlag = !runFlag;
		}

		public void run() {

			String ImageLocKey = null;
			String ImageLocSuffix = null;
			
			Object ImageLocSuffixName = null;
			Object ImageLocName = null;
			int cntOfImages = 0;

			while (true) {

				// Keys are enumerated afresh on each pass, so images repeat in the bundle's own
				// key order.
				Enumeration keys = resBundle.getKeys();

				while (keys.hasMoreElements()) {

					ImageLocKey = (String) keys.nextElement();

					if (ImageLocKey.startsWith(ImageLocationParamName)) {

						// Pairing example: key "bs.image.location.3" gives suffix "3", so the site
						// is read from "bs.site.location.3"; a missing site key throws
						// MissingResourceException.
						ImageLocSuffix = ImageLocKey.substring(ImageLocationParamName.length());
						currentImageLocation = resBundle.getString(ImageLocKey);
						// The site location is updated before the flag is checked, so it can
						// change while rotation is stopped.
						currentSiteLocation = resBundle.getString(ImageSiteParamName + ImageLocSuffix);
						
						if (runFlag) {
						
							// The image path is resolved as a class-path resource relative to
							// BannerButton.
							currentImage = new ImageIcon(BannerButton.class.getResource(currentImageLocation));
							
							try 
							{
								// invokeAndWait sets the icon on the event dispatch thread and
								// blocks until it is done, before the delay starts.
								SwingUtilities.invokeAndWait(new Runnable() 
									{
										public void run() 
										{
											setIcon(currentImage);
										}
									});
					        }
					        catch (InterruptedException e) 
					        {
					          e.printStackTrace();
					        }
					        catch (InvocationTargetException e) 
					        {
					          e.printStackTrace();
					        }
			
							try {
								sleep(rotationDelayTime);
							} catch (InterruptedException badSleep) {
								System.out.println("ERROR: " + badSleep.getMessage());
							}
						} else {
							// This leaves only the key loop; the outer loop then starts a new
							// enumeration.
							break;
						}
					}
				}
			}
		}

	}
	
	public static boolean isWindowsPlatform()
	{
		String os = System.getProperty("os.name");

	   // A null os.name gives false.
	   if ( os != null && os.startsWith("Windows") )
	   {
	      return true;
	   }
	   else
	   {
	      return false;
	   }
	}

	public void actionPerformed(ActionEvent arg0) {

		String currSPos = "";
		// This is the site paired with the image the rotator processed last.
		currSPos = brLink.getCurrentSiteLocation();
		
		String url = currSPos;
	    String cmd = "";
	    String CMD = "";

	    if (isWindowsPlatform())
	    {
	    	// url.dll's FileProtocolHandler passes the URL to the system's default handler.
	    	CMD = "rundll32 url.dll,FileProtocolHandler " + url;
	    	try {
	    		Runtime.getRuntime().exec(CMD);
	    	} 
	    	catch (IOException ioe)
	    	{
	    	
	    	}
	    } 
	    else 
	    {
	    	// перебираем браузеры, пока один из них не запустится
	    	cmd = "netscape -remote openURL(" + url + ")";

	    	// ret becomes -1 only when exec throws IOException; each following command runs only
	    	// after the previous one failed to start.
	    	int ret = 0;
	    	try 
	    	{
	    		Runtime.getRuntime().exec(cmd);
	    	}
	    	catch (IOException ioe)
	    	{
	    		ret = -1;
	    	}

	    	if (ret == -1) 
	    	{
	    		cmd = "netscape "+ url;
	    		ret = 0;
	    		try 
	    		{
	    			Runtime.getRuntime().exec(cmd);
	    		} 
	    		catch (IOException ioe)
	    		{
	    			ret = -1;
	    		}
	    	}

	    	if (ret == -1) 
	    	{
	    		cmd = "mozilla "+ url;
	    		ret = 0;
	    		try 
	    		{
	    			Runtime.getRuntime().exec(cmd);
	    		}
	    		catch (IOException ioe)
	    		{
	    			ret = -1;
	    		}
	    	}

	    	if ( ret == -1 )
	    	{
	    		cmd = "konqueror "+ url;
	    		ret = 0;
	    		try 
	    		{
	    			Runtime.getRuntime().exec(cmd);
	    		}
	    		catch (IOException ioe)
	    		{
	    			ret = -1;
	    		}
	    	}
	    		
	    	if ( ret == -1 )
	    	{
	    		// lynx is the last candidate; if it also fails, nothing is reported.
	    		cmd = "lynx "+ url;
	    		ret = 0;
	    		try 
	    		{
	    			Runtime.getRuntime().exec(cmd);
	    		}
	    		catch (IOException ioe)
	    		{
	    			ret = -1;
	    		}
	    	}
	    }
	}	
}
