/*
 * Checks the Moon, Sun and sidereal time code against known dates: a UTC helper gives Julian days,
 * the phase tests compare age and lit fraction at a new and a full Moon, and rise, set and
 * twilight are checked in Hong Kong and at 78 N. The last tests drive AstroCal and AstroInfo.
 * Tests that change the default time zone rely on tearDown to restore it.
 */
package com.elsato.AstroLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.privirel.AstroApp.AstroCal;
import com.privirel.AstroApp.AstroInfo;
import com.privirel.AstroApp.Settings;

import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;

/**
 * The Moon, Sun and sidereal time jobs against published times.
 */
public class AstroLibTest {
	private final TimeZone deviceZone = TimeZone.getDefault();

	@After
	public void tearDown() {
		// The default zone is global to the JVM, so a test that sets it would otherwise leak into
		// later tests.
		TimeZone.setDefault(deviceZone);
	}

	/** Julian day of a UT date and hour */
	private static double jd(int year, int month, int day, double hour) {
		GregorianCalendar cal = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		cal.clear();
		cal.set(year, month - 1, day);
		// calendarToDay gives the number of the day that starts at noon, so subtracting 0.5 moves
		// to midnight UT: 2000-01-01 gives 2451545 - 0.5 = 2451544.5, plus hour / 24.
		return DateOps.calendarToDay(cal) - 0.5 + hour / 24;
	}

	private static double illuminated(double jd) throws NoInitException {
		Lunar moon = new Lunar();
		// T is in Julian centuries from J2000.0 (JD 2451545.0), e.g. one year later gives about
		// 365.25 / 36525 = 0.01.
		moon.calcAllLEs(new LocationElements(), (jd - new AstroDate().jd()) / 36525);
		return moon.illuminatedFraction();
	}

	/** Minutes past local midnight of a day fraction */
	private static double minutes(double fraction) {
		return fraction * 1440;
	}

	@Test
	public void moonAgeAndLightAtNewAndFullMoon() throws NoInitException {
		double newMoon = jd(2024, 4, 8, 18 + 21 / 60.0);
		double age = LunarCalc.ageOfMoonInDays(newMoon);
		// Just after new Moon the age is near 0, but a tiny error can wrap it to just under 29.53,
		// so both ends are accepted.
		assertTrue("age " + age, age < 0.2 || age > 29.3);
		assertTrue(illuminated(newMoon) < 0.01);

		double fullMoon = jd(2025, 3, 14, 6 + 55 / 60.0);
		assertEquals(14.8, LunarCalc.ageOfMoonInDays(fullMoon), 1.0);
		assertTrue(illuminated(fullMoon) > 0.99);
	}

	@Test(expected = NoInitException.class)
	public void moonValuesNeedCalculation() throws NoInitException {
		new Lunar().getRadius();
	}

	@Test
	public void sunAndTwilightInHongKong() {
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Hong_Kong"));
		GregorianCalendar cal = new GregorianCalendar(2024, 5, 21);
		// Month 5 is June, as Calendar months start at 0. Day number minus 0.5 is UT midnight, and
		// taking away the zone offset (8 h = 0.3333 day) and the daylight part gives local
		// midnight as a UT Julian day.
		double midnight = DateOps.calendarToDay(cal) - (TimeOps.tzOffsetInDays() + TimeOps.dstOffsetInDays(cal) + 0.5);
		ObsInfo hk = new ObsInfo(new Latitude(22.3036), new Longitude(114.1716));
		TimePair sun = RiseSet.getTimes(0, midnight, hk, new PlanetData());
		// Results are fractions of the day from local midnight, so 05:39 is 339 minutes, checked
		// to within 3 minutes.
		assertEquals(5 * 60 + 39, minutes(sun.a), 3);
		assertEquals(19 * 60 + 11, minutes(sun.b), 3);
		assertEquals("10:24", TimeOps.formatTime(0.4333));

		TimePair civil = RiseSet.getTimes(2, midnight, hk, new PlanetData());
		// Civil twilight uses -6 degrees against the Sun's -0.8333, so it starts before sunrise
		// and ends after sunset; astronomical at -18 degrees lies wider still.
		assertTrue(civil.a < sun.a && civil.b > sun.b);
		TimePair astronomical = RiseSet.getTimes(4, midnight, hk, new PlanetData());
		assertTrue(astronomical.a < civil.a && astronomical.b > civil.b);
	}

	@Test
	public void midnightSunHasNoRiseOrSet() {
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		double midnight = jd(2024, 6, 25, 0);
		TimePair sun = RiseSet.getTimes(0, midnight, new ObsInfo(new Latitude(78), new Longitude(15)), new PlanetData());
		// At 78 N in late June the Sun stays above its event altitude all day, so no sign change
		// is found and both times stay NONE (-2).
		assertTrue(sun.a < -1 && sun.b < -1);
	}

	@Test
	public void siderealTime() {
		AstroCal cal = new AstroCal();
		assertEquals(2451544.5, cal.JulianDay(2000, 1, 1), 1e-9);
		assertEquals(6 + 39 / 60.0 + 52 / 3600.0, cal.GMSTHour(2451544.5, 0), 1 / 3600.0);

		cal.initUT(114.1716, 22.3036);
		// Local mean sidereal time is Greenwich time plus east longitude in hours: 114.1716 / 15
		// is about 7.61 h, wrapped into 0 to 24.
		double lmst = (cal.gmstHour + 114.1716 / 15) % 24;
		assertEquals(lmst, cal.lmstHour, 1e-9);
		assertEquals((cal.lmstHour - cal.polaris_j2kHour + 24) % 24, cal.polarisHour, 1e-9);
	}

	@Test
	public void astroInfoNow() {
		AstroInfo info = new AstroInfo(22.3036, 114.1716);
		assertTrue(info.lunarage >= 0 && info.lunarage < 29.53);
		assertEquals(info.PhaseIllumination(), info.lunarphase);
		assertTrue(info.radius > 356000 && info.radius < 407000);
		for (String time : new String[] {info.moonRise, info.moonSet, info.sunRise, info.sunSet, info.civilTwiB,
				info.civilTwiE, info.nauticTwiB, info.nauticTwiE, info.astroTwiB, info.astroTwiE}) {
			// An event that does not happen shows as "---", so every time string must be HH:MM or
			// that.
			assertTrue(time, time.matches("\\d\\d:\\d\\d|---"));
		}
		Settings.changeToCHT();
		assertEquals(info.year + "年" + info.month + "月" + info.day + "日 - ", info.toStringDate());
		Settings.changeToEN();
		assertEquals(info.year + "-" + info.month + "-" + info.day, info.toStringDate());
	}
}
