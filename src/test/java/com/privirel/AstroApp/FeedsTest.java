/*
 * Runs the app's feed parsers on XML files the tests ship and checks the fields and derived text
 * they give. setUp fixes the default zone to UTC and sets the language and zone settings, because
 * the expected dates, times and text depend on them. Other cases check the weather helpers, the
 * fallback to null for unclosed or missing files, simplified Chinese output, and TimeConvert.
 */
package com.privirel.AstroApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The feeds parsed through XMLibrary as the app calls it, from files the tests ship.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedsTest {
	private final TimeZone deviceZone = TimeZone.getDefault();

	private String feed(String name) {
		// Resolves a file under /feeds on the test classpath to a URL string, the form the parse
		// methods take.
		return getClass().getResource("/feeds/" + name).toString();
	}

	@Before
	public void setUp() {
		// With UTC as the default, the device zone adds nothing, so only the settings below move
		// the expected times.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		Settings.changeToEN();
		Settings.current_tz = 0;
		// The place zone of 8 h is what moves the astro rows in the first test.
		Settings.setplace_tz = 8;
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(deviceZone);
	}

	@Test
	public void astroRowsAreShiftedToThePlace() {
		ArrayList<SevenTimerAstro> rows = XMLibrary.parseSevenTimerAstro(feed("astro.xml"));
		assertEquals(2, rows.size());
		SevenTimerAstro first = rows.get(0), second = rows.get(1);
		// init 12 UT + 3 h + 8 h of place zone
		assertEquals("01/01 23 Mon", first.date + " " + first.time + " " + first.dow);
		// The second row is 12 h later: 23 + 12 = 35, which is 11 on the next day, so both the
		// date and the weekday move on.
		assertEquals("02/01 11 Tue", second.date + " " + second.time + " " + second.dow);
		assertEquals("astro", first.product);
		assertEquals("2 3 4 -6 14 NE 5 18 rain", first.cloudcover + " " + first.seeing + " " + first.transparency + " "
				+ first.lifted_index + " " + first.rh2m + " " + first.wind10m_direction + " " + first.wind10m_speed
				+ " " + first.temp2m + " " + first.prec_type);
	}

	@Test
	public void civilAndTwoRowsAndTheirTexts() {
		SevenTimerCivil civil = XMLibrary.parseSevenTimerCivil(feed("civil.xml")).get(0);
		assertEquals("01/01 14", civil.date + " " + civil.time);
		assertEquals("none", civil.weather);
		assertEquals("2 snow -3", civil.prec_amount + " " + civil.prec_type + " " + civil.temp2m);
		assertEquals("19-31", civil.cctoString());
		assertEquals("<0.3[無風]", civil.wdtoString());

		SevenTimerTwo two = XMLibrary.parseSevenTimerTwo(feed("two.xml")).get(0);
		assertEquals("02/01 08", two.date + " " + two.time);
		assertEquals("none", two.weather);
		assertEquals("0", two.temp2m_max);
		assertEquals("15", two.temp2m_min);
		assertEquals("94-100", two.cctoString());
		assertEquals(">32.6 [>=12]", two.wdtoString());
		assertEquals("100%", two.rhtoString());
		// The text methods read the current field values, so changing them after parsing changes
		// the result; cloud cover 0 gives "---".
		two.cloudcover = "0";
		two.rh2m = "40";
		assertEquals("---", two.cctoString());
		assertEquals("20%-25%", two.rhtoString());
	}

	@Test
	public void weatherFieldNamesAndImages() {
		Tools tools = new Tools();
		assertEquals("Transparency trans", tools.select_weather(4, "name", RuntimeEnvironment.getApplication()) + " "
				+ tools.select_weather(4, "value", RuntimeEnvironment.getApplication()));
		// Index 9 is expected to give an empty value.
		assertEquals("", tools.select_weather(9, "value", RuntimeEnvironment.getApplication()));
		assertEquals("@drawable/none @drawable/clear @drawable/moon3", tools.toWH("none") + " " + tools.toWH("clear") + " " + tools.toMN("3"));
		assertEquals("@drawable/un3 @drawable/un0 @drawable/rh1 @drawable/se0", tools.toLF("-6") + " " + tools.toLF("-9999") + " "
				+ tools.toHM("13") + " " + tools.toSE("9"));
	}

	@Test
	public void newsAndActivities() {
		MobileAppNews news = XMLibrary.parseMobileAppNews(feed("news.xml")).get(0);
		assertEquals("07/03", news.date);
		assertEquals("2026-03-07 Sat", news.longdate);
		assertEquals("雙子座流星雨", news.title);
		assertEquals("http://img/1t.png", news.thumbnail);
		assertEquals("Geminids", news.alt);

		MobileAppAct act = XMLibrary.parseMobileAppAct(feed("act.xml")).get(0);
		assertEquals("25/12", act.date);
		assertEquals("2026-12-25 Fri", act.longdate);
		assertEquals("Society 觀星營 camp", act.org + " " + act.title + " " + act.type);
	}

	@Test
	public void stationsTimeZoneAndNotices() {
		StarStation station = XMLibrary.parseStarStation(feed("stations.xml")).get(0);
		assertEquals("s1 22.38 114.27 Sai Kung Dark http://img/s1.png", station.stationId + " " + station.latitude + " "
				+ station.longitude + " " + station.title + " " + station.description + " " + station.image);

		GoogleTimeZone zone = XMLibrary.parseGoogleTimeZone(feed("tz.xml"));
		assertEquals("OK 28800.0000000 0.0000000 Asia/Hong_Kong",
				zone.status + " " + zone.raw_offset + " " + zone.dst_offset + " " + zone.time_zone_id);

		ShowMessage message = XMLibrary.parseShowMessage(feed("messages.xml")).get(0);
		assertEquals("1 Notice 2026-12-01", message.id + " " + message.content + " " + message.date);
	}

	@Test
	public void unclosedOrUnreadableFeedsGiveNull() {
		assertNull(XMLibrary.parseMobileAppNews(feed("truncated.xml")));
		assertNull(XMLibrary.parseStarStation(feed("truncated.xml")));
		// Replacing the file name in the URL points at a file that does not exist, so this case
		// covers an unreadable source, not bad XML.
		assertNull(XMLibrary.parseSevenTimerAstro(feed("astro.xml").replace("astro.xml", "missing.xml")));
	}

	@Test
	public void simplifiedChineseOnlyWhenChosen() {
		Settings.initYCode(RuntimeEnvironment.getApplication());
		Settings.changeToCHS();
		// With simplified chosen, text is converted both by convertStrTS and inside the feed
		// parse, as the next line expects.
		assertEquals("预设位置", Settings.convertStrTS("預設位置"));
		assertEquals("双子座流星雨", XMLibrary.parseMobileAppNews(feed("news.xml")).get(0).title);
		Settings.changeToEN();
		// Once English is chosen again, the same text comes back unchanged.
		assertEquals("預設位置", Settings.convertStrTS("預設位置"));
	}

	@Test
	public void timeConvertShowsDeviceTimeInAnotherZone() {
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Hong_Kong"));
		TimeConvert t = new TimeConvert("2024-01-01 12:00", "yyyy-MM-dd HH:mm", "UTC");
		// The string is read as Hong Kong time (UTC+8) and shown in UTC, so 12:00 becomes 04:00 on
		// the same day.
		assertEquals("2024-01-01 04:00", t.toString());
		assertEquals("2024 01 01 04 00 Mon", t.year + " " + t.month + " " + t.day + " " + t.hr + " " + t.min + " " + t.dow);

		TimeConvert bad = new TimeConvert("noon", "yyyy-MM-dd HH:mm", "UTC");
		// Text that does not match the pattern leaves the formatted string and the fields null,
		// while the zone name given is still kept.
		assertNull(bad.toString());
		assertNull(bad.hr);
		assertEquals("UTC", bad.tz);
	}
}
