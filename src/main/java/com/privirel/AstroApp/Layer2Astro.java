/*
 * Waits briefly for a location fix, downloads an astronomy forecast as XML for the resulting
 * coordinates, and draws it as a table. onCreate sets up the views and starts LocationWorker. Its
 * doInBackground polls Settings.gotLocation, stops location services and parses the forecast into
 * astroList. onPostExecute then calls SetAstro on the UI thread to build the rows. The options
 * menu is rebuilt on every prepare from two GPS items plus Settings.starStationList, and its item
 * ids double as indexes into that menu.
 */
package com.privirel.AstroApp;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.squareup.picasso.Picasso;

import java.lang.reflect.InvocationTargetException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

@SuppressLint("NewApi")
public class Layer2Astro extends ActionBarActivity {
	/**
	 * SetAstro only appends rows to this table, so each call adds below whatever is already shown.
	 */
	public  TableExtra  table;
	public String header = "";
	public String addr = "";
	/**
	 * incDate keeps the two-character day key of the last row shown, incDow its last shown
	 * day-of-week and incTmp the current row's key; all three carry state from row to row inside
	 * SetAstro.
	 */
	public String incDate = "";
	public String incDow = "";
	public String incTmp = "";
	public float latitude = 0.0f;
	public float longitude = 0.0f;
	public  String message = "";
	public ScrollView sv;
	public Tools tools = null;
	public int cols;
	public LocationHelper myLocationHelper;
	public Boolean gotLocation = false;
	public Boolean gotLast = false;
	ProgressDialog pd = null;
	Menu main_menu;
	/**
	 * Written by doInBackground on the worker thread and read by SetAstro after it; it stays null
	 * until the fetch has run.
	 */
	ArrayList<SevenTimerAstro> astroList = null;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {	
    	super.onCreate(savedInstanceState);

        // Disk and network access on the main thread is only logged.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads()
                .detectDiskWrites()
                .detectNetwork()
                .penaltyLog()
                .build());
        // penaltyDeath makes a leaked SQLite object terminate the process, not just log.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects()
                .penaltyLog()
                .penaltyDeath()
                .build());

      // Reflection failures are printed and ignored, so the activity is still created.
      try {
  		
  		Settings.getDisplayDimension(getBaseContext());
  		
  		} catch (NoSuchMethodException | IllegalAccessException
  				| IllegalArgumentException | InvocationTargetException e) {
  			 
  			e.printStackTrace();
  		}
  		
  		Intent intent = getIntent();
  	    message = intent.getStringExtra("com.example.myfirstapp.MESSAGE");
    	setContentView(R.layout.layer2_astro);

    	table = (TableExtra) findViewById(R.id.mainTable);
    	sv = (ScrollView) findViewById(R.id.sv);
    	table.setStretchAllColumns(true);
    	
    	/* 
    	 * Initialization here 
    	 * */
    	tools = new Tools ();
    	   this.setTitle(R.string.astro_display);
    	   
    	   /* 
    	    * GPS Switch
    	    * */
    	   Settings.ResetIndicator();
    	   
    	   /*
		 * Initializing GPS Helper
		 * */
       myLocationHelper = new LocationHelper(this);
       // The worker starts after myLocationHelper exists because doInBackground calls
       // killLocationServices on it.
       LocationWorker locationworker = new LocationWorker();
       locationworker.execute(true);
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	
	
	/*  
	 *  Action bar started here ! 
	 *  */
		@Override
	  public boolean onCreateOptionsMenu(Menu menu) {
	    // Inflate the menu; this adds items to the action bar if it is present.
	    getMenuInflater().inflate(R.menu.display_message, menu);
	    // ConstructMenu, CheckItem and onOptionsItemSelected all use main_menu, so they rely on
	    // this having run first.
	    main_menu = menu;

		return true;
	  }
	  
	
	    /*
	     *  Action Bar Function : onPrepareOptionsMenu
	     *  Return boolean 
	     * */
	    @Override
	    public boolean onPrepareOptionsMenu(Menu menu)
	    {	    	
	        // Called before ConstructMenu, which reads Settings.starStationList to add the station
	        // items.
	        Settings.GetStarStation();
	    	ConstructMenu ();
	    	CheckItem();
	        return true;
	    }

	  /*
	   *  Action Bar Function : onOptionsItemSelected
	   *  Return boolean 
	   * */
	    @Override
	   public boolean onOptionsItemSelected (MenuItem item) {
		   // ConstructMenu gives ids 0, 1, 2… in insertion order, so the id is also the item's
		   // position among main_menu.size() entries.
		   Settings.SetStation(item.getItemId(),main_menu.size());
	       return super.onOptionsItemSelected(item);
	   }

	  @SuppressLint("RtlHardcoded")
	public void SetAstro(float tmp_lat, float tmp_long, Boolean located) {		  		  
		  
			  /* 
			   *  Coordinates formatted as in the forecast url
			   *  */
			  NumberFormat formatter = new DecimalFormat("#0.000", new DecimalFormatSymbols(Locale.US));
			  // Locale.US keeps the decimal point independent of the device locale; for example,
			  // 48.85661 becomes "48.857".
			  String s_lat  = formatter.format(tmp_lat);
			  String s_long = formatter.format(tmp_long);
			  
			  // Eleven columns, matching the eleven headings and the span of the header and footer
			  // rows.
			  cols = 11;
			  
			   header = Settings.title + "\n";

	    	   /* 
	    	    * Fetching resource
	    	    * */
				Resources r = getResources();
	    	   
	    	   header +=  r.getString(R.string.longitude) + " : " + s_long ;
			   header += " " + r.getString(R.string.latitude) + " : " + s_lat + "\n";
			   
	    	   // The coordinates header turns yellow when located is true and white otherwise.
	    	   table.addRowSpan(header, 14.0f, ((located)?Color.YELLOW:Color.WHITE), Gravity.CENTER,cols);


			  // Fetched and parsed by LocationWorker in the background; a null result means loading
			  // failed, an empty list means no rows.
			  if (astroList != null) {
				  if (astroList.size() > 0) {
					  
					  String []headings = {r.getString(R.string.date),r.getString(R.string.time),r.getString(R.string.cc),r.getString(R.string.se),r.getString(R.string.tr),r.getString(R.string.tm),r.getString(R.string.hm),r.getString(R.string.rs),r.getString(R.string.lf),r.getString(R.string.wd),r.getString(R.string.wdd)};
					  
					  /*
					   * Header row
					   * */
					  table.addRow(headings, 10.0f, Color.WHITE, Gravity.CENTER);
					 

					  /*
					   * Looping start
					   * */
					  for (SevenTimerAstro sevenTimerAstro : astroList) {

						   // The first two characters of the date act as the day key, so each date
						   // must have at least two characters or substring throws.
						   incTmp = sevenTimerAstro.date.substring(0, 2);
						    // On the first row the full date stays visible and the day-of-week is
						    // blanked.
						    if (incDate.equals("")) {
							  incDate = incTmp;
						      sevenTimerAstro.dow = "";
							} else {
								
							    // When the day changes, a 1-pixel magenta line is added before the
							    // row, and the full date is shown without day-of-week.
							    if (!incDate.equals(incTmp)) {
									/*add separator here*/
									View separator = new View(this);							
									separator.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,1));
									separator.setBackgroundColor(Color.MAGENTA);
									table.addView(separator);
									incDate = incTmp;
									sevenTimerAstro.dow = "";
								} else {
									  // Within a day the date is blanked and the day-of-week
									  // appears only when it differs from the last one shown. For
									  // example, keys "12","12","12" with dows "Mon","Mon" on rows
									  // two and three show the date, then "Mon", then an empty
									  // cell.
									  if (incDow.equals(sevenTimerAstro.dow)) {
										  sevenTimerAstro.dow = "";
									  } else {
										  incDow = sevenTimerAstro.dow;
									  }
									  sevenTimerAstro.date = "";
								  }    						
							}
						  
						  /*
						   * Displaying
						   * */
	    		    	 String []mode = {"tv","tv","iv","iv","iv","tv","iv","iv","iv","iv","tv"};
	    		    	 // The four "tv" slots in mode match these four texts and the seven "iv"
	    		    	 // slots match the seven images, in heading order: date, time, temperature
	    		    	 // and wind direction as text.
	    		    	 String[] tablerow = {sevenTimerAstro.date + sevenTimerAstro.dow, sevenTimerAstro.time, sevenTimerAstro.temp2m, sevenTimerAstro.wind10m_direction};
	    		    	
	    		    	 // One color per text cell, in the same order as tablerow.
	    		    	 int []color = {Color.WHITE,Color.MAGENTA,Color.RED,Color.WHITE};
	    		    	 ImageView[] im = new ImageView[7];

	    		    	 for (int j = 0; j < im.length; j++) {
	    		    		 im[j] = new ImageView(this);
	    		    	 }
	    		    	 
	                     // If the image fails to load, the nopic drawable stays in the cell; it
	                     // also shows while loading.
	                     Picasso.with(getBaseContext()).load(tools.getIMGInt(tools.toCC(sevenTimerAstro.cloudcover),getBaseContext())).placeholder(R.drawable.nopic).error(R.drawable.nopic).into(im[0]);	
	                     Picasso.with(getBaseContext()).load(tools.getIMGInt(tools.toSE(sevenTimerAstro.seeing),getBaseContext())).placeholder(R.drawable.nopic).error(R.drawable.nopic).into(im[1]);	
	                     Picasso.with(getBaseContext()).load(tools.getIMGInt(tools.toTR(sevenTimerAstro.transparency),getBaseContext())).placeholder(R.drawable.nopic).error(R.drawable.nopic).into(im[2]);	
	                     Picasso.with(getBaseContext()).load(tools.getIMGInt(tools.toHM(sevenTimerAstro.rh2m),getBaseContext())).placeholder(R.drawable.nopic).error(R.drawable.nopic).into(im[3]);	
	                     Picasso.with(getBaseContext()).load(tools.getIMGInt(tools.toRS(sevenTimerAstro.prec_type),getBaseContext())).placeholder(R.drawable.nopic).error(R.drawable.nopic).into(im[4]);	
	                     Picasso.with(getBaseContext()).load(tools.getIMGInt(tools.toLF(sevenTimerAstro.lifted_index),getBaseContext())).placeholder(R.drawable.nopic).error(R.drawable.nopic).into(im[5]);	
	                     Picasso.with(getBaseContext()).load(tools.getIMGInt(tools.toWD(sevenTimerAstro.wind10m_speed),getBaseContext())).placeholder(R.drawable.nopic).error(R.drawable.nopic).into(im[6]);	
	     		    	 
	    		    	 /*
	    		    	  * Add row here
	    		    	  * */
	    		    	 
	    		    	  table.addRow(tablerow,im,mode,10.0f,color,Gravity.CENTER);
						}
						// Cleared so a later SetAstro call does not hide the first day-of-week it
						// meets.
						incDow = "";
				  }else {
					  // An empty list means the fetch worked but returned no entries.
					  table.addRowSpan("No Data!\n", 14.0f, Color.WHITE, Gravity.CENTER, cols, Color.BLACK);
				  }
			  } else {
				  // A null list means the parse returned nothing usable.
				  table.addRowSpan("Data cannot be loaded!\n", 14.0f, Color.WHITE, Gravity.CENTER, cols, Color.BLACK);
			  }
			  
			  /*
			   * Data source footer
			   * */			  
			  table.addRowSpan(getResources().getString(R.string.weatherSRC), 10.0f , Color.WHITE, Gravity.LEFT, cols,Color.BLACK);

	  }
 
	  /* 
	   * Main backbutton
	   * */
		@Override
		 public void onBackPressed() {
			  // The caller always receives RESULT_OK with an empty intent on back.
			  Intent returnIntent = new Intent();
			  setResult(RESULT_OK, returnIntent);
			  finish();
			 }
		
		
		/* 
		 *  Construct Main menu - function ConstructMenu
		 *  Return null - void Menu
		 *  */
		public void ConstructMenu() {
	    	// Ids follow insertion order: 0 is GPS on, 1 is GPS off, and 2 onward are the
	    	// stations.
	    	int j = 0;

			// The menu is cleared first so that repeated prepares do not duplicate items.
			main_menu.clear();
			main_menu.add(0,j,100,getResources().getString(R.string.gpson));
			main_menu.getItem(j).setCheckable(true);
			j++;
			main_menu.add(0,j,100,getResources().getString(R.string.gpsoff));
			main_menu.getItem(j).setCheckable(true);
			j++;
			if (Settings.starStationList != null) {
			 for (StarStation s:Settings.starStationList) {
		    		main_menu.add(0,j,100,s.title);
		    		main_menu.getItem(j).setCheckable(true);
		    		j++;
		    	}
			}
	    }
	    
		
		/*
		 * Reset Menu - Checkable / ConstructMenu
		 * Return void 
		 * */
		public void CheckItem() {
			for (int j=0; j < main_menu.size(); j++) {
				// Only the item at index Settings.sid is checked; for example, sid 2 checks the
				// first station.
				if (j == Settings.sid) {
					main_menu.getItem(j).setChecked(true);
				} else {
					main_menu.getItem(j).setChecked(false);
				}
			}
		}
		
		/* 
		 * AsyncTask
		 * */
		 
		public class LocationWorker extends AsyncTask<Boolean, Integer, Boolean>
		{
			@Override 
			protected void onPreExecute(){ 
					// pd is set here before the background work starts, and onPostExecute
					// dismisses it.
					pd = ProgressDialog.show(Layer2Astro.this, getResources().getString(R.string.pd_t), getResources().getString(R.string.pd_s), true); 

			}
			
			@Override 
			protected void onPostExecute(Boolean result)
			{
				// Runs on the UI thread after the wait and the fetch, so the table is filled here.
				SetAstro(Settings.latitude, Settings.longitude, Settings.gotLocation);
				// The dialog closes only after the table has been filled.
				pd.dismiss();
			}
			
			@Override
			protected Boolean doInBackground(Boolean... params) {

				// Up to five one-second sleeps, which end early once Settings.gotLocation turns
				// true, so the wait is about five seconds at most.
				if (Settings.needGPS) {

					/* 
			         * Wait for 5s for GPS work : 5000 ms 
			        */		
					for (int i = 0 ; (i < 5) && ( ! Settings.gotLocation);i++) {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}				 
				 }
				 // Location services are stopped whether or not a fix arrived, and the fetch then
				 // uses whatever Settings holds.
				 myLocationHelper.killLocationServices ();
				 // The forecast for the place SetAstro shows is fetched here, off the UI thread.
				 NumberFormat formatter = new DecimalFormat("#0.000", new DecimalFormatSymbols(Locale.US));
				 // Coordinates use the same three-decimal US format as the header, so the query
				 // matches the place displayed.
				 addr = "http://202.127.24.18/v4/bin/api.pl?lon="+formatter.format(Settings.longitude)+"&lat="+formatter.format(Settings.latitude);
				 addr += "&product=astro&output=xml";
				 // SetAstro treats a null result here as "cannot be loaded" and an empty one as
				 // "No Data".
				 astroList = XMLibrary.parseSevenTimerAstro(addr);

				// The return value is always true, and onPostExecute does not read it.
				return true;
			}
		}	    
}
