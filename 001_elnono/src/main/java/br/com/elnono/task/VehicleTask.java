/*
 * Runs as a background task that follows one vehicle on the map. It builds an HTTP address from
 * the vehicle's GPS connection (host, port and parameter type) and reads the reply one line per
 * second. Lines whose sixth character is 'O' are parsed by GpsParse. The resulting position,
 * shifted by randomly drifting offsets, is stored on the vehicle and moves a single GPSPoint pin
 * on the BrMap taken from the main view. setVehicle must be called before the task runs, and the
 * loop ends on cancellation, end of stream or an IOException.
 */
package br.com.elnono.task;

import br.com.elnono.VideoMonMobile;
import br.com.elnono.parse.GpsParse;
import br.com.elnono.view.MainContainerView;
import br.com.elnono.vo.Connection;
import br.com.elnono.vo.GPSPoint;
import br.com.elnono.vo.Vehicle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import org.jdesktop.application.Application;
import org.jdesktop.application.Task;
import org.jdic.web.BrMap;

/**
 * Background task that reads GPS data for a vehicle from its connection and
 * keeps the vehicle's point on the map updated until cancelled.
 */
public class VehicleTask extends Task {

    private boolean cancel;
    private BrMap brMap;

    private Vehicle vehicle;


    public Vehicle getVehicle() {
        return vehicle;
    }

    public void setVehicle(Vehicle vehicle) {
        this.vehicle = vehicle;
    }

    public BrMap getBrmap() {
        return brMap;
    }

    public void setBrmap(BrMap brmap) {
        this.brMap = brmap;
    }
    
   

     /**
      * Casts the application to VideoMonMobile and its main view to MainContainerView, so the map
      * is known from construction on and setBrmap is only needed to swap it.
      */
     public VehicleTask(Application app) {
        super(app,"LoadImageTask");
        MainContainerView mainView = (MainContainerView) ((VideoMonMobile) app).getMainView();
        brMap = mainView.getMapPanel1().getBrMap1();
    }


    /**
     * Polls the vehicle's GPS stream about once a second until cancelled() sets the flag or the
     * stream ends or fails.
     */
    @Override protected Object doInBackground() throws Exception {
        // Previous parsed position, starting at 0,0 and replaced after every parsed line.
        double centerLat = 0;
        double centerLng = 0;

        boolean hasMore = true;
        GpsParse gpsParse = new GpsParse();
        Connection connectionGps = this.vehicle.getGps().getConnection();
        String urlVehicle = "http://" + connectionGps.getHost() + ":" + connectionGps.getPort() + "/" + connectionGps.getParameters().getTipo();
        URL u = new URL(urlVehicle);

        // The base offsets are static and so shared by every task: each start moves them by up to
        // 0.5 either way from their current value (initially -0.3), and this task then drifts from
        // its own copy.
        DESLOCAMENTO_LONG += (Math.random() - 0.5) * 1.0;
        DESLOCAMENTO_TESTE += (Math.random() - 0.5) * 1.0;

        double desvioLatitude = DESLOCAMENTO_TESTE;
        double desvioLongitude = DESLOCAMENTO_LONG;
        System.out.println("DESLOCAMENTO_TESTE:" + DESLOCAMENTO_LONG);
        
        // One GPSPoint is reused for every line, so the same sprite is moved rather than a new one
        // added each time.
        GPSPoint track = new GPSPoint();
   
       
        GPSPoint gp = new GPSPoint();

        BufferedReader br1 = new BufferedReader(new InputStreamReader(u.openStream()));
        while (!cancel) {
            // Other exceptions are printed and the loop goes on until cancelled.
            try {

                // Random walk per line: latitude moves by at most 0.1 and longitude by at most
                // 0.05 either way.
                desvioLatitude += (Math.random() - 0.5) * 0.2;
                desvioLongitude += (Math.random() - 0.5) * 0.1;

                String dadoGPS = br1.readLine();
                System.out.println("dadoGPS1 :" + dadoGPS);
                // fim do stream: encerra a tarefa
                if (dadoGPS == null) {
                    break;
                }

                // A line shorter than six characters throws here; the generic catch prints it and
                // the loop goes on.
                if (dadoGPS.charAt(5) == 'O') {
                    System.out.println(dadoGPS);
                    gpsParse.executeParse(dadoGPS, vehicle);
                    double latitude = gpsParse.getLatitude();
                    double longitude = gpsParse.getLongitude();

                    double a = BrMap.getDistance(latitude, longitude, centerLat, centerLng);

                    track.setVehicle(this.vehicle);
                    // The vehicle keeps the shifted coordinates, the same ones the pin is drawn
                    // at.
                    this.vehicle.setLatitude(latitude+desvioLatitude);
                    this.vehicle.setLongitude(longitude+desvioLongitude);

                    track.GPSPoint(latitude + desvioLatitude, longitude + desvioLongitude);
                    // Registers the sprite with the map only on the first call, because GPSPoint
                    // tracks this with isAdded.
                    track.add(brMap);

                    brMap.repaint();
                    System.out.println("sizes:"+brMap.getSprites().size());
                    centerLat = latitude;
                    centerLng = longitude;

                }
                    // Runs for skipped lines too, so input is read at one line per second; an
                    // interruption lands in the generic catch and the loop rechecks the flag.
                    Thread.sleep(1000);
                
            } catch (IOException e) {
                // conexão perdida: encerra a tarefa
                throw e;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return null;
    }
    
    private static double DESLOCAMENTO_TESTE = -0.3;
    private static double DESLOCAMENTO_LONG = -0.3;

    @Override protected void cancelled() {
    
        System.out.println("cancelado");
        // doInBackground checks this flag at the top of each pass, so the loop stops after the
        // current line.
        cancel = true;

    }

    
}
