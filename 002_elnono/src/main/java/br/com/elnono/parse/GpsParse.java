package br.com.elnono.parse;

import br.com.elnono.vo.EnumGps;
import br.com.elnono.vo.Vehicle;

/**
 * Reads the position of a gpsd 'O' report: "GPSD,O=" and then the fields in the order of EnumGps,
 * blank-separated, '?' for an unknown field.
 */
public class GpsParse {

	private double latitude;

	private double longitude;

	/**
	 * A report with no fix ("GPSD,O=?") or an unknown position throws, and the last position
	 * stays.
	 */
	public void executeParse(String dadoGPS, Vehicle vehicle) {
		String[] campos = dadoGPS.substring(dadoGPS.indexOf('=') + 1).split(" ");
		double lat = Double.parseDouble(campos[EnumGps.LATITUDE.ordinal()]);
		longitude = Double.parseDouble(campos[EnumGps.LONGITUDE.ordinal()]);
		latitude = lat;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

}
