/*
 * Streams GPS lines for one vehicle over HTTP and moves its track pin on the main map.
 * doInBackground calls connectGps repeatedly until cancelled sets the flag. connectGps reads one
 * line per second, parses those with 'O' at index 5, applies random offsets, adds the distance
 * from the previous fix to the vehicle's odometria and, when rastreamento is on, updates
 * mapRastreamento too. The vehicle must be set before the task runs, and mapRastreamento before
 * rastreamento is turned on.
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
import java.util.List;
import java.util.Vector;

import org.jdesktop.application.Application;
import org.jdesktop.application.Task;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdic.web.BrMap;

public class VehicleTask extends Task {

	private boolean cancel;

	private BrMap brMap;

	private BrMap mapRastreamento;

	private Vehicle vehicle;

	private GPSPoint track;

	private boolean rastreamento;

	public BrMap getMapRastreamento() {
		return mapRastreamento;
	}

	public void setMapRastreamento(BrMap mapRastreamento) {
		this.mapRastreamento = mapRastreamento;
	}

	private List<Vehicle> listHistoryVehicles = ObservableCollections
			.observableList(new Vector<Vehicle>());

	public boolean isRastreamento() {
		return rastreamento;
	}

	public void setRastreamento(boolean rastreamento) {
		this.rastreamento = rastreamento;
	}

	public GPSPoint getTrack() {
		return track;
	}

	public void setTrack(GPSPoint track) {
		this.track = track;
	}

	/**
	 * Static, so every VehicleTask shares and drifts the same two offsets; each connectGps call
	 * adds a value in [-0.5, 0.5) to both.
	 */
	private static double DESLOCAMENTO_LAT = -.3;

	private static double DESLOCAMENTO_LONG = -.3;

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

	public VehicleTask(Application app) {
		super(app, "LoadImageTask");
		// Requires the application to be VideoMonMobile and its main view a MainContainerView
		// whose map already exists, or the casts and calls here fail.
		MainContainerView mainView = (MainContainerView) ((VideoMonMobile) app).getMainView();
		brMap = mainView.getMapPanel1().getBrMap1();
	}

	@Override
	protected Object doInBackground() throws InterruptedException {
		// Each return from connectGps opens a new connection, at once at end of stream and a
		// second later after an exception, until cancelled() sets the flag.
		while (!cancel) {
			try {
				connectGps();
			} catch (Exception e) {
				System.out.println("Erro tentando reconectar");
				Thread.sleep(1000);
			}
		}
		return null;
	}

	/**
	 * Throws if the vehicle has no GPS connection, the URL cannot be opened or the connection
	 * fails while reading; the loop in doInBackground then retries.
	 */
	protected void connectGps() throws Exception {
		double latitude = 0;
		double longitude = 0;

		GpsParse gpsParse = new GpsParse();

		// Conexão
		Connection connectionGps = vehicle.getGps().getConnection();

		String urlVehicle = "http://" + connectionGps.getHost() + ":"
				+ connectionGps.getPort() + "/"
				+ connectionGps.getParameters().getTipo();

		URL url = new URL(urlVehicle);

		// Starting from -0.3, a draw of 0.7 adds 0.2, giving -0.1 for this connection.
		DESLOCAMENTO_LONG = DESLOCAMENTO_LONG + (Math.random() - 0.5);
		DESLOCAMENTO_LAT = DESLOCAMENTO_LAT + (Math.random() - 0.5);
		double desvioLatitude = DESLOCAMENTO_LAT;
		double desvioLongitude = DESLOCAMENTO_LONG;

		System.out.println("DESLOCAMENTO_TESTE:" + DESLOCAMENTO_LONG);

		// create a track to represent waypoints along the route, once, so that a reconnect moves
		// the same pin
		if (track == null)
			track = new GPSPoint();

		BufferedReader reader = new BufferedReader(new InputStreamReader(url
				.openStream()));
		while (!cancel) {
			try {
				// Adds between 0 and 0.1 per line read, including skipped lines, so the latitude
				// offset only grows during a connection.
				desvioLatitude += ((Math.random() * 0.5 * 0.2));
				String dadoGPS = reader.readLine();
				System.out.println("dadoGPS1 :" + dadoGPS);
				// fim do stream: retorna para reconectar
				if (dadoGPS == null) {
					break;
				}
				// A line shorter than six characters throws here; the generic catch prints it and
				// the loop reads the next line without the one-second sleep.
				if (dadoGPS.charAt(5) == 'O') {
					System.out.println(dadoGPS);

					gpsParse.executeParse(dadoGPS, vehicle);
					latitude = gpsParse.getLatitude() + desvioLatitude;
					longitude = gpsParse.getLongitude();

					// controle odometro

					if (vehicle.getLatitude() != 0) {
						double distancia = BrMap.getDistance(
								latitude, longitude, vehicle.getLatitude(),
								vehicle.getLongitude());
						vehicle.setOdometria(vehicle.getOdometria() + distancia);
						if (isRastreamento()) {
							track.updateRastreamento(mapRastreamento, latitude,
									longitude);
						}
					}

					track.setVehicle(vehicle);
					//update nas coordenadas do veiculo
					vehicle.setLatitude(latitude);
					vehicle.setLongitude(longitude);

					// The pin is moved and re-added to the map on every fix, then the map is
					// repainted to show it.
					track.moveTo(latitude, longitude);
					track.add(brMap);
					brMap.repaint();

					System.out.println("sizes:" + brMap.getSprites().size());

					if (isRastreamento()) {

					}
				}
				Thread.sleep(1000);

			} catch (IOException e) {
				// conexão perdida: retorna para reconectar
				throw e;
			} catch (Exception e) {
				// Parse and other non-IO errors are printed and reading continues on the same
				// stream.
				e.printStackTrace();
			}
		}

	}

	@Override
	protected void cancelled() {
		System.out.println("cancelado");
		// Both loops see the flag only at their next check.
		cancel = true;
	}

}
