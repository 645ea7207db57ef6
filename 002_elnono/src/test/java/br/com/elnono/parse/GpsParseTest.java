/*
 * Checks that the position is read at the EnumGps ordinals of an 'O' report, and that reports
 * without a fix throw while the earlier position stays.
 */
package br.com.elnono.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class GpsParseTest {

	@Test
	public void takesPositionByEnumGpsOrdinalsAndThrowsWithoutFix() {
		GpsParse gpsParse = new GpsParse();
		gpsParse.executeParse("GPSD,O=RMC 1118327700.280 0.005 46.498339529 7.567392712 1343.71 "
				+ "6.22 10.62 123.4 2.3 0.0 ? ? ?", null);
		assertEquals(46.498339529, gpsParse.getLatitude(), 0);
		assertEquals(7.567392712, gpsParse.getLongitude(), 0);
		// The first report leaves only the field "?", so the latitude index is out of range; the
		// second fails Double.parseDouble on '?'. Both are RuntimeExceptions.
		for (String semFix : new String[] { "GPSD,O=?", "GPSD,O=RMC 1118327701.280 0.005 ? ? ? ? ? ? ? ? ? ? ?" }) {
			try {
				gpsParse.executeParse(semFix, null);
				fail(semFix);
			} catch (RuntimeException e) {
				assertEquals(46.498339529, gpsParse.getLatitude(), 0);
			}
		}
	}

}
