// Stand-in for com.tellalia.forms' ImageComponent (the maker's form library, not served by any
// registry): a component that shows one image, centred in its area.
package com.tellalia.forms.components.image;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JComponent;

public class ImageComponent extends JComponent {

	private static final long serialVersionUID = 1L;

	private Icon icon;

	public void setIcon(Icon icon) {
		this.icon = icon;
		revalidate();
		repaint();
	}

	public Dimension getPreferredSize() {
		Insets insets = getInsets();
		int width = insets.left + insets.right;
		int height = insets.top + insets.bottom;
		if (icon != null) {
			width += icon.getIconWidth();
			height += icon.getIconHeight();
		}
		return new Dimension(width, height);
	}

	protected void paintComponent(Graphics g) {
		if (icon != null) {
			Insets insets = getInsets();
			int x = insets.left + (getWidth() - insets.left - insets.right - icon.getIconWidth()) / 2;
			int y = insets.top + (getHeight() - insets.top - insets.bottom - icon.getIconHeight()) / 2;
			icon.paintIcon(this, g, x, y);
		}
	}
}
