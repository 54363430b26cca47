/*
 * Pairs a name key with an ImageIcon that is looked up through the ResourceManager singleton when
 * the object is constructed. getIconList builds four fixed choices offered for a user, and each
 * uses the same key as both its name and its resource path.
 */
package ru.selvotro.grossbuch.client.gui.wizards.users.models;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

import ru.selvotro.grossbuch.client.gui.ResourceManager;

public class UserIcon {
	
	private String name;
	private ImageIcon ico; 
	
	public UserIcon(String _name,String _iconPath) {
		this.name = _name;
		// The icon is resolved only here, so calling setName later does not reload it, and the
		// name and icon can then differ.
		this.ico = ResourceManager.getInstance().getImageIcon(_iconPath); 
	}

	public ImageIcon getIco() {
		return ico;
	}

	public void setIco(ImageIcon ico) {
		this.ico = ico;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	static public List<UserIcon> getIconList(){
		List<UserIcon> ret = new ArrayList<UserIcon>();
		ret.add(new UserIcon("welcome.users.user.men","welcome.users.user.men"));
		ret.add(new UserIcon("welcome.users.user.women","welcome.users.user.women"));
		ret.add(new UserIcon("welcome.users.user.chuvak","welcome.users.user.chuvak"));
		ret.add(new UserIcon("welcome.users.user.gimp","welcome.users.user.gimp"));		
		
		return ret;
	}
	

}
