/*
 * Gathers moon phase data and the rise and set times of the sun, the moon and three twilights for
 * one observer, using the AstroLib library, into public fields. The constructor stores the
 * coordinates and runs calculation. calculation runs moonPhase first, because PhaseIllumination
 * reads the lunarage and illumination that moonPhase sets. It then runs five rise/set methods that
 * differ only in the event code passed to RiseSet.getTimes and in the fields they fill. Each
 * result is a day fraction, shifted by Settings.TimeZoneOffset, wrapped into [0, 1) and formatted.
 * The remaining methods map lunar age or illumination onto phase labels or indices 0 to 7.
 */
package com.privirel.AstroApp;

import android.content.Context;
import android.content.res.Resources;

import com.elsato.AstroLib.AstroDate;
import com.elsato.AstroLib.DateOps;
import com.elsato.AstroLib.Latitude;
import com.elsato.AstroLib.LocationElements;
import com.elsato.AstroLib.Longitude;
import com.elsato.AstroLib.Lunar;
import com.elsato.AstroLib.LunarCalc;
import com.elsato.AstroLib.NoInitException;
import com.elsato.AstroLib.ObsInfo;
import com.elsato.AstroLib.PlanetData;
import com.elsato.AstroLib.RiseSet;
import com.elsato.AstroLib.TimeOps;
import com.elsato.AstroLib.TimePair;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class AstroInfo {

	// Moon Info

	public String moon_riseset;
	public String moonRise;
	public String moonSet;
	public double radius;
	public int lunarphase;
	public double illumination;
	public double lunartotal;
	public double lunarage;
	
    public String nauticTwiB;
    public String nauticTwiE;
    public String civilTwiB;
    public String civilTwiE;
    public String astroTwiB;
    public String astroTwiE;
	
	//Sun Info
	public String sun_riseset;
	public String sunRise;
	public String sunSet;
	
	//cal
	
	public double latitude;
	public double longitude;

	/**
	 * Default-zone calendar read once for year, month and day below. Field initializers run in
	 * declaration order, so it must stay declared before them.
	 */
	public Calendar cal = Calendar.getInstance();

	public int year = cal.get(Calendar.YEAR);
	public int month = cal.get(Calendar.MONTH) + 1; // Note: zero based!
	public int day = cal.get(Calendar.DAY_OF_MONTH);

	/**
	 * Takes latitude before longitude, the reverse of AstroCal.initUT.
	 */
	public AstroInfo(double Latitude, double Longitude) {
		latitude = Latitude;
		longitude = Longitude;
		calculation();
	}

	/**
	 * Can be called again to refresh every field for the current moment.
	 */
	public void calculation() {
		moonPhase();
		moonRiseSet();
		sunRiseSet();
        civilTwilight();
        nauticTwilight();
        astroTwilight();
	}
	
	public void moonPhase() {
		// Every value in this method comes from this one instant and the library's lunar routines.
		final double julian = DateOps.nowToDoubleDay();
		lunarage = LunarCalc.ageOfMoonInDays(julian);
		// Days relative to the date of a fresh AstroDate, divided into Julian centuries below for
		// calcAllLEs.
		double jd = julian - new AstroDate().jd();
		Lunar moon = new Lunar();
		LocationElements le = new LocationElements();

		double centuries = jd / 36525;
		// If a step throws NoInitException, the trace is printed and the affected field keeps its
		// old value, which is 0 on the first run.
		try {
			moon.calcAllLEs(le, centuries);
		} catch (NoInitException e1) {
			e1.printStackTrace();
		}

		try {
			// Stored as a percentage from 0 to 100, which the 1/49/51/99 thresholds in the phase
			// methods assume.
			illumination = moon.illuminatedFraction() * 100;
		} catch (NoInitException e) {
			e.printStackTrace();
		}

		try {
			radius = moon.getRadius();
		} catch (NoInitException e) {
			e.printStackTrace();
		}

		// Must follow the illumination and lunarage assignments above.
		lunarphase = PhaseIllumination();

		lunartotal = LunarCalc.SYNODIC_MONTH;
	}
	
	public void moonRiseSet() {
		ObsInfo obs = new ObsInfo(new Latitude(latitude), new Longitude(longitude));
		GregorianCalendar cal2 = new GregorianCalendar();
		// Combines the zone and daylight offsets in days with half a day, then subtracts the total
		// from the calendar day to get the day number passed to getTimes.
		double offset = TimeOps.tzOffsetInDays() + TimeOps.dstOffsetInDays(cal2) + 0.5;
		double my_jd = DateOps.calendarToDay(cal2) - offset;
		TimePair pr = RiseSet.getTimes(1, my_jd, obs, new PlanetData());

		// pr.a and pr.b are day fractions. Settings.TimeZoneOffset() is in hours, so dividing by
		// 24 converts it. With an offset of 8, 0.8 becomes 1.1333, which the wrap below turns into
		// 0.1333.
		double lunarTimeRise = pr.a+Settings.TimeZoneOffset()/24.0;
		double lunarTimeSet  = pr.b+Settings.TimeZoneOffset()/24.0;

		// One wrap into [0, 1); a value more than a whole day out of range is not fully corrected.
		if (lunarTimeRise >= 1) {
			lunarTimeRise -= 1;
		} else if (lunarTimeRise < 0) {
			lunarTimeRise += 1;
		}

		if (lunarTimeSet >= 1) {
			lunarTimeSet -= 1;
		} else if (lunarTimeSet < 0) {
			lunarTimeSet += 1;
		}

		// The "---" branch is reached only when a value is still negative after the wrap, meaning
		// it was below -1 before it.
		if (lunarTimeRise >= 0) {
			moonRise = TimeOps.formatTime(lunarTimeRise);
		} else {
			moonRise = "---";
		}
		if (lunarTimeSet >= 0) {
			moonSet = TimeOps.formatTime(lunarTimeSet);
		} else {
			moonSet = "---";
		}
		// Fixed English text regardless of Settings.lang.
		moon_riseset = ("Moon Rises "+moonRise)+(" Moon Sets "+ moonSet)+"\n";
		
	}
	
	/**
	 * Same steps as moonRiseSet with event code 0, filling sunRise, sunSet and sun_riseset.
	 */
	public void sunRiseSet() {
		ObsInfo obs = new ObsInfo(new Latitude(latitude), new Longitude(longitude));
		GregorianCalendar cal2 = new GregorianCalendar();

		double offset = TimeOps.tzOffsetInDays() + TimeOps.dstOffsetInDays(cal2) + 0.5;
		double my_jd = DateOps.calendarToDay(cal2) - offset;
		TimePair pr = RiseSet.getTimes(0, my_jd, obs, new PlanetData());

		double sunTimeRise = pr.a+Settings.TimeZoneOffset()/24.0;
		double sunTimeSet  = pr.b+Settings.TimeZoneOffset()/24.0;

		if (sunTimeRise >= 1) {
			sunTimeRise -= 1;
		} else if (sunTimeRise < 0) {
			sunTimeRise += 1;
		}

		if (sunTimeSet >= 1) {
			sunTimeSet -= 1;
		} else if (sunTimeSet < 0) {
			sunTimeSet += 1;
		}

		if (sunTimeRise >= 0) {
			sunRise = TimeOps.formatTime(sunTimeRise);
		} else {
			sunRise = "---";
		}
		if (sunTimeSet >= 0) {
			sunSet = TimeOps.formatTime(sunTimeSet);
		} else {
			sunSet = "---";
		}
		sun_riseset = ("Sun Rises "+sunRise)+(" Sun Sets " + sunSet)+"\n";
		
	}
	
    /**
     * Same steps with event code 2, filling civilTwiB and civilTwiE but no summary string.
     */
    public void civilTwilight() {
        ObsInfo obs = new ObsInfo(new Latitude(latitude), new Longitude(longitude));
        GregorianCalendar cal2 = new GregorianCalendar();

        double offset = TimeOps.tzOffsetInDays() + TimeOps.dstOffsetInDays(cal2) + 0.5;
        double my_jd = DateOps.calendarToDay(cal2) - offset;
        TimePair pr = RiseSet.getTimes(2, my_jd, obs, new PlanetData());

        double civilTwiTimeRise = pr.a+Settings.TimeZoneOffset()/24.0;
        double civilTwiTimeSet  = pr.b+Settings.TimeZoneOffset()/24.0;

        if (civilTwiTimeRise >= 1) {
            civilTwiTimeRise -= 1;
        } else if (civilTwiTimeRise < 0) {
            civilTwiTimeRise += 1;
        }

        if (civilTwiTimeSet >= 1) {
            civilTwiTimeSet -= 1;
        } else if (civilTwiTimeSet < 0) {
            civilTwiTimeSet += 1;
        }

        if (civilTwiTimeRise >= 0) {
            civilTwiB = TimeOps.formatTime(civilTwiTimeRise);
        } else {
            civilTwiB = "---";
        }
        if (civilTwiTimeSet >= 0) {
            civilTwiE = TimeOps.formatTime(civilTwiTimeSet);
        } else {
            civilTwiE = "---";
        }

    }
    
    /**
     * Same steps with event code 3, filling nauticTwiB and nauticTwiE.
     */
    public void nauticTwilight() {
        ObsInfo obs = new ObsInfo(new Latitude(latitude), new Longitude(longitude));
        GregorianCalendar cal2 = new GregorianCalendar();
        
        double offset = TimeOps.tzOffsetInDays() + TimeOps.dstOffsetInDays(cal2) + 0.5;
        double my_jd = DateOps.calendarToDay(cal2) - offset;
        TimePair pr = RiseSet.getTimes(3, my_jd, obs, new PlanetData());

        double nauticTwiTimeRise = pr.a+Settings.TimeZoneOffset()/24.0;
        double nauticTwiTimeSet  = pr.b+Settings.TimeZoneOffset()/24.0;

        if (nauticTwiTimeRise >= 1) {
        	nauticTwiTimeRise -= 1;
        } else if (nauticTwiTimeRise < 0) {
        	nauticTwiTimeRise += 1;
        }

        if (nauticTwiTimeSet >= 1) {
        	nauticTwiTimeSet -= 1;
        } else if (nauticTwiTimeSet < 0) {
        	nauticTwiTimeSet += 1;
        }

        if (nauticTwiTimeRise >= 0) {
            nauticTwiB = TimeOps.formatTime(nauticTwiTimeRise);
        } else {
            nauticTwiB = "---";
        }
        if (nauticTwiTimeSet >= 0) {
            nauticTwiE = TimeOps.formatTime(nauticTwiTimeSet);
        } else {
            nauticTwiE = "---";
        }

    }
    
    /**
     * Same steps with event code 4, filling astroTwiB and astroTwiE.
     */
    public void astroTwilight() {
        ObsInfo obs = new ObsInfo(new Latitude(latitude), new Longitude(longitude));
        GregorianCalendar cal2 = new GregorianCalendar();

        double offset = TimeOps.tzOffsetInDays() + TimeOps.dstOffsetInDays(cal2) + 0.5;
        double my_jd = DateOps.calendarToDay(cal2) - offset;
        TimePair pr = RiseSet.getTimes(4, my_jd, obs, new PlanetData());

        double astroTwiTimeRise = pr.a+Settings.TimeZoneOffset()/24.0;
        double astroTwiTimeSet  = pr.b+Settings.TimeZoneOffset()/24.0;

        if (astroTwiTimeRise >= 1) {
        	astroTwiTimeRise -= 1;
        } else if (astroTwiTimeRise < 0) {
        	astroTwiTimeRise += 1;
        }

        if (astroTwiTimeSet >= 1) {
        	astroTwiTimeSet -= 1;
        } else if (astroTwiTimeSet < 0) {
        	astroTwiTimeSet += 1;
        }

        if (astroTwiTimeRise >= 0) {
            astroTwiB = TimeOps.formatTime(astroTwiTimeRise);
        } else {
            astroTwiB = "---";
        }
        if (astroTwiTimeSet >= 0) {
            astroTwiE = TimeOps.formatTime(astroTwiTimeSet);
        } else {
            astroTwiE = "---";
        }

    }
	
	/**
	 * Uses the date captured at construction. With "en" nothing follows the day, otherwise "日 - "
	 * does.
	 */
	public String toStringDate() {
		String result = "";
		result += year+(Settings.lang.equals("en")?"-":"年");
		result += month+(Settings.lang.equals("en")?"-":"月");
		result += day+(Settings.lang.equals("en")?"":"日 - ");
		return result;
	}
	
	/**
	 * Moves cal itself, so shifts add up across calls, while the year, month and day fields stay
	 * unchanged.
	 */
	public String toStringDate(int hour) {
		cal.add(Calendar.HOUR_OF_DAY, hour);
		String result = "";
		result += Integer.toString(cal.get(Calendar.YEAR))+(Settings.lang.equals("en")?"-":"年");
		result += Integer.toString(cal.get(Calendar.MONTH)+1)+(Settings.lang.equals("en")?"-":"月");
		result += Integer.toString(cal.get(Calendar.DAY_OF_MONTH))+(Settings.lang.equals("en")?"":"日");
		return result;
	}
	
	/**
	 * The first half of the cycle (age up to 14.7655 days) uses waxing labels phase_1 to phase_3,
	 * and the second half uses phase_7 to phase_5. Below 1% is phase_0 and 99% or more is phase_4,
	 * matching PhaseIllumination's indices. For example, age 20 at 70% gives phase_5.
	 */
	public String toStringIllumination(Context ctx) {
		Resources res = ctx.getResources();
		String phase = "";
		if (lunarage <= 14.7655) {
		      if(illumination < 1) {
		    	  phase = res.getString(R.string.phase_0);
		      } else if(illumination < 49) {
		    	  phase = res.getString(R.string.phase_1);
		      } else if(illumination < 51) {
		    	  phase = res.getString(R.string.phase_2);
		      } else if(illumination < 99) {
		    	  phase = res.getString(R.string.phase_3);
		      } else {
		      	  phase = res.getString(R.string.phase_4);
		      }	    	  	  
		   } else {
		      if(illumination < 1) {
	    	  phase = res.getString(R.string.phase_0);
		      } else if(illumination < 49) {
		    	  phase = res.getString(R.string.phase_7);
		      } else if(illumination < 51) {
		    	  phase = res.getString(R.string.phase_6);
		      } else if(illumination < 99) {
		    	  phase = res.getString(R.string.phase_5);
		      } else {
		      	  phase = res.getString(R.string.phase_4);
		      }
		   }
		return phase;
	}
	@Override
	public String toString() {
		String phase = "";
		if(lunarage < 1.84566) {
			phase = "朔月 (New Moon)\n";
		} else if(lunarage < 5.53699) {
			phase = "娥眉月 (Waxing Crescent Moon)\n";
		} else if(lunarage < 9.22831) {
			phase = "上弦月 (First Quarter Moon)\n";
		} else if(lunarage < 12.91963) {
			phase = "盈凸月 (Waxing Gibbous Moon)\n";
		} else if(lunarage < 16.61096) {
			phase = "望月 (Full Moon)\n";
		} else if(lunarage < 20.30228) {
			phase = "虧凸月 (Waning Gibbous Moon)\n";
		} else if(lunarage < 23.99361) {
			phase = "下弦月(Last Quarter Moon)\n";
		} else if(lunarage < 27.68493) {
			phase = "殘月 (Waning Crescent Moon)\n";
		} else {
			phase = "朔月 (New Moon)\n";
		}
		return phase;
	}
	
	/**
	 * Index 0 to 7 chosen by illumination, with direction set by lunar age. The 49–51% band is the
	 * quarter: 2 while waxing, 6 while waning.
	 */
	public int PhaseIllumination() {
		   int result;
		   if (lunarage <= 14.7655) {
		      if(illumination < 1) {
		         result = 0;
		      } else if(illumination < 49) {
		         result = 1;
		      } else if(illumination < 51) {
		         result = 2;
		      } else if(illumination < 99) {
		         result = 3;
		      } else {
		         result = 4;
		      }	    	  	  
		   } else {
		      if(illumination < 1) {
		         result = 0;
		      } else if(illumination < 49) {
		         result = 7;
		      } else if(illumination < 51) {
		         result = 6;
		      } else if(illumination < 99) {
		         result = 5;
		      } else {
		         result = 4;
		      }
		   }
		   return result;
		}
	
	/**
	 * Uses the same age boundaries as toString. Ages of 27.68493 or more match no branch and keep
	 * the initial 0.
	 */
	public int Phase() {
		int phase = 0;
		if(lunarage < 1.84566) {
			// new Moon
			phase = 0;
		} else if(lunarage < 5.53699) {
			// Waxing Crescent Moon
			phase = 1;
		} else if(lunarage < 9.22831) {
			// First Quarter Moon
			phase = 2;
		} else if(lunarage < 12.91963) {
			// Waxing Gibbous Moon
			phase = 3;
		} else if(lunarage < 16.61096) {
			// Full Moon
			phase = 4;
		} else if(lunarage < 20.30228) {
			// Waning Gibbous Moon
			phase = 5;
		} else if(lunarage < 23.99361) {
			// Last Quarter Moon
			phase = 6;
		} else if(lunarage < 27.68493) {
			// Waning Crescent Moon
			phase = 7;
		}
		return phase;
		}
	
}
