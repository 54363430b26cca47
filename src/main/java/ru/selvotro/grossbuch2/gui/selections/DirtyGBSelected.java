/*
 * Unlike its siblings, starts in STATE_DIRTY, with menu item DIRTYGB_SELECTED and the "dirty" help
 * topic; it has no ID.
 */
package ru.selvotro.grossbuch2.gui.selections;

public class DirtyGBSelected extends LeftSelection {
	public DirtyGBSelected() {
		super(STATE_DIRTY, DIRTYGB_SELECTED);
		setHelpTOCName("dirty");
	}

	protected Object clone() throws CloneNotSupportedException {
		return new DirtyGBSelected();
	}

}
