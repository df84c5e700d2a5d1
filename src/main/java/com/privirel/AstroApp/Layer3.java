/*
 * Builds a full-screen detail page from whichever serialized news item, activity or star station
 * arrives in the starting intent's extras. onCreate sets StrictMode policies, asks Settings for
 * the display dimensions, inflates the layout and then calls the matching builder for each extra
 * that is present. If several extras are present, their pages are stacked in one layout in the
 * order news, activity, station. Each builder appends its views to the shared LinearLayout and
 * sets done to true only once all of its views are added. The options menu is rebuilt from
 * Settings each time it is shown, and a selection is passed back to Settings.
 */
package com.privirel.AstroApp;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Shows one item full-screen, picked by whichever of the "news", "act" or "sky" extras the
 * starting intent carries. The news and activity images load through Picasso; the station
 * page's downloads run on the UI thread, and the thread policy set in onCreate only logs them.
 */
public class Layer3 extends ActionBarActivity 
{
	/**
	 * The three item fields are filled from the intent extras in onCreate. Each stays null when
	 * its extra is absent, and a null field means that page is skipped.
	 */
	public MobileAppNews news;
	public MobileAppAct act;
	public StarStation station;
	public LinearLayout linear;
	public TableExtra table;
	/**
	 * Set to false when a builder starts and to true after its last addView. In setStation it
	 * stays false if an IOException ends the method early.
	 */
	public Tools tools;
	public boolean done = false;

	ProgressDialog pd = null;  
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork()
		.penaltyLog().build();
		StrictMode.setThreadPolicy(policy);

		// A leaked SQLite object is logged and then the process is killed, so this policy can end
		// the app.
		StrictMode.VmPolicy vmPolicy = new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build();
		StrictMode.setVmPolicy(vmPolicy);
		// Any reflection failure inside getDisplayDimension is printed and ignored, so the page is
		// still built.
		try { 
			Settings.getDisplayDimension(getBaseContext());
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} 
		// The layout must be inflated before the findViewById calls below, or they return null.
		setContentView(R.layout.layer3);
		linear = (LinearLayout) findViewById(R.id.mainNews); 
		table = (TableExtra) findViewById(R.id.mainTableNews);
		tools = new Tools();
		news = null;
		act = null;
		station = null;
		// getExtras returns null for an intent with no extras. All three fields then stay null and
		// the layout stays empty.
		Bundle extras = getIntent().getExtras();
		if (extras != null) 
		{ 
			// A missing key gives null. Casting null is allowed, so only a value of another type
			// under the key would throw.
			news = (MobileAppNews) extras.getSerializable("news"); 
			act = (MobileAppAct) extras.getSerializable("act");
			station = (StarStation) extras.getSerializable("sky");
		}
		// The if checks are independent rather than else-if, so every item that is present is
		// appended to the same layout.
		if(news != null) setNews(); 
		if(act != null) setAct(); 
		if(station != null) setStation(); 
	}

	/**
	 * Builds the news page as date, title, image, caption, detail, link; the image may arrive
	 * later.
	 */
	public void setNews() 
	{
		done = false;
		setTitle(news.title); //Set page title
		TextView tv0 = new TextView(this); 
		TextView tv1 = new TextView(this); 
		TextView tv2 = new TextView(this); 
		TextView tv3 = new TextView(this); 
		TextView tv4 = new TextView(this);

		tv0.setText(news.longdate);
		tv0.setTextSize(16);
		// setWidth takes pixels, so every text column is 600 px wide at any screen density.
		tv0.setWidth(600);
		tv0.setTextColor(Color.WHITE);

		tv1.setText(news.title + "\n");
		tv1.setTextSize(16);
		tv1.setWidth(600);
		// The colour is an ARGB value with full alpha, shared by the title lines of all three
		// pages.
		tv1.setTextColor(0xFF66AAFF);

		ImageView im = new ImageView(this); 
		// Picasso loads the image off the UI thread and shows the "none" drawable while
		// loading and on failure.
		Picasso.with(this).load(news.imgurl).placeholder(R.drawable.none).error(R.drawable.none).into(im);

		tv2.setText(news.alt + '\n');
		tv2.setGravity(Gravity.CENTER);
		tv2.setTextColor(Color.WHITE);
		tv2.setWidth(600);
		tv2.setTextSize(14);

		tv3.setText(news.detail + '\n');
		tv3.setTextSize(16);
		tv3.setWidth(600);
		tv3.setTextColor(Color.WHITE);

		tv4.setTextSize(14);
		tv4.setWidth(600);
		tv4.setTextColor(Color.WHITE);
		tv4.setLinksClickable(true);
		tv4.setMovementMethod(LinkMovementMethod.getInstance());
		// The link is spliced unescaped into an anchor tag. A quote inside news.link ends
		// the href early.
		tv4.setText(Html.fromHtml("<a href='" + news.link + "'>" + news.link + "</a>")); 

		// The addView order fixes the on-screen order from top to bottom.
		linear.addView(tv0); 
		linear.addView(tv1); 
		linear.addView(im);
		linear.addView(tv2);
		linear.addView(tv3);
		linear.addView(tv4);
		done = true;
	}	
	/**
	 * Builds the same page as setNews but with no caption line. The title line prefixes the
	 * organisation in corner brackets: org "A" and title "B" give "【A】 - B" followed by a newline.
	 */
	public void setAct() 
	{
		done = false;
		setTitle(act.title); //Set page title
		TextView tv0 = new TextView(this); 
		TextView tv1 = new TextView(this); 
		TextView tv3 = new TextView(this); 
		TextView tv4 = new TextView(this);

		tv0.setText(act.longdate);
		tv0.setTextSize(16);
		tv0.setWidth(600);
		tv0.setTextColor(Color.WHITE);

		tv1.setText("【" + act.org + "】 - " + act.title + "\n");
		tv1.setTextSize(16);
		tv1.setWidth(600);
		tv1.setTextColor(0xFF66AAFF);

		ImageView im = new ImageView(this); 
		Picasso.with(this).load(act.imgurl).placeholder(R.drawable.none).error(R.drawable.none).into(im);

		// Because act.detail is a String, the char concatenation produces text rather than an int
		// sum, which pads the detail with a blank line above and below.
		tv3.setText('\n' + act.detail + '\n');
		tv3.setTextSize(16);
		tv3.setWidth(600);
		tv3.setTextColor(Color.WHITE);

		tv4.setTextSize(14);
		tv4.setWidth(600);
		tv4.setTextColor(Color.WHITE);
		tv4.setLinksClickable(true);
		tv4.setMovementMethod(LinkMovementMethod.getInstance());
		// The link is built the same way as in setNews, so the same quoting rule applies.
		tv4.setText(Html.fromHtml("<a href='" + act.link + "'>" + act.link + "</a>")); 

		linear.addView(tv0); 
		linear.addView(tv1); 
		linear.addView(im);
		linear.addView(tv3);
		linear.addView(tv4);
		done = true;
	}
	@SuppressLint("SimpleDateFormat")
	public void setStation() 
	{
		// An IOException from either live-image connection ends the whole method before any
		// addView. The title may already be set, but the layout gets nothing and done stays false.
		try 
		{ 
			done = false;
			setTitle(station.title); //Set page title
			Calendar now = Calendar.getInstance(TimeZone.getDefault());
			// Frame paths use the device's local time to the minute. At 21:05, for example, the
			// file part of the path is "21_05", under a year_month_day directory.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd/HH_mm");
			String framePath = sdf.format(now.getTime());
			String skyUrl = "http://app.stargazers.example/skycam/"+station.stationId+"/sky/"+framePath+".jpg";
			String landscapeUrl = "http://app.stargazers.example/skycam/"+station.stationId+"/landscape/"+framePath+".jpg";

			// The preview image has no status check. A failed fetch leaves it empty and the page
			// goes on.
			Bitmap bitmap = null;
			try {
				// A MalformedURLException from station.image is a subclass of IOException, so it
				// is caught here and only bitmap stays null.
				InputStream preview = (InputStream)new URL(station.image).getContent();
				bitmap = BitmapFactory.decodeStream(preview); 
				preview.close();
			} catch (IOException e) { e.printStackTrace(); }
			ImageView im = new ImageView(this); 
			// A null bitmap leaves the view blank.
			im.setImageBitmap(bitmap);
			im.setAdjustViewBounds(true);
			im.setMaxWidth(600);
			im.setScaleType(ScaleType.CENTER_INSIDE);
			
			ImageView im1 = new ImageView(this); 
			InputStream is1 = null; 
			URL url1 = new URL(skyUrl);
			// connect and getResponseCode block the calling thread until the server answers or the
			// connection fails.
			HttpURLConnection httpConn1 = (HttpURLConnection)url1.openConnection(); 
			httpConn1.setRequestMethod("GET"); 
			httpConn1.connect(); 
			int responseCode1 = httpConn1.getResponseCode(); 
			if(responseCode1 == 200) 
				is1 = httpConn1.getInputStream();
			if (is1 !=null){ Bitmap bitmap1 = BitmapFactory.decodeStream(is1); im1.setImageBitmap(bitmap1); }
			else im1.setImageDrawable(tools.getIMG("@drawable/none",getBaseContext()));
			// The body has already been decoded, so disconnecting here releases the connection
			// without losing the image.
			httpConn1.disconnect();

			ImageView im2 = new ImageView(this); 
			InputStream is2 = null; 
			URL url2 = new URL(landscapeUrl);
			HttpURLConnection httpConn2 = (HttpURLConnection)url2.openConnection(); 
			httpConn2.setRequestMethod("GET"); 
			httpConn2.connect(); 
			int responseCode2 = httpConn2.getResponseCode(); 
			if(responseCode2 == 200) 
				is2 = httpConn2.getInputStream();
			if (is2 !=null){ Bitmap bitmap2 = BitmapFactory.decodeStream(is2); im2.setImageBitmap(bitmap2); }
			else im2.setImageDrawable(tools.getIMG("@drawable/none",getBaseContext()));
			httpConn2.disconnect();

			TextView tv1 = new TextView(this); 
			tv1.setText(station.title);
			tv1.setTextSize(16);
			tv1.setWidth(600);
			tv1.setTextColor(0xFF66AAFF);

			TextView tv3 = new TextView(this); 
			tv3.setText("\n" + station.description + "\n");
			tv3.setTextSize(16);
			tv3.setWidth(600);
			tv3.setTextColor(Color.WHITE);
			
			TextView tv4 = new TextView(this); 
			tv4.setText("\n實時星空");
			tv4.setTextSize(16);
			tv4.setWidth(600);
			tv4.setTextColor(Color.WHITE);
			tv4.setGravity(Gravity.CENTER);
			
			TextView tv5 = new TextView(this); 
			tv5.setText("\n實時地貎");
			tv5.setTextSize(16);
			tv5.setWidth(600);
			tv5.setTextColor(Color.WHITE);
			tv5.setGravity(Gravity.CENTER);

			// The final order is title, then the sky heading and image, then the landscape heading
			// and image (each only if fetched), then the description.
			linear.addView(tv1);
			if(is1 !=null){linear.addView(tv4); linear.addView(im1);}
			if(is2 !=null){linear.addView(tv5); linear.addView(im2);}
			linear.addView(tv3);
			done = true;
		} 
		catch (MalformedURLException e) { e.printStackTrace(); } 
		catch (IOException e) { e.printStackTrace(); } 
	}

	@Override 
	public void onBackPressed() 
	{ 
		// The caller always receives RESULT_OK with an empty intent.
		Intent intent = new Intent(); 
		setResult(RESULT_OK, intent); 
		finish(); 
	} 
	//=========================== STARSTATION ===========================
	Menu mainMenu;
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Create the menu items
		getMenuInflater().inflate(R.menu.display_message,menu);
		// Holds the menu so that ConstructMenu, CheckItem and onOptionsItemSelected can work on it
		// later.
		mainMenu=menu;
		return true;
	}
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		//PREPARE STARSTATION
		Settings.GetStarStation();		//Get list of StarStation
		// Runs every time the menu is about to show, so changes to the station list appear without
		// restarting the activity. It depends on mainMenu already being set by
		// onCreateOptionsMenu.
		ConstructMenu();				//Construct List of Items
		CheckItem();					//Defaults CheckItem
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Passes the item id, where 0 and 1 are the GPS entries and 2 onwards are stations,
		// together with the current item count.
		Settings.SetStation(item.getItemId(),mainMenu.size());
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Clears the inflated items and adds new ones whose ids equal their positions, all with the
	 * same order value so they keep insertion order. With two stations the ids are 0 to 3 and the
	 * menu size is 4.
	 */
	public void ConstructMenu()
	{
		mainMenu.clear();
		int j = 0;
		mainMenu.add(0,j,100,getResources().getString(R.string.gpson));		
		mainMenu.getItem(j).setCheckable(true);
		j++;
		mainMenu.add(0,j,100,getResources().getString(R.string.gpsoff));		
		mainMenu.getItem(j).setCheckable(true);
		j++;
		if(Settings.starStationList!=null){
			for(StarStation starStation : Settings.starStationList)
			{
				mainMenu.add(0,j,100,starStation.title);
				mainMenu.getItem(j).setCheckable(true);
				j++;
			}
		}
	}
	/**
	 * Checks only the item whose index equals Settings.sid. If sid lies outside 0 to size minus 1,
	 * nothing is checked.
	 */
	public void CheckItem()
	{
		for(int k=0; k<mainMenu.size(); k++)
		{
			if(k==Settings.sid) mainMenu.getItem(k).setChecked(true);
			else mainMenu.getItem(k).setChecked(false);
		}
	}
	
}
