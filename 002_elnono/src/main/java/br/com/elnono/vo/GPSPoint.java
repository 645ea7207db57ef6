package br.com.elnono.vo;

import br.com.elnono.map.MapClipper;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;

import javax.swing.ImageIcon;

import org.jdic.web.BrMap;
import org.jdic.web.BrMapSprite;

public class GPSPoint {

	private Vehicle vehicle;

	public Vehicle getVehicle() {
		return vehicle;
	}

	public void setVehicle(Vehicle vehicle) {
		this.vehicle = vehicle;
	}

	private Point2D point2D;
	private boolean isAdded;

	BrMapSprite trackLine = new BrMapSprite("SPb Metro Line 1", new Color(1f,
			0f, 0f, .5f)) {
		public void paint(Graphics g, int[] x, int[] y) {
			// A copy keeps the 5-pixel stroke off the caller's Graphics.
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setStroke(new BasicStroke(5));
			super.paint(g2, x, y);
			g2.dispose();
		}
	};

	BrMapSprite pin;

	public BrMapSprite getPin() {
		return pin;
	}

	public void setPin(BrMapSprite pin) {
		this.pin = pin;
	}

	/**
	 * The first call creates the pin sprite and point; later calls just move that point.
	 */
	public void moveTo(double latitude, double longitude) {

		System.out.println("entrou");

		if (point2D == null) {
			pin = new BrMapSprite("duke", null) {
				ImageIcon img = new ImageIcon(getClass().getResource("/images/pin30_green_dot.png"));
				public void paint(Graphics g, int[] x, int[] y) {
					// only the first point is drawn; the pin tip sits on the position
					int i = 0;
					img.paintIcon(null, g, x[i] - 10, y[i] - 30);
				}
			};
			point2D = new Point2D.Double(latitude, longitude);
			pin.LLs.add(point2D);
			System.out.println("latitudeT:"+latitude+" "+longitude+"");
		} else
			point2D.setLocation(latitude, longitude);
	}

	/**
	 * Registers the pin once per instance; needs moveTo called first so pin is set.
	 */
	public void add(BrMap m) {
		if (!isAdded) {
			isAdded = true;
			((MapClipper) m).addGpsPoint(pin);
		}
	}
	
	/**
	 * Each call appends a point; isPoligon false keeps an open track.
	 */
	public void updateRastreamento(BrMap m, double latitude, double longitude){
		trackLine.isPoligon=false;
		trackLine.LLs.add(new Point2D.Double(latitude, longitude));
		try {
			((MapClipper)m).addSprite(trackLine);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
