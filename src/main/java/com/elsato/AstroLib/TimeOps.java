package com.elsato.AstroLib;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Time zone offsets of the device and formatting of day fractions
 */
public class TimeOps
{
    static final double MS_PER_DAY = 86400000.0;

    /**
     * @return the device zone's standard offset from UT, in days (8 h is 0.3333)
     */
    static
    public double tzOffsetInDays()
    {
        // getRawOffset leaves out daylight saving, which dstOffsetInDays adds; 28800000 ms is
        // 0.3333 day.
        return TimeZone.getDefault().getRawOffset() / MS_PER_DAY;
    }

    /**
     * @param cal a date, in the device zone
     *
     * @return the daylight saving offset in force at that date, in days
     */
    static
    public double dstOffsetInDays(GregorianCalendar cal)
    {
        // DST_OFFSET is in ms, 0 where the zone keeps no daylight saving.
        return cal.get(Calendar.DST_OFFSET) / MS_PER_DAY;
    }

    /**
     * @param dayFraction a time as a fraction of a day, 0 <= f < 1
     *
     * @return "HH:MM", rounded to the minute; 0.4333 gives "10:24"
     */
    static
    public String formatTime(double dayFraction)
    {
        // 0.4333 * 1440 = 623.95 rounds to 624, 10:24; % 1440 turns a fraction rounding to 1 into
        // 00:00.
        long minutes = Math.round(dayFraction * 1440) % 1440;
        return String.format("%02d:%02d", minutes / 60, minutes % 60);
    }
}
