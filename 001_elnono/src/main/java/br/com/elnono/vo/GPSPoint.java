/*
 * Holds one map sprite drawn as a green pin. The first GPSPoint(lat, lng) call creates the sprite
 * and its point; later calls move that point in place, so the sprite follows. add hands the sprite
 * to the map once, and needs the map to be a MapClipper.
 */
package br.com.elnono.vo;

import br.com.elnono.map.MapClipper;

import java.awt.Graphics;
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
    BrMapSprite duke;

    public void GPSPoint(double latitude, double longitude) {

        System.out.println("entrou");
        if(point2D == null){
        duke = new BrMapSprite("duke", null) {

            ImageIcon img = new ImageIcon(getClass().getResource("/images/pin30_green_dot.png"));

            @Override
            public void paint(Graphics g, int[] x, int[] y) {
                int i = 0;
                // Only the first projected coordinate is used, and the icon is shifted 10 left and
                // 30 up so its tip marks the point.
                img.paintIcon(null, g, x[i] - 10, y[i] - 30);
            }
        };

               
         // x holds latitude and y longitude.
         point2D = new Point2D.Double(latitude, longitude);
               
        duke.LLs.add(point2D);
       
        System.out.println("latitudeT:" + latitude + " " + longitude + "");
        }
        else{
            point2D.setLocation(latitude, longitude);
        }
    }

    /**
     * GPSPoint(...) must run first, or duke is still null when handed to the map.
     */
    public void add( BrMap m) {

        if (!this.isAdded) {
            isAdded = true;
            ((MapClipper) m).addGpsPoint(duke);
        }
    }
}
