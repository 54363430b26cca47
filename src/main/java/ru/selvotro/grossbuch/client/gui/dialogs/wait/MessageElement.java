package ru.selvotro.grossbuch.client.gui.dialogs.wait;

import javax.swing.ImageIcon;

/**
 * One line of the wait dialog: a status icon (ok, error, warning) and the message text.
 */
public class MessageElement {

	private ImageIcon icon;

	private String description;

	public MessageElement(ImageIcon icon, String description) {
		this.icon = icon;
		this.description = description;
	}

	public ImageIcon getIcon() {
		return icon;
	}

	public String getDescription() {
		return description;
	}
}
