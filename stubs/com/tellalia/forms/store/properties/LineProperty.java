// Stand-in for com.tellalia.forms' LineProperty (the maker's form library, not served by any
// registry): one stroke of a line component, drawn with its colour and thickness.
package com.tellalia.forms.store.properties;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Stroke;

public class LineProperty {

	private final Color color;
	private final int thickness;
	private final Stroke stroke;

	/**
	 * @param color the line's colour
	 * @param thickness the line's width in pixels
	 */
	public LineProperty(Color color, int thickness) {
		this.color = color;
		this.thickness = thickness;
		this.stroke = new BasicStroke(thickness);
	}

	public Stroke getStroke() {
		return stroke;
	}

	public Color getColor() {
		return color;
	}

	public int getThickness() {
		return thickness;
	}
}
