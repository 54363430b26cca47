/*
 * A fixed 250×200 button with a hand cursor. Its single-cell FormLayout lets one child fill it,
 * and the two command strings select the click action.
 */
package ru.selvotro.grossbuch.advert.banner;

import com.jgoodies.forms.layout.FormLayout;

import java.awt.Cursor;
import java.awt.Dimension;

import javax.swing.JButton;

public class BannerButton extends JButton {
    private static final long serialVersionUID = 1L;
    
    public static final String BB_COMMAND_REMOTE    = "SHOW_ME_REMOTE_DOCUMENT";
    public static final String BB_COMMAND_LOCAL     = "SHOW_ME_LOCAL_DOCUMENT";
    
    public BannerButton(){
        super();
        Dimension d = new Dimension(250, 200);
        setLayout( new FormLayout("250px", "200px"));
        setPreferredSize( d);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }
   
}
