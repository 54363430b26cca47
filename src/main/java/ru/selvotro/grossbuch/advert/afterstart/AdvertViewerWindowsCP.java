/*
 * Shows an HTML page stored in Windows-1251 in a modal dialog centred on the screen, and opens
 * clicked links through WebHelper. The constructor stores the path and size. initComponents
 * decodes the file, builds a read-only editor pane with a hyperlink listener inside a scroll pane,
 * and centres the window. buildPanel places the scroll pane in the middle layout cell.
 * showMeAfterStartAdvert packs and shows the dialog and blocks until it is closed.
 * ExHyperlinkListener passes the URL of each clicked link to WebHelper.gotoRemoteLocation.
 */
package ru.selvotro.grossbuch.advert.afterstart;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import ru.selvotro.grossbuch.utils.WebHelper;

public class AdvertViewerWindowsCP extends JDialog
{

	private static final long serialVersionUID = 1L;
	private String pathToHTML;

	
	private CellConstraints ccReference;
	private FormLayout flReference;

	private JEditorPane htmlPane;
	private JScrollPane scrollPanel;
	private int dlgWidth;
	private int dlgHeight;
	
	public AdvertViewerWindowsCP( String inPathToHTML )
	{
		super();
		pathToHTML = inPathToHTML;
		// This dialog is as tall as AdvertViewer, so its 500px layout row fits.
		dlgHeight = 535;
		dlgWidth = 510;
		initComponents();
		buildPanel();
	}
	
	private void initComponents()
	{
		ccReference = new CellConstraints();
		flReference = new FormLayout( "3px,500px,3px" , "3px,500px,3px" );
		
				
		scrollPanel = new JScrollPane();
		// The charset in the content type matches the cp1251 decoding done in getHTMLFromFile.
		htmlPane = new JEditorPane( "text/html;charset=windows-1251" , getHTMLFromFile() );
		htmlPane.setEditable( false );
		htmlPane.setCaretPosition(0);
		// A read-only JEditorPane does not follow links by itself, so clicks reach the browser
		// only through this listener.
		htmlPane.addHyperlinkListener(new ExHyperlinkListener());
		scrollPanel.setViewportView( htmlPane );
		
		scrollPanel.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED );
		scrollPanel.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );
		
		setLayout( flReference );
		setPreferredSize( new Dimension ( dlgWidth, dlgHeight ) );
		
		this.setDefaultCloseOperation( DISPOSE_ON_CLOSE );
		this.setModal( true );
		
	    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	    Dimension applicationSize = new Dimension( dlgWidth, dlgHeight );
	    setBounds( 0,  0,  dlgWidth , dlgHeight );
	    // Uses the same centring as AdvertViewer: half of the free screen space goes on each side.
	    setLocation( ( screenSize.width - applicationSize.width ) / 2, (screenSize.height - applicationSize.height) / 2 );
	    
	}

	private void buildPanel()
	{
		add( scrollPanel , ccReference.xy( 2 , 2 , CellConstraints.FILL , CellConstraints.FILL ) );
	}

	public void showMeAfterStartAdvert()
	{
		this.pack();
		this.setVisible( true );
	}
	
	
	private String getHTMLFromFile()
	{
		// Bytes are gathered in 4096-byte chunks and decoded in one step; reading stops as soon as
		// read returns 0 or -1.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		FileInputStream fis = null;
		try
		{
		fis = new FileInputStream( new File( pathToHTML ) );
		int length = 0;
		byte[] buffer = new byte[4096];

		while ((length = fis.read(buffer)) > 0)
			baos.write(buffer, 0, length);

		byte[] b = baos.toByteArray();
		// If cp1251 is unavailable, this throws UnsupportedEncodingException, a subclass of
		// IOException, and that path also ends in null.
		String resultString = new String(b, "cp1251");
		return resultString;
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			// The finally block runs on every path, including after the return from the try block,
			// so the stream is closed whether or not reading succeeded.
			if (fis!=null)
			{
				try
				{
					fis.close();
				}
				catch (IOException e)
				{
					fis=null;
					e.printStackTrace();
				}
			}
				
		}
		// Reached only after an exception, so callers get null instead of text.
		return null;
	}
	
	public class ExHyperlinkListener implements HyperlinkListener 
	{
		public void hyperlinkUpdate(HyperlinkEvent e) 
		{
			// Only ACTIVATED events, which come from a click, are acted on; ENTERED and EXITED
			// events from hovering are ignored.
			if(e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
			{
				WebHelper.gotoRemoteLocation( e.getURL().toString() );
			}
		}
	}

}
