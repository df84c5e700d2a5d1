/*
 * Builds each screen under Robolectric the way Android starts it, then reads back the views it
 * draws as lines of text through the rows helper. Some screens fill in after a network load, so
 * forecast and isDownloaded take turns running the main looper and sleeping until the awaited rows
 * or bitmap appear or their tries run out. setUp fixes the time zone, the English texts and the
 * saved place in the static Settings, which every test shares and may change. Tests that cut the
 * network set http.proxyPort to 1 and put it back in a finally block.
 */
package com.privirel.AstroApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each screen built as Android starts it, against the stand-ins of stubs/ (started by stubs/run).
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	/**
	 * Both are captured at construction, before setUp or a test changes them, and tearDown
	 * restores them so later tests see the device's own values.
	 */
	private final TimeZone deviceZone = TimeZone.getDefault();
	private final Locale deviceLocale = Locale.getDefault();

	@Before
	public void setUp() {
		// the forecast's day groups below are counted for a device on UTC
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		// English texts keep the compared headings, such as "Default Location" and "Date | Time",
		// the same on every device.
		Settings.changeToEN();
		Settings.SetTitle0("My Location");
		Settings.SetTitle1("Default Location");
		// Selects the saved default place, which the forecast heading shows with longitude 114.172
		// and latitude 22.304; the GPS test switches to station 0, titled "My Location" above.
		Settings.SetStation(1, 0);
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(deviceZone);
		Locale.setDefault(deviceLocale);
	}

	/** The text of each row of a table or layout, cells joined by " | "; other views give "-" */
	static List<String> rows(ViewGroup table) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < table.getChildCount(); i++) {
			View child = table.getChildAt(i);
			// A row starts empty; any other child, such as a divider, stays a lone "-", which the
			// forecast test counts as a day separator.
			StringBuilder text = new StringBuilder(child instanceof TableRow ? "" : "-");
			if (child instanceof TableRow) {
				for (int j = 0; j < ((TableRow) child).getChildCount(); j++) {
					View cell = ((TableRow) child).getChildAt(j);
					// Cells after the first are joined by " | ", and a non-text cell such as an
					// ImageView is written "[image]", so "[image] | 西貢觀星站" is an icon beside a
					// text.
					text.append(j > 0 ? " | " : "").append(cell instanceof TextView ? ((TextView) cell).getText() : "[image]");
				}
			}
			rows.add(text.toString());
		}
		return rows;
	}

	/** Runs the main looper until the forecast table has its footer */
	static List<String> forecast(Layer2Astro screen) throws InterruptedException {
		// The weather source line is the last row added, so seeing it at the end means the table
		// is complete rather than half built.
		String footer = screen.getString(R.string.weatherSRC);
		// At most 200 rounds with 50 ms sleeps, about ten seconds, before the failure reports the
		// rows drawn so far.
		for (int i = 0; i < 200; i++) {
			// Runs the tasks queued on the main looper, so work posted back from a finished load
			// reaches the table before it is read.
			shadowOf(Looper.getMainLooper()).idle();
			List<String> rows = rows(screen.table);
			if (!rows.isEmpty() && rows.get(rows.size() - 1).equals(footer)) {
				return rows;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no forecast: " + rows(screen.table));
	}

	static boolean isDownloaded(View image) throws InterruptedException {
		// the stand-in's pictures are 64 pixels wide; the "none" placeholder is 32
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			// Up to 100 rounds of 50 ms, about five seconds; the casts expect an ImageView showing
			// a BitmapDrawable.
			if (((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap().getWidth() == 64) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}

	@Test
	public void newsPagerShowsItsItem() {
		MobileAppNews news = new MobileAppNews();
		news.title = "Comet seen";
		news.imgurl = "http://mobileapp.astro-society.example/images/news-1.png";
		Settings.mobileAppNewsList.clear();
		Settings.mobileAppNewsList.add(news);
		// the next page, built beside the first, has no image address
		Settings.mobileAppNewsList.add(new MobileAppNews());
		// The pager opens at this index, the only item that has a title.
		Settings.mobile_pos = 0;
		Layer3News2 pager = Robolectric.buildActivity(Layer3News2.class).setup().get();
		TextView title = (TextView) pager.findViewById(R.id.news_title);
		assertEquals("Comet seen\n", title.getText().toString());
		// The item has no date, and the date view is hidden with GONE rather than left blank.
		assertEquals(View.GONE, pager.findViewById(R.id.news_date).getVisibility());
	}

	@Test
	public void astroWeatherAtTheDefaultPlace() throws InterruptedException {
		Layer2Astro screen = Robolectric.buildActivity(Layer2Astro.class).setup().get();
		List<String> rows = forecast(screen);
		// The heading row holds the place name, then longitude and latitude to three decimals.
		assertEquals("Default Location\nLongitude : 114.172 Latitude : 22.304\n", rows.get(0));
		TextView header = (TextView) ((TableRow) screen.table.getChildAt(0)).getChildAt(0);
		// White marks a saved place; the GPS test expects yellow for a fix.
		assertEquals(Color.WHITE, header.getCurrentTextColor());
		assertTrue(rows.get(1).startsWith("Date | Time | Cloud Cover"));
		int data = 0, separators = 0;
		for (String row : rows) {
			// Every forecast row carries an icon cell, so counting "[image]" gives the data rows,
			// and each "-" is a day divider.
			data += row.contains("[image]") ? 1 : 0;
			separators += row.equals("-") ? 1 : 0;
		}
		assertEquals(24, data);
		// 24 three-hourly rows span three or four days
		assertTrue(separators == 2 || separators == 3);
		// the date shows on a day's first row, the weekday on its second
		assertTrue(rows.get(2), rows.get(2).matches("\\d\\d/\\d\\d \\| \\d\\d \\| .*"));
		assertTrue(rows.get(3), rows.get(3).matches("\\w{3} \\| \\d\\d \\| .*"));
	}

	@Test
	public void astroWeatherAtAFreshGpsFix() throws InterruptedException {
		// Station 0 makes the screen take its place from the location providers, and the heading
		// then reads "Last GPS location".
		Settings.SetStation(0, 0);
		// a device whose numbers take a decimal comma
		Locale.setDefault(Locale.GERMANY);
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(35.25);
		fix.setLongitude(139.5);
		// Stamped with the current time, so the last known fix is recent when the screen reads it.
		fix.setTime(System.currentTimeMillis());
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

		Layer2Astro screen = Robolectric.buildActivity(Layer2Astro.class).setup().get();
		List<String> rows = forecast(screen);
		// Although the default locale is German, the coordinates keep a decimal point: 139.500,
		// not 139,500.
		assertEquals("Last GPS location\nLongitude : 139.500 Latitude : 35.250\n", rows.get(0));
		TextView header = (TextView) ((TableRow) screen.table.getChildAt(0)).getChildAt(0);
		assertEquals(Color.YELLOW, header.getCurrentTextColor());
		assertTrue(rows.get(1).startsWith("Date | Time"));
	}

	@Test
	public void astroWeatherUnreachable() throws InterruptedException {
		String port = System.getProperty("http.proxyPort");
		// With port 1 every proxied connection fails, so the load errors out and row 1 holds the
		// failure text in place of the column headings.
		System.setProperty("http.proxyPort", "1");
		try {
			List<String> rows = forecast(Robolectric.buildActivity(Layer2Astro.class).setup().get());
			assertEquals("Data cannot be loaded!\n", rows.get(1));
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	@Test
	public void placeMenuChoosesStationsAndGps() {
		Layer3 screen = Robolectric.buildActivity(Layer3.class).setup().visible().get();
		// Runs the queued main-thread work before the menu is inspected.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(5, screen.mainMenu.size());
		assertEquals("Nobeyama Station", screen.mainMenu.getItem(4).getTitle().toString());

		// Picking item 4 stores the coordinates, title and zone of Nobeyama in Settings and clears
		// needGPS; the floats are compared within 1e-4.
		screen.onOptionsItemSelected(screen.mainMenu.getItem(4));
		assertEquals(35.9447f, Settings.latitude, 1e-4);
		assertEquals(138.4725f, Settings.longitude, 1e-4);
		assertEquals("Nobeyama Station", Settings.title);
		assertEquals("Asia/Tokyo", Settings.tz_id);
		assertEquals(9, Settings.setplace_tz);
		assertFalse(Settings.needGPS);

		// Item 2 sets the zone to Hong Kong, an offset of 8 hours.
		screen.onOptionsItemSelected(screen.mainMenu.getItem(2));
		assertEquals("Asia/Hong_Kong", Settings.tz_id);
		assertEquals(8, Settings.setplace_tz);

		// Item 1 goes back to the saved default place: latitude 22.3036, title "Default Location",
		// station id 1.
		screen.onOptionsItemSelected(screen.mainMenu.getItem(1));
		assertEquals(22.3036f, Settings.latitude, 1e-4);
		assertEquals("Default Location", Settings.title);
		assertEquals(1, Settings.sid);
	}

	@Test
	public void newsPagesAndSingleNews() throws InterruptedException {
		// Emptying the list first makes the counts below start from zero.
		Settings.ClearNews(null);
		// Each call fetches the next page: the first brings 15 items and leaves mobile_end false,
		// and the second adds the last 3, making 18, and sets it.
		Settings.GetNews();
		assertEquals(15, Settings.mobileAppNewsList.size());
		assertFalse(Settings.mobile_end);
		Settings.GetNews();
		assertEquals(18, Settings.mobileAppNewsList.size());
		assertTrue(Settings.mobile_end);
		// Index 16 is the 17th item, from the second page.
		MobileAppNews news = Settings.mobileAppNewsList.get(16);
		assertEquals("天文攝影工作坊", news.title);

		Settings.mobile_pos = 16;
		Layer3News2 pager = Robolectric.buildActivity(Layer3News2.class).setup().get();
		assertEquals(16, ((ViewPager) pager.findViewById(R.id.pager)).getCurrentItem());

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Layer3News.class).putExtra("news", news);
		Layer3News single = Robolectric.buildActivity(Layer3News.class, intent).setup().get();
		// done is checked right after setup, so the page is expected to be laid out by then.
		assertTrue(single.done);
		assertEquals(news.title + "\n", ((TextView) single.linear.getChildAt(2)).getText().toString());
		// Child 2 is the title and child 3 the picture, which arrives later and is polled for.
		assertTrue(isDownloaded(single.linear.getChildAt(3)));
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1");
		try {
			// with the image host out of reach the text still shows
			Layer3News offline = Robolectric.buildActivity(Layer3News.class, intent).setup().get();
			assertEquals(news.title + "\n", ((TextView) offline.linear.getChildAt(2)).getText().toString());
		} finally {
			System.setProperty("http.proxyPort", port);
		}

		// setClass changes the same intent in place, so Layer3 receives the same news extra.
		Layer3 page = Robolectric.buildActivity(Layer3.class, intent.setClass(RuntimeEnvironment.getApplication(), Layer3.class)).setup().get();
		assertTrue(page.done);
		// Layer3 uses the news title as the activity title.
		assertEquals(news.title, page.getTitle().toString());
		assertTrue(isDownloaded(page.linear.getChildAt(3)));
	}

	@Test
	public void activitiesPagesAndSingleActivity() throws InterruptedException {
		Settings.ClearAct(null);
		Settings.GetAct();
		Settings.GetAct();
		// Two pages give 17 activities and mark the end of the list.
		assertEquals(17, Settings.mobileAppActList.size());
		assertTrue(Settings.mobile_act_end);
		MobileAppAct act = Settings.mobileAppActList.get(3);
		assertEquals("Talk: the life of stars", act.title);

		Settings.mobile_act_pos = 3;
		// the next page, built beside this one, has no image address
		Settings.mobileAppActList.get(4).imgurl = null;
		Layer3Act2 pager = Robolectric.buildActivity(Layer3Act2.class).setup().get();
		assertEquals(3, ((ViewPager) pager.findViewById(R.id.pager)).getCurrentItem());

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Layer3Act.class).putExtra("act", act);
		Layer3Act single = Robolectric.buildActivity(Layer3Act.class, intent).setup().get();
		assertTrue(single.done);
		// More than three children means content was laid out beyond the first views.
		assertTrue(rows(single.linear).size() > 3);

		Layer3 page = Robolectric.buildActivity(Layer3.class, intent.setClass(RuntimeEnvironment.getApplication(), Layer3.class)).setup().get();
		// Layer3 shows an activity as a bracketed name, a dash, then the title, ending in a
		// newline.
		assertEquals("【Space Museum】 - Talk: the life of stars\n", ((TextView) page.linear.getChildAt(2)).getText().toString());
		assertTrue(isDownloaded(page.linear.getChildAt(3)));
	}

	@Test
	public void stationPageShowsLiveFrames() throws InterruptedException {
		// Loads the station list; the first entry is the one titled 西貢觀星站.
		Settings.GetStarStation();
		StarStation station = Settings.starStationList.get(0);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Layer3.class).putExtra("sky", station);
		Layer3 page = Robolectric.buildActivity(Layer3.class, intent).setup().get();
		assertTrue(page.done);
		LinearLayout column = page.linear;
		// the table, title, sky heading and frame, landscape heading and frame, description
		assertEquals(7, column.getChildCount());
		assertEquals("西貢觀星站", ((TextView) column.getChildAt(1)).getText().toString());
		// Children 3 and 5 are the sky and landscape frames, each fetched and polled separately.
		assertTrue(isDownloaded(column.getChildAt(3)));
		assertTrue(isDownloaded(column.getChildAt(5)));
		// The description is framed by one newline on each side.
		assertEquals("\n" + station.description + "\n", ((TextView) column.getChildAt(6)).getText().toString());
	}

	@Test
	public void noticesAreRead() {
		Settings.GetShowMessage();
		// Two notices are read, and the second one's id is the string "2".
		assertEquals(2, Settings.showMessageList.size());
		assertEquals("2", Settings.showMessageList.get(1).id);
	}
}
