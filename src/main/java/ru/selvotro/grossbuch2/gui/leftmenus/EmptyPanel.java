/*
 * Placeholder navigator panel whose only content is a blank text area, shown when no tree menu
 * applies.
 */
package ru.selvotro.grossbuch2.gui.leftmenus;

import javax.swing.JTextArea;

import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch.gui.utils.SimpleInternalFrame;

public class EmptyPanel extends SimpleInternalFrame{

	private static final long serialVersionUID = 1L;

	public EmptyPanel(){
		super(null,  ResourceManager.getInstance().getTextString("panelleft.navigator"), null, null);
		JTextArea jta = new JTextArea();
		// Read-only, so the user cannot type into the placeholder.
		jta.setEditable(false);
		setContent(jta);
	}
}
