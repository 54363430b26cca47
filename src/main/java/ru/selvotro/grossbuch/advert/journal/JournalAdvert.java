/*
 * Singleton that turns the journal articles into a JavaHelp window and a Swing menu. Its
 * constructor fetches the article list and builds the help map and table of contents from it. It
 * then loads the help set file and sizes the broker to fit the screen. toMenuItem gives one entry
 * per author, and choosing that entry shows that author's first article after a stable sort by
 * author. The article opens through showMeArticle, which also records a SHOWED statistic.
 */
package ru.selvotro.grossbuch.advert.journal;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.HelpSetException;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import ru.selvotro.grossbuch.advert.common.AdvertElement;
import ru.selvotro.grossbuch.advert.common.CommonAdvertBaseElement;
import ru.selvotro.grossbuch.advert.common.resources.AdvertResourceGetter;
import ru.selvotro.grossbuch.advert.journal.helper.HelpSetHelper;
import ru.selvotro.grossbuch.advert.journal.helper.MapHelper;
import ru.selvotro.grossbuch.advert.journal.helper.TocHelper;
import ru.selvotro.grossbuch.client.envs.AdvertEnvVariables;

public class JournalAdvert extends AdvertElement implements ActionListener
{
	/**
	 * Static, yet assigned in the instance constructor; showMeArticle and toMenuItem rely on it
	 * being set, and toMenuItem reorders it in place.
	 */
	private static ArrayList<CommonAdvertBaseElement> cabeList;
	
	private HelpSet helpSet = null;
	private HelpBroker helpBroker = null;
	
	private static JournalAdvert instance = new JournalAdvert();
	
	private JournalAdvert()
	{
		super(1);
	
		cabeList = getAdvertObjectList();
		
		MapHelper mhLink = new MapHelper();
		mhLink.generate(cabeList);
		
		TocHelper thLink = new TocHelper();
		thLink.generate(cabeList);
		
		new HelpSetHelper();
		
		ClassLoader classLoader = this.getClass().getClassLoader();
		URL hsURL = null;
		try
		{
			hsURL = new File(AdvertEnvVariables.getInstance().getJournalHelpSetFilePath()).toURI().toURL();
			helpSet = new HelpSet(classLoader, hsURL);
			helpBroker = helpSet.createHelpBroker();
			
			// On a 1920x1080 screen the window becomes 1820x980 at position 50,50, which leaves a
			// 50-pixel margin on every side.
			int width  = Toolkit.getDefaultToolkit().getScreenSize().width-100;
			int height = Toolkit.getDefaultToolkit().getScreenSize().height-100;
			helpBroker.setSize(new Dimension(width,height));
			helpBroker.setLocation(new Point(50,50));
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
		}
		catch (HelpSetException e)
		{
			e.printStackTrace();
		}
	}
	
	public static JournalAdvert getInstance()
	{
		return instance;
	}
	
	/**
	 * Does nothing when helpBroker stayed null because loading failed. inArticle is
	 * the help map ID; only the first element whose ID matches it, ignoring case, records SHOWED.
	 */
	public void showMeArticle(String inArticle)
	{
		if(helpBroker == null)
		{
			return;
		}
		helpBroker.setCurrentID(inArticle);
		helpBroker.setDisplayed(true);
		
		int elementsCount = cabeList.size();
		JournalBaseElement currentElement = null;	
		for(int i=0; i<elementsCount; i++)
		{
			// Every list element must be a JournalBaseElement; any other element makes this cast
			// throw ClassCastException.
			currentElement = (JournalBaseElement) ( cabeList.get(i) );
			if( currentElement.getUniqueID().equalsIgnoreCase(inArticle))
			{	
				currentElement.updateStatictics("SHOWED");
				break;
			}
		}
	}
	
	public boolean hasArticles()
	{
		return ( cabeList.size() > 0 );
	}
	
	public JMenu toMenuItem()
	{
		ArrayList<String> tempArray = new ArrayList<String>();
		
		JMenu menuGroup = new JMenu (AdvertResourceGetter.getInstance().getConstrainString("advert.journal.menugroup"));
	
		// Sorting puts same-author articles next to each other; tempArray then lets only the first
		// article of each author become a menu entry.
		Collections.sort(cabeList, JournalBaseElement.AuthorComparator);
		
		int elementsCount = cabeList.size();
		
		String currentAuthor = null;
		String currentKey = null;
		for(int i=0; i<elementsCount; i++)
		{
			currentAuthor = ( (JournalBaseElement)( cabeList.get(i) ) ).getAuthor();
			currentKey = ( (JournalBaseElement)( cabeList.get(i) ) ).getUniqueID();
			if(!tempArray.contains(currentAuthor))
			{
				tempArray.add(currentAuthor);
				menuGroup.add(new JMenuItem(new ArticleAction(currentAuthor, currentKey)));
				// The separator test uses the index, not whether another author follows: for
				// sorted authors A, A, B, a separator follows A (i=0) and none follows B (i=2).
				if(i<elementsCount-1)
				{
					menuGroup.addSeparator();
				}
			}
		}
		return menuGroup;
	}
	
	public class ArticleAction extends AbstractAction
	{
		private static final long serialVersionUID = 1L;
		
		/**
		 * name becomes the menu label (the author); key is the article's unique ID, which
		 * actionPerformed passes to showMeArticle as the help map ID.
		 */
		private String name;
		private String key;
		
		public ArticleAction(String inName, String inKey)
		{
			super();
			
			key = inKey;
			name = inName;
			
			putValue(Action.NAME, name);
		}

		@Override
		public void actionPerformed(ActionEvent arg0)
		{
			showMeArticle(key);
		}
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
	}
}
