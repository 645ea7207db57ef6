package br.com.elnono.map;

import org.jdic.web.BrMap;
import org.jdic.web.BrMapSprite;

/**
 * The map of a view: vehicle pins and tracking lines join its sprites once, however often they
 * are added.
 */
public class MapClipper extends BrMap {

	public void addGpsPoint(BrMapSprite gpsPoint) {
		addSprite(gpsPoint);
	}

	public void addSprite(BrMapSprite sprite) {
		if (!getSprites().contains(sprite)) {
			getSprites().add(sprite);
		}
		repaint();
	}

}
