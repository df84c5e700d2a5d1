/*
 * Holds app-wide state in static fields: screen size, the selected place and its coordinates, time
 * zones, display language, and paged news and activity lists. GetNews and GetAct fetch 15-item
 * pages from numbered XML URLs and move their ranges forward until a short page ends the paging.
 * SetStation switches between the device's location, a fixed preset, and a station loaded by
 * GetStarStation, and sets the matching time zone and cloud region. initYCode must run before lang
 * is "chs", because convertStrTS then calls ycode.
 */
package com.privirel.AstroApp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class Settings {
	
	/**
	 * Set by getDisplayDimension. The height has the status bar height already subtracted.
	 */
	public static Integer width;
	public static Integer height;
	public static float density;
	public static int statusBarHeight;
	/**
	 * 0 selects the device location with GPS, 1 selects the fixed default location, and 2 or more
	 * selects starStationList entry sid - 2.
	 */
	public static int sid = 0;
	public static int stationIndex = 0;
	
	public static boolean needGPS = true;
	
	public static float latitude = 22.3036f;
	public static float longitude = 114.1716f;
	
	/**
	 * Whole-hour UTC offsets: setplace_tz for the chosen place and current_tz for the device.
	 * TimeZoneOffset returns their difference.
	 */
	public static int setplace_tz = 8;
	public static int current_tz;
	
	public static String tz_id = "";
	public static String tz_region = "";
	public static String tz_district = "";
	public static String cloud_region = "";
	public static String stationId = "";
	public static String title = "\u9810\u8a2d\u4f4d\u7f6e";
	public static String description;
	public static String image;
	
	public static YCoding ycode;
	
	public static String title0 =  "";
	public static String title1 = "";
	public static boolean gotLocation = false;
	public static boolean gotLast = false;
	public static boolean readdata = false;
	
	public static ArrayList<StarStation> starStationList = null;
	public static ArrayList<ShowMessage> showMessageList = null;
	
	/**
	 * Set once when the class loads, in seconds since the epoch.
	 */
	public static long timestamp = System.currentTimeMillis() / 1000;
	
    public static ArrayList<MobileAppNews> mobileAppNewsList = new ArrayList<MobileAppNews>();
	
    /**
     * 1-based item range of the next news page to fetch. The count is the number of full pages
     * loaded so far.
     */
    public static int mobileAppNewsStart = 1;
	public static int mobileAppNewsEnd = 15;
	
	public static int mobileAppNewsCount = 0;
	
	public static int mobile_pos = 0;
	public static String mobile_date = "";
	/**
	 * Set once a page comes back with fewer than 15 items, which stops GetNews.
	 */
	public static boolean mobile_end = false;
	
	public static ArrayList<MobileAppAct> mobileAppActList = new ArrayList<MobileAppAct>();
	
	public static int mobileAppActStart = 1;
	public static int mobileAppActEnd = 15;
	
	public static int mobileAppActCount = 0;
	
	public static int mobile_act_pos = 0;
	public static String mobile_act_date = "";
	public static boolean mobile_act_end = false;
	
	/**
	 * One of "en", "cht" or "chs". Only "chs" makes convertStrTS convert text.
	 */
	public static String lang = "en";
	public static String google_str = "";

	public static void getStatusBarHeight(Context c) {
	    int result = 0;
	    // Looks up the platform's status bar dimension by name. If it is not found, the id is 0
	    // and the height stays 0.
	    int resourceId = c.getResources().getIdentifier("status_bar_height", "dimen", "android");
	    if (resourceId > 0) {
	        result = c.getResources().getDimensionPixelSize(resourceId);
	    }
	    statusBarHeight = result;
	}
	
	@SuppressLint("NewApi")
	public static void getDisplayDimension(Context c) throws NoSuchMethodException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		// Measured first because the final height subtracts it.
		getStatusBarHeight(c);
		int ver = Build.VERSION.SDK_INT;
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		Method mt;
		display.getMetrics(dm);
		density = dm.density;
		width = dm.widthPixels;
		if (ver < 13) {
			height = dm.heightPixels;
		} 
		else if (ver == 13) {
			// API 13: hidden getRealHeight via reflection
			mt = display.getClass().getMethod("getRealHeight");
			height = (Integer)mt.invoke(display);
		} 
		else if (ver < 17) {
			// API 14-16: hidden getRawHeight via reflection
			mt = display.getClass().getMethod("getRawHeight");
			height = (Integer)mt.invoke(display);
		}
		else if (ver >= 17) {
			// API 17+: public getRealSize
			Point size = new Point();
			display.getRealSize(size);
			height = size.y;
		}
		// Example: a real height of 1920 px with a 75 px status bar gives height 1845.
		height = height - statusBarHeight;
	}
	
	public static void changeToEN() {
		lang = "en";
	}
	
	public static void changeToCHT() {
		lang = "cht";
	}
	
	public static void changeToCHS() {
		lang = "chs";
	}
	
	/**
	 * Returns news paging to the first page (items 1 to 15) and empties the list, so the next
	 * GetNews starts again from the top.
	 */
	public static void ClearNews(Context c) {
		if (Settings.mobileAppNewsList != null) {
			Settings.mobileAppNewsList.clear();
		}
		mobileAppNewsCount = 0;
		mobileAppNewsStart = 1;
		mobileAppNewsEnd = 15;
		mobile_pos = 0;
		mobile_date = "";
		mobile_end = false;
	}
	
	/**
	 * The first call fetches news_1_15.xml. A full page of 15 moves the range to 16_30. A page of,
	 * say, 7 sets mobile_end, and later calls do nothing until ClearNews. A null result changes no
	 * state, so the next call requests the same page again.
	 */
	public static void GetNews() {
		if (!mobile_end) {
			String url = "http://mobileapp.astro-society.example/xml/news/news_" + Integer.toString(mobileAppNewsStart) + "_" + Integer.toString(mobileAppNewsEnd) + ".xml";
			
			ArrayList<MobileAppNews> tmplist = XMLibrary.parseMobileAppNews(url);
			
			if (tmplist != null) {
				for (MobileAppNews tmp : tmplist)
					mobileAppNewsList.add(tmp);
				
				if (tmplist.size() < 15) {
					mobile_end = true;
				} else {
					mobileAppNewsCount++;
					mobileAppNewsStart = mobileAppNewsStart + 15;
					mobileAppNewsEnd = mobileAppNewsEnd + 15;
				}
			}
		}
	}
	
	public static void ClearAct(Context c) {
		if (Settings.mobileAppActList != null) {
			Settings.mobileAppActList.clear();
		}
		mobileAppActCount = 0;
		mobileAppActStart = 1;
		mobileAppActEnd = 15;
		mobile_act_pos = 0;
		mobile_act_date = "";
		mobile_act_end = false;
	}
	
	/**
	 * Pages through activities the same way GetNews pages through news, using its own range,
	 * counter and end flag, which ClearAct resets.
	 */
	public static void GetAct() {
		if (!mobile_act_end) {
			String url = "http://mobileapp.astro-society.example/xml/activities/activities_list_" + Integer.toString(mobileAppActStart) + "_" + Integer.toString(mobileAppActEnd) + ".xml";
			
			ArrayList<MobileAppAct> tmplist = XMLibrary.parseMobileAppAct(url);
			
			if (tmplist != null) {
				for (MobileAppAct tmp : tmplist)
					mobileAppActList.add(tmp);
				
				if (tmplist.size() < 15) {
					mobile_act_end = true;
				} else {
					mobileAppActCount++;
					mobileAppActStart = mobileAppActStart + 15;
					mobileAppActEnd = mobileAppActEnd + 15;
				}
			}
		}
	}
	
	public static void ResetIndicator() {
		gotLocation = false;
		gotLast = false;
	}
	
	public static void ResetTitle0() {
		title = title0;
	}
	
	public static void ResetTitle1() {
		title = title1;
	}
	
	public static void TurnOnGPSLocation() {
		needGPS = true;
	}
	
	public static void TurnOffGPSLocation() {
		needGPS = false;
	}
	
	public static void SetTitle0(String s) {
		title0 = s;
	}
	
	public static void SetTitle1(String s) {
		title1 = s;
	}
	
	public static void ResetLocation() {
		latitude = 22.3036f;
		longitude = 114.1716f;
	}
	
	public static void GetStarStation() {
		if (starStationList != null)
			starStationList.clear();
		// The list is replaced by the parse result, so it becomes null if parseStarStation returns
		// null.
		starStationList = XMLibrary.parseStarStation("http://mobileapp.astro-society.example/xml/stars/stations.xml");
	}
	
	public static void GetShowMessage() {
		if (showMessageList != null) {
			showMessageList.clear();
		}
		showMessageList = XMLibrary.parseShowMessage("http://www.astro-society.example/7timer.xml");
	}
	
	public static void GetGoogleTimeZone() {
		long curr_timestamp = System.currentTimeMillis() / 1000;
		String addr = "https://maps.googleapis.com/maps/api/timezone/xml?location=" + 
				Float.toString(latitude) + "," +
				Float.toString(longitude) + 
				"&timestamp=" + Long.toString(curr_timestamp) + 
				"&sensor=false";
		GoogleTimeZone googleTimeZone = XMLibrary.parseGoogleTimeZone(addr);
		if (googleTimeZone != null) {
			if (googleTimeZone.status.equals("OK")) {
				// Both offsets are in seconds, and each is floored to whole hours before being
				// added. Example: raw 19800 (5.5 h) and dst 0 give 5. Raw -12600 gives floor(-3.5)
				// = -4.
				setplace_tz = 
					((int)Math.floor(Double.valueOf(googleTimeZone.raw_offset) / 3600)) +
					((int)Math.floor(Double.valueOf(googleTimeZone.dst_offset) / 3600));
				tz_id = googleTimeZone.time_zone_id;
			} else {
				// If the lookup fails or its status is not "OK", the device's hour offset is used.
				// ConvertRegion reads only the part before "/", so this id still maps to "china".
				setplace_tz = current_tz;
				tz_id = "Asia/Hong Kong";
			}
		} else {
			setplace_tz = current_tz;
			tz_id = "Asia/Hong Kong";
		}
		cloud_region = ConvertRegion(tz_id);
	}
	
	// Maps a time zone id's region to the cloud map region name
	public static String ConvertRegion(String s) {
		String[] tmptxt;
		tmptxt = s.split("/");
		// Side effect: fills tz_region and tz_district, with an empty district when the id has no
		// "/".
		tz_region = tmptxt[0];
		tz_district = tmptxt.length > 1 ? tmptxt[1] : "";
		// Examples: "Europe/London" gives "europe". "America/Sao_Paulo" with latitude -23.5 gives
		// "samerica". "Atlantic/Faeroe" gives "europe". "UTC" has no match and gives "world".
		return tz_region.equals("Asia") ? "china" : 
			tz_region.equals("America") ? (Settings.latitude >= 0 ? "namerica" : "samerica") : 
			tz_region.equals("Atlantic") ? (tz_district.equals("Faeroe") ? "europe" : "namerica") :
			tz_region.equals("Brazil") ? "samerica" :
			tz_region.equals("Canada") ? "namerica" :
			tz_region.equals("Chile")  ? "samerica" :
			tz_region.equals("Cuba") ? "samerica" :
			tz_region.equals("Africa") ? "safrica" :
			tz_region.equals("Egypt")? "safrica" :
			tz_region.equals("Europe")? "europe" :
			tz_region.equals("Arctic")? "europe" :
			tz_region.equals("Pacific")? "oceania" :
			tz_region.equals("Australia")? "oceania" :
			tz_region.equals("Antarctica")? "oceania" :
			"world";
	}
	
	public static void SetStation(int id, int size) {
		sid = id;
		if (sid == 0) {
			ResetLocation();
			ResetIndicator();
			ResetTitle0();
			TurnOnGPSLocation();
			SetCurrentTimeZone();
		} else if (sid == 1) {
			ResetLocation();
			ResetIndicator();
			ResetTitle1();
			TurnOffGPSLocation();
			SetHKTimeZone();
		} else {
			// Requires starStationList to be loaded with at least sid - 1 entries. Otherwise get()
			// or the list reference throws.
			stationIndex = sid - 2;
			StarStation station = starStationList.get(stationIndex);
			// Station coordinates are strings, and a non-numeric value throws
			// NumberFormatException.
			latitude = Float.valueOf(station.latitude);
			longitude = Float.valueOf(station.longitude);
			
			stationId = station.stationId;
			title =  station.title;
			description = station.description;
			image = station.image;
			
			ResetIndicator();
			TurnOffGPSLocation();
			// The place's time zone comes from the network lookup, which also sets cloud_region.
			GetGoogleTimeZone();
		}
	}
	
	/**
	 * Hours to add to a UTC instant so that, formatted in the device's zone, it shows the place's
	 * local time. Example: device +8 and place +1 give -7, so 12:00 UTC formats as 05:00 UTC in
	 * +8, which is 13:00, the place's clock.
	 */
	public static int TimeZoneOffset() {
		return setplace_tz - current_tz;
	}

	public static void SetCurrentTimeZone() {
		// getRawOffset excludes daylight saving. It is in milliseconds and floored to hours, so
		// +5:30 (19800000 ms) gives 5.
		current_tz = (int)(Math.floor(Calendar.getInstance().getTimeZone().getRawOffset() / 3600000.0));
		setplace_tz = current_tz;
		tz_id = TimeZone.getDefault().getID();
		cloud_region = ConvertRegion(tz_id);
	}
	
	public static void SetHKTimeZone() {
		current_tz = 8;
		setplace_tz = current_tz;
		tz_id = "Asia/Hong_Kong";
		cloud_region = ConvertRegion(tz_id);
	}
	
	public static void initYCode(Context c) {
		ycode = new YCoding(c);
	}
	
	public static String convertStrTS(String str) {
		// Converts from traditional to simplified only when lang is "chs"; any other lang returns
		// the input unchanged.
		return lang.equals("chs") ? ycode.convertString(str, YCoding.TRADITIONAL, YCoding.SIMPLIFIED) : str;
	}
}
