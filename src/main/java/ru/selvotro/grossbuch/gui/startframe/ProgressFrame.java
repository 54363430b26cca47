/*
 * Turns a caller-supplied frame into a wait screen and back again. buildWaitFrame clears the
 * frame, shows the before-start advert image (or an empty icon when there is none) above an
 * indeterminate progress bar, centres the frame and makes it visible. disposeWaitFrame later
 * empties the same frame and makes it resizable again, so the caller can fill it with real
 * content.
 */
package ru.selvotro.grossbuch.gui.startframe;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import ru.selvotro.grossbuch.advert.common.AdvertGetter;

public class ProgressFrame
{
	/**
	 * Pixel height reserved for the progress bar below the image in the size calculations.
	 */
	private static int barHeight = 15;
	
	public static void buildWaitFrame( JFrame _parent )
	{
		_parent.getContentPane().removeAll();
		_parent.setLayout( new BorderLayout() );
		_parent.setResizable( false );

		Icon gbsign = null;
		
		
		if ( AdvertGetter.getInstance().getBeforeStartAdvert().isBeforeStartAdvertExists() ) // Have we got some advert ?
			gbsign = AdvertGetter.getInstance().getBeforeStartAdvert().toImageIcon();
		else
			gbsign = new ImageIcon();
		
		JLabel iconLabel = new JLabel();
		iconLabel.setIcon(gbsign);

		JPanel borderedPanel = new JPanel();
        JProgressBar bar = new JProgressBar();
        
		int iconHeight = gbsign.getIconHeight();
		int iconWidth = gbsign.getIconWidth();

		borderedPanel.setSize(iconWidth, iconHeight + barHeight);
		borderedPanel.setBorder( BorderFactory.createEtchedBorder() );
		
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	    Dimension applicationSize;

	    // Five extra pixels are added on top of the image and bar; e.g. a 400x300 image gives
	    // 400x320, which on a 1920x1080 screen is placed at (760, 380).
	    applicationSize = new Dimension(iconWidth, iconHeight + barHeight +5 );
		_parent.setBounds(0, 0, iconWidth, iconHeight + barHeight + 5);
 
		_parent.setLocation((screenSize.width - applicationSize.width) / 2, (screenSize.height - applicationSize.height) / 2);  	    
		
		_parent.setBackground( Color.WHITE );
		
		borderedPanel.setLayout( new BorderLayout() );
		borderedPanel.add( iconLabel, BorderLayout.NORTH );
		bar.setSize( iconWidth, barHeight );
		borderedPanel.add(bar, BorderLayout.SOUTH );
		bar.setIndeterminate(true);
		
		
		
		_parent.getContentPane().add( borderedPanel );
		// pack() resizes the frame to its components' preferred sizes, so the sizes set above only
		// feed the centring, and the top-left corner stays where setLocation put it.
		_parent.pack();
		if ( !_parent.isVisible() )
			_parent.setVisible(true);
	}
	
	public static void disposeWaitFrame( JFrame _parent )
	{
		_parent.setResizable( true );
		// Leaves the frame empty; the caller must add its own content afterwards.
		_parent.getContentPane().removeAll();
		if ( !_parent.isVisible() )
			_parent.setVisible(true);
		else
			_parent.setVisible(true);
	}	
	
}
