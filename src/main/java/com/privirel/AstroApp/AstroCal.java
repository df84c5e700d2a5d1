/*
 * Computes sidereal time and hour angles from the current UTC clock and an observer's longitude,
 * and formats them for display. Instance initializers fill the UTC and local date fields and the
 * Julian day when the object is built, but the sidereal and hour-angle fields stay zero until
 * initUT runs. initUT re-reads both clocks and then chains JulianDay, GMSTHour and LMSTHour, and
 * from LMST works out one hour angle against a fixed right ascension and four more against the
 * octans_ra_* fields. Each step reads the shared fields set by the step before it, so that order
 * must hold. The toString methods only format whatever initUT last stored.
 */
package com.privirel.AstroApp;

import java.util.Calendar;
import java.util.TimeZone;

public class AstroCal {

	/* Input */
	public double latitude;
	public double longitude;
	public double year;
	public double month;
	public double day;
	public double hr;
	public double min;
	public double sec;
	public int localYear;
	public int localMonth;
	public int localDay;
	public int localHr;
	public int localMin;
	public int localSec;
	public double timeHour;
	public double timeHourRad;

	public double gmst_hr;
	public double gmst_min;
	public double gmst_sec;

	public double lmst_hr;
	public double lmst_min;
	public double lmst_sec;

	public double polaris_hr;
	public double polaris_min;
	public double polaris_sec;

	public double polaris_j2k_hr;
	public double polaris_j2k_min;
	public double polaris_j2k_sec;
	public double polaris_j2kHour;
	
	public double polaris_deghr;
	public double polaris_degmin;
	public double polaris_degsec;

	// Input / Output
	public double julianday;
	public double gmstHour;
	public double lmstHour;
	public double polarisHour;
	public double polarisDeg;
	public double octansHourChi;
	public double octansHourSigma;
	public double octansHourTau;
	public double octansHourUpsilon;
	public double octansDegChi;
	public double octansDegSigma;
	public double octansDegTau;
	public double octansDegUpsilon;

	// RA
	public double octans_ra_chi = 19.040555555555557;
	public double octans_ra_sigma = 21 + (1 / 60.0) * (20 + 9 / 60.0);
	public double octans_ra_tau = 23 + (1 / 60.0) * (29 + 40 / 60.0);
	public double octans_ra_upsilon = 22 + (1 / 60.0) * (33 + 53 / 60.0);

	public double ra;

	/**
	 * Initializer blocks run in textual order, so the block below reads this UTC calendar only
	 * after this field has been assigned.
	 */
	public Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

	{
		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH) + 1; // Note: zero based!
		day = cal.get(Calendar.DAY_OF_MONTH);
		hr = cal.get(Calendar.HOUR_OF_DAY);
		min = cal.get(Calendar.MINUTE);
		sec = cal.get(Calendar.SECOND);
	}

	/**
	 * Filled from the device's default time zone; the toStringD methods display this calendar, not
	 * the UTC one.
	 */
	public Calendar localCal;

	{
		localCal = Calendar.getInstance(TimeZone.getDefault());
		localYear = localCal.get(Calendar.YEAR);
		localMonth = localCal.get(Calendar.MONTH) + 1; // Note: zero based!
		localDay = localCal.get(Calendar.DAY_OF_MONTH);
		localHr = localCal.get(Calendar.HOUR_OF_DAY);
		localMin = localCal.get(Calendar.MINUTE);
		localSec = localCal.get(Calendar.SECOND);
	}

	{
		// Needs the UTC fields from the first initializer block, which runs before this one; the
		// sidereal fields are not computed here.
		timeHour = Time2Hour(hr, min, sec);
		timeHourRad = Hour2Rad(timeHour);

		julianday = JulianDay(year, month, day);
	}

	/**
	 * Parameters come longitude first, then latitude. Each call replaces every derived field with
	 * values for the moment of the call.
	 */
	public void initUT(double Longitude, double Latitude) {
		cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH) + 1; // Note: zero based!
		day = cal.get(Calendar.DAY_OF_MONTH);
		hr = cal.get(Calendar.HOUR_OF_DAY);
		min = cal.get(Calendar.MINUTE);
		sec = cal.get(Calendar.SECOND);

		localCal = Calendar.getInstance(TimeZone.getDefault());
		localYear = localCal.get(Calendar.YEAR);
		localMonth = localCal.get(Calendar.MONTH) + 1; // Note: zero based!
		localDay = localCal.get(Calendar.DAY_OF_MONTH);
		localHr = localCal.get(Calendar.HOUR_OF_DAY);
		localMin = localCal.get(Calendar.MINUTE);
		localSec = localCal.get(Calendar.SECOND);

		longitude = Longitude;
		latitude = Latitude;

		timeHour = Time2Hour(hr, min, sec);
		timeHourRad = Hour2Rad(timeHour);

		julianday = JulianDay(year, month, day);

		gmstHour = GMSTHour(julianday, timeHour);
		gmst_hr = getHour(gmstHour);
		gmst_min = getMin(gmstHour);
		gmst_sec = getSec(gmstHour);
		
		lmstHour = LMSTHour(gmstHour, longitude); // must < 24 hr
		lmst_hr = getHour(lmstHour);
		lmst_min = getMin(lmstHour);
		lmst_sec = getSec(lmstHour);
		
		// getPolarisHour and getStarHourAngle both read the lmstHour field, so they must run after
		// it is set above.
		polarisHour = getPolarisHour();
		polaris_hr = getHour(polarisHour);
		polaris_min = getMin(polarisHour);
		polaris_sec = getSec(polarisHour);
		
		// Multiplying by 15 turns hours of angle into degrees, so getHour, getMin and getSec then
		// yield degrees, arcminutes and arcseconds.
		polarisDeg = polarisHour * 15;
		polaris_deghr = getHour(polarisDeg);
		polaris_degmin = getMin(polarisDeg);
		polaris_degsec = getSec(polarisDeg);
		
		octansHourChi = getStarHourAngle(octans_ra_chi);
		octansHourSigma = getStarHourAngle(octans_ra_sigma);
		octansHourTau = getStarHourAngle(octans_ra_tau);
		octansHourUpsilon = getStarHourAngle(octans_ra_upsilon);
		
		octansDegChi = octansHourChi * 15;
		octansDegSigma = octansHourSigma * 15;
		octansDegTau = octansHourTau * 15;
		octansDegUpsilon = octansHourUpsilon * 15;

	}

	/**
	 * No zero padding is applied, so 9:05:03 prints as "9:5:3". Any language other than "en" gets
	 * 年/月/日 suffixes instead of dashes.
	 */
	public String toStringD() {
		String result = "";
		Calendar cal = localCal;
		result += Integer.toString(cal.get(Calendar.YEAR))+(Settings.lang.equals("en")?"-":"年");
		result += Integer.toString(cal.get(Calendar.MONTH)+1)+(Settings.lang.equals("en")?"-":"月");
		result += Integer.toString(cal.get(Calendar.DAY_OF_MONTH))+(Settings.lang.equals("en")?" ":"日 ");
		result += Integer.toString(cal.get(Calendar.HOUR_OF_DAY))+":";
		result += Integer.toString(cal.get(Calendar.MINUTE))+":";
		result += Integer.toString(cal.get(Calendar.SECOND));
		return result;
	}
	
	/**
	 * This changes localCal itself, so each call adds to the shift made by earlier calls, and
	 * toStringD() afterwards shows the shifted time.
	 */
	public String toStringD(int hour) {
		String result = "";
		Calendar cal = localCal;
		cal.add(Calendar.HOUR_OF_DAY, hour);
		result += Integer.toString(cal.get(Calendar.YEAR))+(Settings.lang.equals("en")?"-":"年");
		result += Integer.toString(cal.get(Calendar.MONTH)+1)+(Settings.lang.equals("en")?"-":"月");
		result += Integer.toString(cal.get(Calendar.DAY_OF_MONTH))+(Settings.lang.equals("en")?" ":"日 ");
		result += Integer.toString(cal.get(Calendar.HOUR_OF_DAY))+":";
		result += Integer.toString(cal.get(Calendar.MINUTE))+":";
		result += Integer.toString(cal.get(Calendar.SECOND));
		return result;
	}

	public String toStringJD() {
		String result = "";
		result += Double.toString(julianday);
		result += "\n";

		return result;
	}

	/**
	 * julianday marks 0h UT, because JulianDay ends in .5, so adding 0.5 and then (hr - 12)/24
	 * nets hr/24. For example, 18:30:00 adds 0.5 + 0.25 + 0.02083, taking 2451544.5 to
	 * 2451545.27083.
	 */
	public String toStringJDTime() {
		String result = "";

		double julianday_temp = julianday;

		julianday_temp += 0.5;

		julianday_temp += (hr - 12) / 24;

		julianday_temp += min / (60 * 24);

		julianday_temp += sec / (60 * 60 * 24);

		result += Double.toString(julianday_temp);
		result += "\n";

		return result;
	}

	/**
	 * Floors each part. For example, 2.5125 gives 2h, then 0.5125 × 60 = 30.75 gives 30m, then
	 * 0.75 × 60 = 45s.
	 */
	public String toStringOctansHour(double hour) {
		String result = "";
		double hr = Math.floor(hour);
		double min = Math.floor((hour - hr) * 60);
		double sec = Math.floor(((hour - hr) * 60 - min) * 60);

		result += Integer.toString((int) hr) + "h ";
		result += Integer.toString((int) min) + "m ";
		result += Integer.toString((int) sec) + "s ";

		return result;
	}
	
	/**
	 * Same split as toStringOctansHour, labelled as degrees, arcminutes and arcseconds inside
	 * parentheses.
	 */
	public String toStringOctansDeg(double hour) {
		String result = "";
		double hr = Math.floor(hour);
		double min = Math.floor((hour - hr) * 60);
		double sec = Math.floor(((hour - hr) * 60 - min) * 60);

		result += "(";
		result += Integer.toString((int) hr) + "° ";
		result += Integer.toString((int) min) + "' ";
		result += Integer.toString((int) sec) + "''";
		result += ")";
		return result;
	}
	
	/**
	 * Reads the fields cached by initUT, so it prints "0h 0m 0s " until initUT has run.
	 */
	public String toStringPolarisHour() {
		String result = "";
		int hr = (int) Math.floor(polaris_hr);
		int min = (int) Math.floor(polaris_min);
		int sec = (int) Math.floor(polaris_sec);

		result += Integer.toString(hr) + "h ";
		result += Integer.toString(min) + "m ";
		result += Integer.toString(sec) + "s ";

		return result;
	}
	
	
	public String toStringPolarisDeg() {
		String result = "";
		int hr = (int) Math.floor(polaris_deghr);
		int min = (int) Math.floor(polaris_degmin);
		int sec = (int) Math.floor(polaris_degsec);

		result += "(";
		result += Integer.toString(hr) + "° ";
		result += Integer.toString(min) + "' ";
		result += Integer.toString(sec) + "''";
		result += ")";
		return result;
	}

	/**
	 * Truncates the fractional seconds kept by getSec.
	 */
	public String toStringGMST() {
		String result = "";
		int hr = (int) Math.floor(gmst_hr);
		int min = (int) Math.floor(gmst_min);
		int sec = (int) Math.floor(gmst_sec);

		result += "GMST :";
		result += Integer.toString(hr) + "hr ";
		result += Integer.toString(min) + "min ";
		result += Integer.toString(sec) + "sec";
		result += "\n";


		return result;
	}

	public String toStringLMST() {
		String result = "";
		int hr = (int) Math.floor(lmst_hr);
		int min = (int) Math.floor(lmst_min);
		int sec = (int) Math.floor(lmst_sec);

		result += "LMST :";
		result += Integer.toString(hr) + "hr ";
		result += Integer.toString(min) + "min ";
		result += Integer.toString(sec) + "sec";
		result += "\n";


		return result;
	}

    /**
     * A single wrap is enough because lmstHour is in [0, 24) and the right ascensions are under
     * 24. For example, LMST 3.0 minus RA 21.3358 gives -18.3358, which wraps to 5.6642.
     */
    public double getStarHourAngle(double star_raHour) {
    	double star_hourAngle = lmstHour - star_raHour;
    	if (star_hourAngle < 0) {
    		star_hourAngle += 24;
    	} else if (star_hourAngle >= 24) {
    		star_hourAngle -= 24;
    	}
    	return star_hourAngle;
    }
    
    /**
     * Also writes the polaris_j2k_* fields as a side effect. 2h 48m 5s is 2.80139 h, and the
     * subtraction from lmstHour is wrapped into [0, 24) as in getStarHourAngle.
     */
    public double getPolarisHour() {
        polaris_j2k_hr = 2;
        polaris_j2k_min = 48;
        polaris_j2k_sec = 5;
        polaris_j2kHour = Time2Hour(polaris_j2k_hr, polaris_j2k_min, polaris_j2k_sec);

        double polarisHour = lmstHour - polaris_j2kHour;
        if (polarisHour < 0) {
            polarisHour += 24;
        } else if (polarisHour >= 24) {
            polarisHour -= 24;
        }
        return polarisHour;
    }
    
	/**
	 * All setup happens in the instance initializer blocks above.
	 */
	public AstroCal() {
	}

	public double Hour2Rad(double hour) { // only for 0-24hr -> 2PI radian
		return Math.PI * hour / 12;
	}

	public double Rad2Hour(double rad) { // only for 0-2PI radian -> 24
		return 12 * rad / Math.PI;
	}

	/**
	 * For example, (2, 48, 5) gives 2 + 0.8 + 0.00139 = 2.80139.
	 */
	public double Time2Hour(double hr, double min, double sec) {
		return min / 60 + hr + sec / 3600;
	}
	public double getHour(double hour) {
		return Math.floor(hour);
	}
	
	/**
	 * Whole minutes of the fractional part. For example, 2.5125 gives floor(30.75) = 30.
	 */
	public double getMin(double hour) {
		return Math.floor((hour - getHour(hour)) * 60);
	}
	
	/**
	 * Not floored, so fractional seconds are kept here and dropped only by the toString methods.
	 */
	public double getSec(double hour) {
		return ((hour - getHour(hour)) * 60 - getMin(hour)) * 60;
	}

	/**
	 * Gregorian date to the Julian day at 0h UT. For example, 2000-01-01 gives a = 0, b = 3500, c
	 * = 15 and d = 30, so 734000 - 3500 - 15 + 30 + 1 + 1721028.5 = 2451544.5.
	 */
	public double JulianDay(double year, double month, double day) {

		double a;
		double b;
		double c;
		double d;

		a = Math.floor((9 + month) / 12);
		b = Math.floor(7 * (year + a) / 4);
		c = Math.floor(3 * (Math.floor(((month - 9) / 7 + year) / 100) + 1) / 4);
		d = Math.floor(275 * month / 9);

		return 367 * year - b - c + d + day + 1721028.5;
	}

	public double GMSTHour(double julianday, double timeHour) {
		// set below from the raw sidereal time, reduced into [0, 24) whatever its sign or size
		double gstHour = 0;
		double D = julianday - 2451545; // days since J2000
		double D_U = D / 36525; // Julian centuries since J2000

		// These four terms form the well-known cubic for mean sidereal time at 0h UT, in seconds.
		double gst_p1 = 24110.54841;
		double gst_p2 = 8640184.812866 * D_U;
		double gst_p3 = 0.093104 * D_U * D_U;
		double gst_p4 = -6.2e-6 * D_U * D_U * D_U;

		double gstTime = (gst_p1 + gst_p2 + gst_p3 + gst_p4) / 3600; // in hours

		if (gstTime >= 0) {
			gstHour = gstTime - 24 * Math.floor(gstTime / 24);
		} else {
			// For example, -30 gives 24 - (30 - 24) = 18.
			gstHour = 24
					- (Math.abs(gstTime) - 24 * Math.floor(Math.abs(gstTime) / 24));
		}

		// Ratio of sidereal to solar time, which scales the UT hours elapsed since 0h.
		double s = 1.00273790935;
		double gmstHour = gstHour + s * timeHour;

		// gstHour is under 24 and s × timeHour is about 24.07 at most, so the sum stays under 48
		// and one subtraction is enough.
		if (gmstHour >= 24) {
			gmstHour -= 24;
		} else if (gmstHour < 0) {
			gmstHour += 24;
		}

		return gmstHour;
	}

	/**
	 * Longitude is in degrees with east positive, and dividing by 15 gives hours. For example,
	 * GMST 23.0 at 121.5° adds 8.1, giving 31.1, which wraps to 7.1.
	 */
	public double LMSTHour(double gmstHour, double longitude) {
		double lmstHour = gmstHour + longitude / 15;
		if (lmstHour >= 24) {
			lmstHour -= 24;
		} else if (lmstHour < 0) {
			lmstHour += 24;
		}

		return lmstHour;
	}
}
