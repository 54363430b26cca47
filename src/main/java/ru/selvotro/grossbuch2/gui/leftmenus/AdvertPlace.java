/*
 * Left-hand panel that shows the banner button from AdvertGetter under a localized ads title. The
 * panel registers itself as the button's action listener.
 */
package ru.selvotro.grossbuch2.gui.leftmenus;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import ru.selvotro.grossbuch.advert.common.AdvertGetter;
import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch.gui.utils.SimpleInternalFrame;

public class AdvertPlace extends SimpleInternalFrame implements ActionListener{

	private static final long serialVersionUID = 1L;
	
	public AdvertPlace() {
		super(null,  ResourceManager.getInstance().getTextString("panelleft.ads"), null, null);
		JButton advertButton = AdvertGetter.getInstance().getBannerAdvert();
		// With this registration, actionPerformed receives every command the banner fires, and it
		// matches those commands case-insensitively.
		advertButton.addActionListener(this);
		setContent(advertButton);
	}

	public void actionPerformed(ActionEvent e) {
		if(e.getActionCommand().equalsIgnoreCase("SHOW_ME_REMOTE_DOCUMENT")){
			
		}
		else if(e.getActionCommand().equalsIgnoreCase("MoneyInstAction")){
			
		}
		
	}

}
