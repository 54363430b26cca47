package ru.selvotro.grossbuch2.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

/**
 * Tool bar layout: the buttons go left to right and wrap onto further rows when the window is too
 * narrow; the preferred height grows with the rows, so the wrapped buttons stay visible.
 */
public class DvaToolbarLayout extends FlowLayout {
	private static final long serialVersionUID = 1L;

	public DvaToolbarLayout() {
		super(FlowLayout.LEFT, 2, 2);
	}

	/**
	 * Rows are broken as FlowLayout breaks them, within the width of the tool bar's parent (the
	 * window's width), so the preferred width never exceeds it.
	 */
	public Dimension preferredLayoutSize(Container target) {
		synchronized (target.getTreeLock()) {
			Container parent = target.getParent();
			int maxWidth = target.getWidth();
			if (parent != null) {
				maxWidth = parent.getWidth() - parent.getInsets().left - parent.getInsets().right;
			}
			if (maxWidth <= 0) {
				maxWidth = Integer.MAX_VALUE;
			}
			Insets insets = target.getInsets();
			int outerWidth = insets.left + insets.right + getHgap() * 2;
			maxWidth -= outerWidth;
			int width = 0;
			int height = 0;
			int rowWidth = 0;
			int rowHeight = 0;
			for (int i = 0; i < target.getComponentCount(); i++) {
				Component component = target.getComponent(i);
				if (!component.isVisible()) {
					continue;
				}
				Dimension size = component.getPreferredSize();
				// the same test as FlowLayout.layoutContainer, so both break at the same buttons
				if (rowWidth > 0 && rowWidth + size.width > maxWidth) {
					width = Math.max(width, rowWidth);
					height += rowHeight + getVgap();
					rowWidth = 0;
					rowHeight = 0;
				}
				rowWidth += (rowWidth > 0 ? getHgap() : 0) + size.width;
				rowHeight = Math.max(rowHeight, size.height);
			}
			width = Math.max(width, rowWidth);
			height += rowHeight;
			return new Dimension(width + outerWidth, height + insets.top + insets.bottom + getVgap() * 2);
		}
	}
}
