package ru.selvotro.grossbuch2.gui.bodys;

import javax.swing.JTextArea;

import ru.selvotro.grossbuch.gui.utils.SimpleInternalFrame;

/**
 * this is test panel shown for selections that have no dedicated body panel.
 * It contains just a non-editable text area.
 *
 */
public class EmptyPanel extends SimpleInternalFrame {
	
	/**
	 * generated SUID
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * default constructor
	 */
	public EmptyPanel() {
		// The read-only text area is the whole content. BodyManager shows this panel for
		// selections that have no body of their own.
		super( null, "empty test panel", null, null );
		JTextArea jta = new JTextArea();
		jta.setEditable( false );
		setContent( jta );
	}
}
