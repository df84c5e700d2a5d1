package com.elsato.AstroLib;

/**
 * Working data of a body for rise and set: its apparent place at one instant and the altitude its
 * centre has when it rises or sets.
 */
public class PlanetData
{
    /**
     * The Moon's kind, as RiseSet.getTimes takes it; the other kinds are the Sun's
     */
    static final int MOON = 1;
    /**
     * Altitude of the Sun's centre at each kind's event, in degrees; the Moon's depends on its
     * distance
     */
    static final double[] SUN_ALTITUDES = {-0.8333, 0, -6, -12, -18};

    double rightAscension;
    double declination;
    double eventAltitude;

    public PlanetData()
    {
    }

    /**
     * Sets the body's right ascension, declination and event altitude (radians) at jd.
     */
    void calc(int kind, double jd) throws NoInitException
    {
        double t = AstroOps.toJulianCenturies(jd);
        Lunar moon = new Lunar();
        LocationElements le = new LocationElements();
        moon.calcAllLEs(le, t);
        // The Sun's ecliptic latitude is taken as zero.
        double lon = moon.getSunLongitude(), lat = 0;
        // kind indexes SUN_ALTITUDES, so it must be 0 to 4; the Moon's entry is replaced below.
        eventAltitude = Math.toRadians(SUN_ALTITUDES[kind]);
        if (kind == MOON) {
            lon = le.longitude;
            lat = le.latitude;
            // refraction and semi-diameter less the horizontal parallax
            double parallax = Math.asin(6378.14 / le.radius);
            // At 385000 km the parallax is 0.9492 degrees, giving 0.6905 - 0.5667 = 0.1238
            // degrees.
            eventAltitude = 0.7275 * parallax - Math.toRadians(0.5667);
        }
        double obl = AstroOps.meanObliquity(t);
        // Ecliptic to equatorial; atan2 keeps right ascension in its quadrant, -PI to PI.
        rightAscension = Math.atan2(Math.sin(lon) * Math.cos(obl) - Math.tan(lat) * Math.sin(obl),
            Math.cos(lon));
        declination = Math.asin(Math.sin(lat) * Math.cos(obl)
            + Math.cos(lat) * Math.sin(obl) * Math.sin(lon));
    }
}
