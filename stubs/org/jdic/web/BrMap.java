/*
 * Stand-in for JDIC's browser map component, which no registry serves and which needs Windows'
 * browser: only the members that VideoMonMobile calls. It draws no map tiles; it fits the points
 * of all its sprites into the panel and lets each sprite paint itself there.
 */
package org.jdic.web;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JPanel;

public class BrMap extends JPanel {

	private static final double RAIO_TERRA_KM = 6371.0;

	private static final int MARGEM = 40;

	private final List<BrMapSprite> sprites = new CopyOnWriteArrayList<BrMapSprite>();

	// The area shown only grows, so the view stays put while the pins move inside it.
	private double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE;

	private double minLng = Double.MAX_VALUE, maxLng = -Double.MAX_VALUE;

	public BrMap() {
		setBackground(new Color(232, 240, 224));
	}

	/**
	 * The sprites drawn on the map; task threads may add to it while it paints.
	 */
	public List<BrMapSprite> getSprites() {
		return sprites;
	}

	/**
	 * Great-circle distance in kilometres between two points given in degrees.
	 */
	public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * RAIO_TERRA_KM * Math.asin(Math.sqrt(a));
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		List<BrMapSprite> desenho = new ArrayList<BrMapSprite>(sprites);
		List<List<Point2D>> pontos = new ArrayList<List<Point2D>>();
		for (BrMapSprite sprite : desenho) {
			List<Point2D> lls = new ArrayList<Point2D>(sprite.LLs);
			pontos.add(lls);
			for (Point2D p : lls) {
				minLat = Math.min(minLat, p.getX());
				maxLat = Math.max(maxLat, p.getX());
				minLng = Math.min(minLng, p.getY());
				maxLng = Math.max(maxLng, p.getY());
			}
		}
		// One scale for both axes, so the track keeps its shape; a single point sits in the middle.
		double escala = Math.min((getWidth() - 2 * MARGEM) / Math.max(maxLng - minLng, 1e-9),
				(getHeight() - 2 * MARGEM) / Math.max(maxLat - minLat, 1e-9));
		double centroLat = (minLat + maxLat) / 2, centroLng = (minLng + maxLng) / 2;
		for (int s = 0; s < pontos.size(); s++) {
			List<Point2D> lls = pontos.get(s);
			if (lls.isEmpty()) {
				continue;
			}
			int[] x = new int[lls.size()];
			int[] y = new int[lls.size()];
			for (int i = 0; i < lls.size(); i++) {
				x[i] = (int) Math.round(getWidth() / 2 + (lls.get(i).getY() - centroLng) * escala);
				y[i] = (int) Math.round(getHeight() / 2 - (lls.get(i).getX() - centroLat) * escala);
			}
			desenho.get(s).paint(g, x, y);
		}
	}

}
