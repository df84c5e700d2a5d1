package com.elsato.AstroLib;

/**
 * Helper methods for astronomical calculations
 */
public class AstroOps
{

    /**
     * Calculate quadrant of an angle in radians
     *
     * @param r angle in radians
     *
     * @return quadrant number, 0, 1, 2 or 3
     */
    static
    public int quadrant(double r)
    {
        // Normalising first maps negative angles into 0 to 3. For example, 3π/4 gives 1.5, which
        // truncates to quadrant 1.
        r = normalizeRadians(r);

        return (int) (r * (2.0 / Math.PI));
    }

    /**
     * Normalizes degree values between 0 and 360
     *
     * @param d a degree value to normalize
     *
     * @return normalized value, 0 <= d < 360
     */
    static
    public double normalizeDegrees(double d)
    {
        // Math.floor, unlike %, wraps negatives upward. For example, -30 gives -30 - (-1)*360 =
        // 330.
        d -= Math.floor(d / 360.0) * 360.0;
        if (d < 0.0) {
            return d + 360.0;
        } else {
            return d;
        }
    }

    /**
     * Normalizes radian values between 0 and 2 PI
     *
     * @param r a radian value to normalize
     *
     * @return normalized value, 0 <= r < 2 PI
     */
    static
    public double normalizeRadians(double r)
    {
        r -= Math.floor(r / (Math.PI * 2.0)) * (Math.PI * 2.0);
        if (r < 0.0) {
            return r + (2.0 * Math.PI);
        } else {
            return r;
        }
    }

    /**
     * Returns number of julian centuries from the reference epoch J2000.0
     *
     * @param jde julian day number in ephemeris time
     *
     * @return julian centuries since J2000.0
     */
    static
    public double toJulianCenturies(double jde)
    {
        // Returns Julian centuries. For example, jde 2488070.0 gives (2488070 - 2451545) / 36525 =
        // 1.0.
        return (jde - 2451545.0) / 36525.0;
    }

    /**
     * Calculate number of fractional days from an hours value
     *
     * @param hours value in hours
     * @return value in fractional number of days
     */
    static
    public double toDays(int hours)
    {
        // Dividing by a double keeps the fraction, so 36 hours gives 1.5 days instead of 1.
        return hours / 24.d;
    }

    /**
     * Calculates Greenwich sidereal time at the specified julian day
     *
     * @param jd julian date, in jde or jd
     *
     * @return greenwich sidereal time in radians
     */
    static
    public double greenwichSiderealTime(double jd)
    {
        // Whole and fractional days are kept apart so the fast 360.98° per day term only
        // multiplies the fraction. The result is not reduced to 0 to 2π.
        double j0 = jd - 2451545.0;
        double t = j0 / 36525.d;
        double intPart = Math.floor(j0);

        // sidereal time in degrees at prime meridian (GMST)
        double c = 280.46061837 + 360.98564736629 * (j0 - intPart)
            + 0.98564736629 * intPart
            + t * t * (0.000387933 - t / 38710000.0);

        // convert to radians
        return Math.toRadians(c);
    }

    /**
     * Calculates the mean obliquity of the ecliptic plane of the earth's orbit
     *
     * @param jce time value; 30000 yields 0
     *
     * @return obliquity in radians
     */
    static
    public double meanObliquity(double jce)
    {
        double mean_obleclip_arcsec = 0.d;

        // Polynomial coefficients, in hundredths of an arcsecond
        double[] obli_k = {
            -468093.0,
            -155.0,
            199925.0,
            -5138.0,
            -24967.0,
            -3905.0,
            712.0, 2787.0, 579.0, 245.0
        };
        // Input value for which no obliquity is calculated
        final double NO_VALUE = 30000.0;

        double u;
        double thbl;
        int i;

        // When jce equals NO_VALUE the method returns 0.
        if (jce != NO_VALUE) {
            // Base variable of the polynomial
            thbl = jce / 100.d;
            u = thbl;
            // Constant term, in arcsec
            mean_obleclip_arcsec = 84381.448;
            // u starts at thbl, so coefficient i multiplies thbl to the power i+1. The division by
            // 100 turns hundredths into arcseconds. For example, jce = 0 leaves 84381.448 arcsec,
            // which is 23.4393 degrees.
            for (i = 0; i < 10; i++) {
                mean_obleclip_arcsec += obli_k[i] * u / 100.d;
                u *= thbl;
            }
            // convert to degrees, from arcsec, then to radians
            mean_obleclip_arcsec = Math.toRadians(mean_obleclip_arcsec / 3600.d);
        }

        return mean_obleclip_arcsec;
    }

}
