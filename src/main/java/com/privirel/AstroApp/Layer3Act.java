/*
 * Shows a single activity item taken from the "act" extra. The title, date, heading and detail are
 * passed through Settings.convertStrTS before display. The detail and link become tappable through
 * Linkify rather than an HTML anchor. StrictMode setup, the display-dimension call, back handling
 * and the station menu work as in Layer3.
 */
package com.privirel.AstroApp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.ActionBarActivity;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.lang.reflect.InvocationTargetException;

public class Layer3Act extends ActionBarActivity 
{
	public MobileAppAct act;
	public LinearLayout linear;
	public TableExtra table;
	public Tools tools;
	/**
	 * Set to false while setAct runs and to true after its last view is added.
	 */
	public boolean done = false;

	ProgressDialog pd = null;  
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork()
		.penaltyLog().build();
		StrictMode.setThreadPolicy(policy);

		StrictMode.VmPolicy vmPolicy = new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build();
		StrictMode.setVmPolicy(vmPolicy);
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
		// The layout must be inflated before findViewById can find mainNews.
		setContentView(R.layout.layer3_act);
		linear = (LinearLayout) findViewById(R.id.mainNews); 
		table = (TableExtra) findViewById(R.id.mainTableNews);
		tools = new Tools();
		act = null;
		Bundle extras = getIntent().getExtras();
		if (extras != null) 
		{ 
			act = (MobileAppAct) extras.getSerializable("act");
			// The page is built only when the intent has extras and one of them is "act".
			// Otherwise the layout stays empty.
			if(act != null) setAct(); 
		}
	}
	
	/**
	 * Builds date, title, image, detail and link in that order; the image may arrive later.
	 */
	public void setAct() 
	{
		done = false;
		// Settings.convertStrTS is applied to each displayed text except the link.
		setTitle(Settings.convertStrTS(act.title)); //Set page title
		TextView tv0 = new TextView(this); 
		TextView tv1 = new TextView(this); 
		TextView tv3 = new TextView(this); 
		TextView tv4 = new TextView(this);

		tv0.setText(Settings.convertStrTS(act.longdate));
		tv0.setTextSize(16);
		tv0.setWidth(600);
		tv0.setTextColor(Color.WHITE);

		// The conversion runs on the whole assembled line, brackets included. For example, org "A"
		// and title "B" are converted as "【A】 - B" followed by a newline.
		tv1.setText(Settings.convertStrTS("【" + act.org + "】 - " + act.title + "\n"));
		tv1.setTextSize(16);
		tv1.setWidth(600);
		tv1.setTextColor(0xFF66AAFF);

		ImageView im = new ImageView(this); 
		// Picasso loads the image off the UI thread and shows the "none" drawable while
		// loading and on failure.
		Picasso.with(this).load(act.imgurl).placeholder(R.drawable.none).error(R.drawable.none).into(im);

		tv3.setText(Settings.convertStrTS('\n' + act.detail + '\n'));
		tv3.setTextSize(16);
		tv3.setWidth(600);
		tv3.setTextColor(Color.WHITE);
		tv3.setLinksClickable(true);
		// Linkify.ALL turns web addresses, email addresses, phone numbers and map addresses in the
		// text into tappable spans.
		Linkify.addLinks(tv3,Linkify.ALL);
		
		tv4.setTextSize(14);
		tv4.setWidth(600);
		tv4.setTextColor(Color.WHITE);
		// The link is shown unconverted, so Linkify sees the raw URL.
		tv4.setText(act.link);
		tv4.setLinksClickable(true);
		Linkify.addLinks(tv4,Linkify.ALL);

		linear.addView(tv0); 
		linear.addView(tv1); 
		linear.addView(im);
		linear.addView(tv3);
		linear.addView(tv4);
		done = true;
	}

	@Override 
	public void onBackPressed() 
	{ 
		Intent intent = new Intent(); 
		// The caller always receives RESULT_OK with an empty intent.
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
		mainMenu=menu;
		return true;
	}
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		//PREPARE STARSTATION
		Settings.GetStarStation();		//Get list of StarStation
		// The menu is rebuilt on each prepare from the current Settings station list.
		ConstructMenu();				//Construct List of Items
		CheckItem();					//Defaults CheckItem
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		Settings.SetStation(item.getItemId(),mainMenu.size());
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Ids match positions: 0 and 1 are the GPS entries and stations start at 2.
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
	 * Only the index equal to Settings.sid is checked. An out-of-range sid leaves every item
	 * unchecked.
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
