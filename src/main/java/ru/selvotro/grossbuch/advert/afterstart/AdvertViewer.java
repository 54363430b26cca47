/*
 * Shows an HTML page read from a file in a modal dialog of fixed size, centred on the screen. The
 * constructor stores the path and size before initComponents. initComponents reads the file into a
 * read-only editor pane inside a scroll pane, then sizes and centres the window. buildPanel places
 * the scroll pane in the layout's middle cell. showMeAfterStartAdvert packs and displays the
 * dialog, and because the dialog is modal the call returns only after the user closes it.
 */
package ru.selvotro.grossbuch.advert.afterstart;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

public class AdvertViewer extends JDialog
{

	private static final long serialVersionUID = 1L;
	private String pathToHTML;

	
	private CellConstraints ccReference;
	private FormLayout flReference;

	private JEditorPane htmlPane;
	private JScrollPane scrollPanel;
	private int dlgWidth;
	private int dlgHeight;
	
	public AdvertViewer( String inPathToHTML )
	{
		super();
		pathToHTML = inPathToHTML;
		// The path must be stored before initComponents runs, because getHTMLFromFile reads it
		// while the pane is built.
		dlgHeight = 535;
		dlgWidth = 510;
		initComponents();
		buildPanel();
	}
	
	private void initComponents()
	{
		ccReference = new CellConstraints();
		// The middle cell is 500px each way with a 3px margin on every side, so the layout needs
		// 506px in each direction.
		flReference = new FormLayout( "3px,500px,3px" , "3px,500px,3px" );
		
				
		scrollPanel = new JScrollPane();	
		htmlPane = new JEditorPane( "text/html" , getHTMLFromFile() );
		htmlPane.setEditable( false );
		htmlPane.setCaretPosition(0);
		scrollPanel.setViewportView( htmlPane );
		
		scrollPanel.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED );
		scrollPanel.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );
		
		setLayout( flReference );
		// With a preferred size set, pack() in showMeAfterStartAdvert keeps the window at 510x535.
		setPreferredSize( new Dimension ( dlgWidth, dlgHeight ) );
		
		this.setDefaultCloseOperation( DISPOSE_ON_CLOSE );
		this.setModal( true );
		
	    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	    Dimension applicationSize = new Dimension( dlgWidth, dlgHeight );
	    setBounds( 0,  0,  dlgWidth , dlgHeight );
	    // Centres the window; for example, a 1280x1024 screen gives x=(1280-510)/2=385 and
	    // y=(1024-535)/2=244 after integer division.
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
		// Returned as null when reading fails; the error is printed and not rethrown.
		String resultString = null;
		StringBuffer  fileData = new StringBuffer( 1000 );
		try
		{
			// FileReader decodes with the platform default charset, unlike the byte-based cp1251
			// reading in AdvertViewerWindowsCP.
			BufferedReader reader = new BufferedReader( new FileReader( pathToHTML ) );
			char[] buf = new char[1024];
			int numRead=0;
			while( ( numRead = reader.read( buf ) ) != -1 )
			{
				String readData = String.valueOf( buf , 0 , numRead );
				fileData.append( readData );
				buf = new char[1024];
			}
			reader.close();
			resultString = fileData.toString();
		}
		catch( IOException exp )
		{
			System.out.println("ERROR IN AdvertViewer:getHTMLFromFile: " + pathToHTML + ": " + exp);
			exp.printStackTrace();
		}
		
		return resultString;
	}
	
}
