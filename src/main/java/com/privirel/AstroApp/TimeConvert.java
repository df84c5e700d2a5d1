/*
 * Parses a time string read in the device's time zone and re-expresses it in the zone named by tz.
 * It keeps the full reformatted string and also each component as a separate string.
 */
package com.privirel.AstroApp;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeConvert {
	 public String s;
	 public String year;
	 public String month;
	 public String day;
	 public String hr;
	 public String min;
	 public String sec;
	 public String dow;
	 public String tz;
	 
	 @SuppressLint("SimpleDateFormat")
	 public TimeConvert(String t, String pattern, String tz) {
		 
		 Date date;
		 Calendar cal;
		 // The same pattern both parses the input and formats the result, so s keeps the input's
		 // layout.
		 SimpleDateFormat formatter = new SimpleDateFormat(pattern);
		 this.tz = tz;
		 SimpleDateFormat yy = new SimpleDateFormat("yyyy");
		 SimpleDateFormat MM = new SimpleDateFormat("MM");
		 SimpleDateFormat dd = new SimpleDateFormat("dd");
		 SimpleDateFormat HH = new SimpleDateFormat("HH");
		 SimpleDateFormat mm = new SimpleDateFormat("mm");
		 SimpleDateFormat ss = new SimpleDateFormat("ss");
		 SimpleDateFormat dw = new SimpleDateFormat("EEE"); 
		 // Each component formatter uses the target zone; TimeZone.getTimeZone falls back to GMT
		 // for an unrecognised ID.
		 yy.setTimeZone(TimeZone.getTimeZone(tz));
		 MM.setTimeZone(TimeZone.getTimeZone(tz));
		 dd.setTimeZone(TimeZone.getTimeZone(tz));
		 HH.setTimeZone(TimeZone.getTimeZone(tz));
		 mm.setTimeZone(TimeZone.getTimeZone(tz));
		 ss.setTimeZone(TimeZone.getTimeZone(tz));
		 dw.setTimeZone(TimeZone.getTimeZone(tz));
   		 try {
   			 // For example, hour 10 parsed on a device set to UTC, with tz "GMT+8", gives hr "18",
   			 // and s shows hour 18.
   			 formatter.setTimeZone(TimeZone.getDefault());
   		     date = formatter.parse(t);
   		     cal = Calendar.getInstance();
   		     cal.setTimeZone(TimeZone.getDefault());
   		     cal.setTime(date);
   		     formatter.setTimeZone(TimeZone.getTimeZone(tz));
   		     s = formatter.format(cal.getTime());
   		     year = yy.format(cal.getTime());
   		     month = MM.format(cal.getTime());
   		     day = dd.format(cal.getTime());
   		     hr = HH.format(cal.getTime());
   		     min = mm.format(cal.getTime());
   		     sec = ss.format(cal.getTime());
   		     dow = dw.format(cal.getTime());
   		 } catch (ParseException e) {
   		     e.printStackTrace();
   		 }

	 }
	 
	 @Override
	 public String toString() {
		 return s;
	 }
}
