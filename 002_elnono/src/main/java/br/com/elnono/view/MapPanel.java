/*
 * Fills the panel with a MapClipper, so a sprite added more than once is drawn once, and getBrMap1
 * hands that map out typed as BrMap.
 */
package br.com.elnono.view;

import br.com.elnono.map.MapClipper;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;

import org.jdic.web.BrMap;

/**
 * Panel that holds the view's map.
 */
public class MapPanel extends JPanel {

	private MapClipper brMap1;

	public MapPanel() {
		initComponents();
	}

	public BrMap getBrMap1() {
		return brMap1;
	}

	private void initComponents() {
		brMap1 = new MapClipper();

		setName("Form"); // NOI18N
		setPreferredSize(new Dimension(500, 400));
		setLayout(new BorderLayout());

		brMap1.setName("brMap1"); // NOI18N
		add(brMap1, BorderLayout.CENTER);
	}

}
