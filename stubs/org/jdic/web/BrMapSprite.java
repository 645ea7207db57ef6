/*
 * Stand-in for JDIC's browser map sprite, which no registry serves: only the members that
 * VideoMonMobile calls. A sprite is a named list of points (latitude as x, longitude as y) that a
 * BrMap projects into its panel and hands to paint.
 */
package org.jdic.web;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.geom.Point2D;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BrMapSprite {

	public final List<Point2D> LLs = new CopyOnWriteArrayList<Point2D>();

	public boolean isPoligon = true;

	private final String name;

	private final Color color;

	public BrMapSprite(String name, Color color) {
		this.name = name;
		this.color = color;
	}

	/**
	 * Draws the projected points in the sprite's colour: a closed polygon, or an open line when
	 * isPoligon is false.
	 */
	public void paint(Graphics g, int[] x, int[] y) {
		g.setColor(color);
		if (isPoligon) {
			g.drawPolygon(x, y, x.length);
		} else {
			g.drawPolyline(x, y, x.length);
		}
	}

	@Override
	public String toString() {
		return name;
	}

}
