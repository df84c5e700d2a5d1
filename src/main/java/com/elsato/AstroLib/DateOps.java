package com.elsato.AstroLib;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Conversions between calendar dates and Julian days
 */
public class DateOps
{
    /**
     * Julian day of 1970-01-01 00:00 UT, the start of the system clock
     */
    static final double UNIX_EPOCH_JD = 2440587.5;

    /**
     * @return the current instant as a Julian day, e.g. 2451545.0 at 2000-01-01 12:00 UT
     */
    static
    public double nowToDoubleDay()
    {
        // getTimeInMillis counts UT milliseconds from 1970, so the device zone does not matter;
        // 86400000 ms make one day.
        return UNIX_EPOCH_JD + Calendar.getInstance().getTimeInMillis() / 86400000.0;
    }

    /**
     * Julian day number of the calendar's date: the whole number of the Julian day that starts at
     * noon of that date, e.g. 2451545 for 2000-01-01.
     *
     * @param cal a date in the Gregorian calendar
     *
     * @return julian day number
     */
    static
    public long calendarToDay(GregorianCalendar cal)
    {
        int year = cal.get(Calendar.YEAR);
        DateConversionData data = new DateConversionData(year);
        // Leap years follow the calendar's own rule, so February holds 29 before the months are
        // summed.
        if (cal.isLeapYear(year)) {
            data.monthDays[1] = 29;
        }
        long days = cal.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, so only the months before this one are added; for March,
        // January and February.
        for (int m = 0; m < cal.get(Calendar.MONTH); m++) {
            days += data.monthDays[m];
        }
        // 1721425 is the day number of 31 December of year 0; the Gregorian leap rule adds the
        // leap days of all the years before this one
        long y = year - 1;
        // For 2000-01-01: y = 1999 gives 729635 + 499 - 19 + 4 = 730119, plus 1 day and 1721425
        // makes 2451545.
        return 1721425L + 365 * y + y / 4 - y / 100 + y / 400 + days;
    }
}
