package com.elsato.AstroLib;

/**
 * Rise, set and twilight times of the Sun and the Moon for one day at one place
 */
public class RiseSet
{
    /**
     * Given for an event that does not happen that day; below -1, so one wrap leaves it negative
     */
    static final double NONE = -2;
    /**
     * Hourly samples; a rise and a set within one step give no sign change and are not found.
     */
    static final int STEPS = 24;

    /**
     * @param kind 0 Sun rise and set, 1 Moon rise and set, 2, 3, 4 start and end of civil,
     *             nautical and astronomical twilight
     * @param jd julian day (UT) at which the day starts
     * @param obs the observer's place
     * @param pd working data for the body
     *
     * @return a the rise (or the start of twilight), b the set (or its end), each as a fraction of
     * the day from jd, or NONE
     */
    static
    public TimePair getTimes(int kind, double jd, ObsInfo obs, PlanetData pd)
    {
        // NONE marks not found; each value is kept at its first crossing only.
        TimePair times = new TimePair(NONE, NONE);
        // Samples run from jd to jd + 1, 25 in all.
        double before = height(kind, jd, obs, pd);
        for (int i = 1; i <= STEPS; i++) {
            double after = height(kind, jd + (double) i / STEPS, obs, pd);
            // An upward sign change is a rise and a downward one a set; a set earlier than the
            // rise is returned as found.
            if (before < 0 && after >= 0 && times.a == NONE) {
                times.a = crossing(kind, jd, (i - 1.0) / STEPS, (double) i / STEPS, true, obs, pd);
            } else if (before >= 0 && after < 0 && times.b == NONE) {
                times.b = crossing(kind, jd, (i - 1.0) / STEPS, (double) i / STEPS, false, obs, pd);
            }
            before = after;
        }
        return times;
    }

    /**
     * Bisects [from, to], in which the body's height crosses zero upward when rising, else
     * downward, down to a few seconds.
     */
    static double crossing(int kind, double jd, double from, double to, boolean rising, ObsInfo obs, PlanetData pd)
    {
        // 12 halvings of a 1/24-day step leave 1/98304 day, under a second.
        for (int i = 0; i < 12; i++) {
            double mid = (from + to) / 2;
            // Rising, a negative midpoint puts the crossing later, so the lower bound moves;
            // setting reverses this.
            if ((height(kind, jd + mid, obs, pd) < 0) == rising) {
                from = mid;
            } else {
                to = mid;
            }
        }
        return (from + to) / 2;
    }

    /**
     * @return the body's altitude above the altitude of its event, in radians, at jd
     */
    static double height(int kind, double jd, ObsInfo obs, PlanetData pd)
    {
        try {
            // pd is overwritten at every sample, so one PlanetData cannot serve two calls at once.
            pd.calc(kind, jd);
        } catch (NoInitException e) {
            throw new IllegalStateException(e);
        }
        double lat = obs.latitude.radians;
        // Local hour angle, east longitude positive; cos takes it unreduced.
        double hourAngle = AstroOps.greenwichSiderealTime(jd) + obs.longitude.radians
            - pd.rightAscension;
        double altitude = Math.asin(Math.sin(lat) * Math.sin(pd.declination)
            + Math.cos(lat) * Math.cos(pd.declination) * Math.cos(hourAngle));
        // Zero exactly at the event, so its sign change marks it.
        return altitude - pd.eventAltitude;
    }
}
