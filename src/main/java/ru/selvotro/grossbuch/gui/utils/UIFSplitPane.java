package ru.selvotro.grossbuch.gui.utils;

import java.awt.Component;

import javax.swing.JSplitPane;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * A split pane without borders around itself and its divider, for panes that frame their own
 * content.
 */
public class UIFSplitPane extends JSplitPane {
	private static final long serialVersionUID = 1L;

	private UIFSplitPane(int orientation, Component left, Component right) {
		super(orientation, left, right);
	}

	/**
	 * @param orientation JSplitPane.HORIZONTAL_SPLIT or VERTICAL_SPLIT
	 */
	public static JSplitPane createStrippedSplitPane(int orientation, Component left, Component right) {
		return new UIFSplitPane(orientation, left, right);
	}

	/**
	 * A look and feel sets its borders again on every update, so they are taken off here.
	 */
	public void updateUI() {
		super.updateUI();
		setBorder(null);
		if (getUI() instanceof BasicSplitPaneUI) {
			((BasicSplitPaneUI) getUI()).getDivider().setBorder(null);
		}
	}
}
