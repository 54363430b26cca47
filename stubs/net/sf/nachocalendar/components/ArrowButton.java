// Stand-in for nachocalendar's ArrowButton (not served by any registry): the JDK's
// BasicArrowButton already draws an arrow pointing to a SwingConstants direction.
package net.sf.nachocalendar.components;

import javax.swing.plaf.basic.BasicArrowButton;

public class ArrowButton extends BasicArrowButton {

	private static final long serialVersionUID = 1L;

	/**
	 * @param direction SwingConstants.NORTH, SOUTH, EAST or WEST
	 */
	public ArrowButton(int direction) {
		super(direction);
	}
}
