package com.elsato.AstroLib;

/**
 * Lunar phase calculations
 */
public class LunarCalc
{
    /**
     * Mean length of the synodic month in days
     */
    public static final double SYNODIC_MONTH = 29.530588861;

    public LunarCalc()
    {
    }

    /**
     * @param jd julian day
     *
     * @return days since the last new Moon, 0 <= age < 29.53
     */
    static
    public double ageOfMoonInDays(double jd)
    {
        // Step back by the Moon's elongation from the Sun, then correct the guess until the
        // elongation at the new Moon is zero.
        double newMoon = jd;
        // Six rounds; the first steps back by the whole elongation, later ones take an elongation
        // over PI as negative so the guess may move forward.
        for (int i = 0; i < 6; i++) {
            double e = elongation(newMoon);
            if (i > 0 && e > Math.PI) {
                e -= 2 * Math.PI;
            }
            // Elongation as a share of a synodic month: PI steps back 14.77 days.
            newMoon -= e / (2 * Math.PI) * SYNODIC_MONTH;
        }
        // Java % keeps the sign of jd - newMoon, so a negative remainder is lifted by one month.
        double age = (jd - newMoon) % SYNODIC_MONTH;
        return age < 0 ? age + SYNODIC_MONTH : age;
    }

    /**
     * @return the Moon's longitude less the Sun's, in radians, 0 <= e < 2 PI
     */
    static double elongation(double jd)
    {
        // A new Lunar on each call shares no state; after calcAllLEs the NoInitException cannot
        // arise and is rethrown unchecked.
        Lunar moon = new Lunar();
        LocationElements le = new LocationElements();
        try {
            moon.calcAllLEs(le, AstroOps.toJulianCenturies(jd));
            return AstroOps.normalizeRadians(le.longitude - moon.getSunLongitude());
        } catch (NoInitException e) {
            throw new IllegalStateException(e);
        }
    }
}
