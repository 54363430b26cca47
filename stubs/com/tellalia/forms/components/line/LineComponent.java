// Stand-in for com.tellalia.forms' LineComponent (the maker's form library, not served by any
// registry): the base of HorizontalLineComponent. It holds the strokes the line is drawn with,
// by default an etched rule (a shadow stroke over a highlight stroke), drawn centred.
package com.tellalia.forms.components.line;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.UIManager;

import com.tellalia.forms.store.properties.LineProperty;

public abstract class LineComponent extends JComponent {

	private static final long serialVersionUID = 1L;

	private final List<LineProperty> lines = new ArrayList<LineProperty>();

	public LineComponent() {
		lines.add(new LineProperty(uiColor("Separator.foreground", Color.GRAY), 1));
		lines.add(new LineProperty(uiColor("Separator.background", Color.WHITE), 1));
	}

	private static Color uiColor(String key, Color fallback) {
		Color color = UIManager.getColor(key);
		return color != null ? color : fallback;
	}

	/**
	 * @return true for a horizontal line, false for a vertical one
	 */
	public abstract boolean isHorizontal();

	/**
	 * @return the summed thickness of all strokes
	 */
	public int getThickness() {
		int thickness = 0;
		for (LineProperty line : lines) {
			thickness += line.getThickness();
		}
		return thickness;
	}

	/**
	 * @return where the line sits across its cell: 0 centre, 1 top/left, 2 bottom/right
	 */
	public int getPosition() {
		return 0;
	}

	/**
	 * @return the strokes (LineProperty), drawn one after another across the line
	 */
	public Iterator<LineProperty> iterator() {
		return lines.iterator();
	}

	public Dimension getPreferredSize() {
		Insets insets = getInsets();
		int thickness = getThickness();
		return new Dimension(thickness + insets.left + insets.right, thickness + insets.top + insets.bottom);
	}
}
