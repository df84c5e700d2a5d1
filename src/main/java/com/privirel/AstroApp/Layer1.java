package com.privirel.AstroApp;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.lang.reflect.InvocationTargetException;
import java.util.Locale;

/**
 * The start screen: sets Settings going, then lists the star stations, the news and the activities,
 * each row opening its page, under a button to the astro weather.
 */
public class Layer1 extends ActionBarActivity {
	public TableExtra table;
	public Button astro;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The feeds are read on the UI thread, as on the other screens; violations are only logged.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build());

		// A failure here is only printed; the screen goes on.
		try {
			Settings.getDisplayDimension(getBaseContext());
		} catch (NoSuchMethodException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
			e.printStackTrace();
		}

		Settings.initYCode(this);
		Settings.SetCurrentTimeZone();
		Settings.SetTitle0(getString(R.string.title_gps));
		Settings.SetTitle1(getString(R.string.title_default));

		// Simplified Chinese for the mainland and Singapore; other Chinese is traditional.
		Locale locale = Locale.getDefault();
		// Any language other than Chinese gets English.
		if (!locale.getLanguage().equals("zh")) {
			Settings.changeToEN();
		} else if (locale.getCountry().equals("CN") || locale.getCountry().equals("SG")) {
			Settings.changeToCHS();
		} else {
			Settings.changeToCHT();
		}

		setContentView(R.layout.layer1);
		table = (TableExtra) findViewById(R.id.mainTable);
		astro = (Button) findViewById(R.id.astro);
		astro.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 1 marks this launch in the result.
				startActivityForResult(new Intent(Layer1.this, Layer2Astro.class), 1);
			}
		});

		// An image cell then a text cell; widths and heights are indexed by cell position.
		String[] mode = {"iv", "tv"};
		// The image cell takes a third of the width, the text two thirds; each row an eighth of
		// the height.
		int[] width = {Settings.width / 3, Settings.width * 2 / 3};
		int[] height = {Settings.height / 8, Settings.height / 8};

		Settings.GetStarStation();
		// No station rows when the list was not read.
		if (Settings.starStationList != null) {
			for (StarStation station : Settings.starStationList) {
				String[] tv = {station.title};
				table.addRowSky(tv, thumbnail(station.image), mode, 16.0f, Color.WHITE, Gravity.CENTER_VERTICAL, width, height, station);
			}
		}

		Settings.ClearNews(this);
		Settings.GetNews();
		for (int i = 0; i < Settings.mobileAppNewsList.size(); i++) {
			MobileAppNews news = Settings.mobileAppNewsList.get(i);
			String[] tv = {news.date + " " + news.title};
			// i is the row's index in mobileAppNewsList.
			table.addRowNews(tv, thumbnail(news.thumbnail), mode, 14.0f, Color.WHITE, Gravity.CENTER_VERTICAL, width, height, news, i);
		}

		Settings.ClearAct(this);
		Settings.GetAct();
		for (int i = 0; i < Settings.mobileAppActList.size(); i++) {
			MobileAppAct act = Settings.mobileAppActList.get(i);
			String[] tv = {act.date + " " + act.title};
			// i is the row's index in mobileAppActList.
			table.addRowAct(tv, thumbnail(act.thumbnail), mode, 14.0f, Color.WHITE, Gravity.CENTER_VERTICAL, width, height, act, i);
		}
	}

	private ImageView[] thumbnail(String url) {
		// A one-cell array, the form the addRow methods take for image cells.
		ImageView[] iv = {new ImageView(this)};
		// Picasso loads in the background; nopic shows while loading and on failure.
		Picasso.with(getBaseContext()).load(url).placeholder(R.drawable.nopic).error(R.drawable.nopic).into(iv[0]);
		return iv;
	}
}
