package com.elsato.AstroLib;

/**
 * A date on the Julian day scale; the default one is the epoch J2000.0 (2000-01-01 12:00 TT).
 */
public class AstroDate
{
    private final double jd;

    public AstroDate()
    {
        // Julian day of J2000.0; the tests subtract it and divide by 36525 to get centuries.
        jd = 2451545.0;
    }

    /**
     * @return the Julian day of this date
     */
    public double jd()
    {
        return jd;
    }
}
