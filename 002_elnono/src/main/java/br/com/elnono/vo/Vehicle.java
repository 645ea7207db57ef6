/*
 * Holds one vehicle's placa, GPS settings, last position, odometer and the task now feeding it;
 * toString returns the placa, which is what its tree node shows.
 */
package br.com.elnono.vo;

import br.com.elnono.task.VehicleTask;

/**
 * A vehicle of the domain; the tree shows it by its placa.
 */
public class Vehicle {

	private String placa;

	private Gps gps;

	private double latitude;

	private double longitude;

	private double odometria;

	/**
	 * startTasks replaces this on each start, taking the previous task's track first so a restart
	 * keeps the same pin; stopTasks cancels it for every listed vehicle, so it must be set by
	 * then.
	 */
	private VehicleTask vehicleTask;

	public String getPlaca() {
		return placa;
	}

	public void setPlaca(String placa) {
		this.placa = placa;
	}

	public Gps getGps() {
		return gps;
	}

	public void setGps(Gps gps) {
		this.gps = gps;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getOdometria() {
		return odometria;
	}

	public void setOdometria(double odometria) {
		this.odometria = odometria;
	}

	public VehicleTask getVehicleTask() {
		return vehicleTask;
	}

	public void setVehicleTask(VehicleTask vehicleTask) {
		this.vehicleTask = vehicleTask;
	}

	@Override
	public String toString() {
		return placa;
	}

}
