/*
 * Shows one news item, passed in the launching Intent under the "news" extra, as a vertical column
 * of text views and an image. onCreate sets StrictMode policies, reads display size through
 * Settings, inflates the layout and then lets setNews fill the column. The options menu offers GPS
 * on, GPS off and one entry per star station; it is rebuilt from Settings each time it opens. A
 * picked entry's id and the menu size go to Settings.SetStation.
 */
package com.privirel.AstroApp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.ActionBarActivity;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.lang.reflect.InvocationTargetException;

public class Layer3News extends ActionBarActivity {
	
	public LinearLayout linear;
	public TableExtra table;
	public Tools tools;
	public boolean done = false;
	public MobileAppNews news;	
	ProgressDialog pd = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		
		// Violations on the UI thread are only logged.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build());

		// penaltyDeath kills the process after logging any leaked SQLite object, so a leak
		// anywhere in the process ends the app rather than only being logged.
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
				.build());
		
		// A reflection failure in getDisplayDimension is only printed; the layout is still built.
		try {
			Settings.getDisplayDimension(getBaseContext());
		} catch (NoSuchMethodException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
			e.printStackTrace();
		}
		
		setContentView(R.layout.layer3_news);
		linear = (LinearLayout) findViewById(R.id.mainNews);
		table = (TableExtra) findViewById(R.id.mainTableNews);
		tools = new Tools();
		
		news = null;
		
		// With no extras, or no "news" entry, news stays null and setNews is skipped, leaving the
		// column empty.
		Bundle extras = getIntent().getExtras();
		if(extras!=null)
		{
			news = (MobileAppNews)extras.getSerializable("news");
			
			if (news!=null)
			{
				setNews();
			}
			
		}
	}
	
	public void setNews()
	{
		// done turns true once every view has been added; the image may arrive later.
		this.done = false;
		// setNews dereferences news directly, so it may only run once news is non-null, as
		// onCreate ensures.
		this.setTitle(Settings.convertStrTS(this.news.title));
		
		TextView tv0 = new TextView(this);		
		TextView tv1 = new TextView(this);
		TextView tv2 = new TextView(this); 
		TextView tv3 = new TextView(this); 		
		TextView tv4 = new TextView(this); 		
		
		tv0.setText(Settings.convertStrTS(news.longdate));				
		tv0.setTextSize(16);		
		// setWidth takes pixels, so every text view is a fixed 600 px wide whatever the screen
		// density.
		tv0.setWidth(600);
		tv0.setTextColor(Color.WHITE);			
		
		tv1.setText(Settings.convertStrTS(news.title + "\n"));				
		tv1.setTextSize(16);		
		tv1.setWidth(600);
		tv1.setTextColor(0xFF66AAFF);			
		
		
		
		ImageView im = new ImageView(this);
		// Picasso loads the news image off the UI thread and shows the placeholder drawable
		// while loading and on failure.
		Picasso.with(this).load(news.imgurl).placeholder(R.drawable.none).error(R.drawable.none).into(im);
		
		
		tv2.setText(Settings.convertStrTS(news.alt + "\n"));				
		tv2.setGravity(Gravity.CENTER);
		tv2.setTextColor(Color.WHITE);
		tv2.setWidth(600);
		tv2.setTextSize(14);		
		
		tv3.setText(Settings.convertStrTS(news.detail + "\n"));				
		tv3.setTextSize(16);		
		tv3.setWidth(600);
		tv3.setTextColor(Color.WHITE);
		tv3.setLinksClickable(true);
		// Linkify.ALL turns web addresses, email addresses, phone numbers and map addresses in the
		// detail text into clickable spans.
		Linkify.addLinks(tv3,Linkify.ALL);		
		
		
		tv4.setTextSize(14);		
		tv4.setWidth(600);
		tv4.setTextColor(Color.WHITE);			
		// The link is shown as received, without the convertStrTS pass the other fields get.
		tv4.setText(news.link);
		tv4.setLinksClickable(true);
		Linkify.addLinks(tv4,Linkify.ALL);
		
		// The order of addView calls fixes the on-screen order: date, title, image, caption,
		// detail, link.
		linear.addView(tv0);
		linear.addView(tv1);
		linear.addView(im);				
		linear.addView(tv2);		
		linear.addView(tv3);	
		linear.addView(tv4);		
		this.done = true;
	}
	
	@Override
	public void onBackPressed() {
	    // Pressing back normally reports RESULT_CANCELED; returning RESULT_OK with an empty Intent
	    // lets the caller's onActivityResult treat back as a normal close.
	    Intent data = new Intent();
	    setResult(RESULT_OK, data);
	    finish();
	}
	
	Menu mainMenu;
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.display_message, menu);
		// The menu is kept so onPrepareOptionsMenu and onOptionsItemSelected can rebuild and read
		// it.
		mainMenu = menu;
		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {				  
	    // The station list is refreshed before every rebuild, so the menu tracks
	    // Settings.starStationList each time it opens.
	    Settings.GetStarStation();
	    ConstructMenu();	    
	    CheckItem();	   
	    return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Because ConstructMenu gives each item an id equal to its index, the id is the item's
		// position.
		Settings.SetStation(item.getItemId(),mainMenu.size());		
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Item ids follow insertion order: 0 is GPS on, 1 is GPS off and 2 onward are stations, so
	 * getItem(j) returns the item just added. With three stations the ids are 0 to 4 and the size
	 * is 5.
	 */
	public void ConstructMenu()
	{
		int j = 0;
		mainMenu.clear();
		
		mainMenu.add(0,j,100, getResources().getString(R.string.gpson));
		mainMenu.getItem(j).setCheckable(true);
		
		j++;
		mainMenu.add(0,j,100, getResources().getString(R.string.gpsoff));
		mainMenu.getItem(j).setCheckable(true);
		
		j++;
		if (Settings.starStationList != null) {
			for (StarStation starStation : Settings.starStationList) {						
				mainMenu.add(0,j,100, starStation.title);
				mainMenu.getItem(j).setCheckable(true);				
				j++;
			}
		}
	}
	
	public void CheckItem()
	{
		// Exactly one item is checked when Settings.sid is between 0 and size-1; any other value
		// leaves all unchecked.
		for (int k = 0; k<mainMenu.size(); k++)
		{
			if (k == Settings.sid)
			{
				mainMenu.getItem(k).setChecked(true);
			}
			else
			{
				mainMenu.getItem(k).setChecked(false);
			}
		}
	}
}
