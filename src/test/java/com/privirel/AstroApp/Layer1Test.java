/*
 * Launches the start screen through a launcher intent under Robolectric, prints its heading and
 * the text of each table row, and checks the language picked, the row order and the screen that
 * each tap opens. The default locale is set before launch, since Settings.lang is expected to
 * follow it, and tearDown puts the device locale back.
 */
package com.privirel.AstroApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TableRow;

import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The start screen, launched as Android would, against the stand-ins; prints the rows it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Layer1Test {
	/**
	 * Captured when the test instance is built, before any test changes the default, so that
	 * tearDown can restore it.
	 */
	private final Locale deviceLocale = Locale.getDefault();

	@After
	public void tearDown() {
		Locale.setDefault(deviceLocale);
	}

	private Layer1 launch() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// setup() drives the activity through create, start and resume, and visible() then shows
		// its window.
		return Robolectric.buildActivity(Layer1.class, launcher).setup().visible().get();
	}

	@Test
	public void startScreenListsStationsNewsAndActivities() {
		Locale.setDefault(Locale.UK);
		Layer1 start = launch();
		List<String> rows = ScreensTest.rows(start.table);
		System.out.println("Layer1 [" + start.astro.getText() + "]");
		for (String row : rows) {
			System.out.println("  " + row);
		}
		assertEquals("en", Settings.lang);
		// Three station rows, then fifteen news rows from index 3 and fifteen activity rows from
		// index 18.
		assertEquals(3 + 15 + 15, rows.size());
		assertEquals("[image] | 西貢觀星站", rows.get(0));
		assertEquals("[image] | 10/12 雙子座流星雨極大期", rows.get(3));
		assertEquals("[image] | 19/12 觀星營", rows.get(18));
		ShadowActivity shadow = shadowOf(start);

		start.astro.performClick();
		ShadowActivity.IntentForResult astro = shadow.getNextStartedActivityForResult();
		assertEquals(Layer2Astro.class.getName(), astro.intent.getComponent().getClassName());

		((TableRow) start.table.getChildAt(5)).getChildAt(1).performClick();
		assertEquals(Layer3News2.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		assertEquals(2, Settings.mobile_pos);

		((TableRow) start.table.getChildAt(20)).getChildAt(0).performClick();
		assertEquals(Layer3Act2.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		assertEquals(2, Settings.mobile_act_pos);

		((TableRow) start.table.getChildAt(2)).getChildAt(1).performClick();
		Intent sky = shadow.getNextStartedActivity();
		assertEquals(Layer3.class.getName(), sky.getComponent().getClassName());
		assertEquals("nobeyama", ((StarStation) sky.getSerializableExtra("sky")).stationId);
	}

	@Test
	public void simplifiedChineseDevice() {
		Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
		Layer1 start = launch();
		assertEquals("chs", Settings.lang);
		assertTrue(ScreensTest.rows(start.table).contains("[image] | 10/12 双子座流星雨极大期"));
	}
}
