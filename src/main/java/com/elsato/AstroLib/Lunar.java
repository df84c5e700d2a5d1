package com.elsato.AstroLib;

/**
 * Position of the Moon from the largest terms of the lunar theory (Meeus, Astronomical Algorithms,
 * ch. 47), good to a few arcminutes, and its phase against the low-precision Sun (ch. 25).
 */
public class Lunar
{
    /**
     * Astronomical unit in km
     */
    static final double AU = 149597870.7;

    // multiples of D, M, M' (and F for latitude) and the coefficients of the longitude (1e-6 deg)
    // and distance (1e-3 km) series
    static final int[][] LR_ARGS = {
        {0, 0, 1, 0}, {2, 0, -1, 0}, {2, 0, 0, 0}, {0, 0, 2, 0}, {0, 1, 0, 0}, {0, 0, 0, 2},
        {2, 0, -2, 0}, {2, -1, -1, 0}, {2, 0, 1, 0}, {2, -1, 0, 0}, {0, 1, -1, 0}, {1, 0, 0, 0},
        {0, 1, 1, 0}
    };
    /**
     * L_COEF and R_COEF pair index by index with LR_ARGS, so all three must stay the same length.
     */
    static final double[] L_COEF = {
        6288774, 1274027, 658314, 213618, -185116, -114332, 58793, 57066, 53322, 45758, -40923,
        -34720, -30383
    };
    static final double[] R_COEF = {
        -20905355, -3699111, -2955968, -569925, 48888, -3149, 246158, -152138, -170733, -204586,
        -129620, 108743, 104755
    };
    static final int[][] B_ARGS = {
        {0, 0, 0, 1}, {0, 0, 1, 1}, {0, 0, 1, -1}, {2, 0, 0, -1}, {2, 0, -1, 1}, {2, 0, -1, -1},
        {2, 0, 0, 1}, {0, 0, 2, 1}
    };
    /**
     * Pairs index by index with B_ARGS; both must stay the same length.
     */
    static final double[] B_COEF = {
        5128122, 280602, 277693, 173237, 55413, 46271, 32573, 17198
    };

    /**
     * The getters throw NoInitException until calcAllLEs has set every field below.
     */
    private boolean init = false;
    private double moonLongitude;
    private double moonLatitude;
    private double moonRadius;
    private double sunLongitude;
    private double sunRadius;

    /**
     * Computes the Moon's geocentric position and the Sun's longitude at T.
     *
     * @param le receives the Moon's longitude, latitude (radians) and distance (km)
     * @param T julian centuries since J2000.0
     */
    public void calcAllLEs(LocationElements le, double T) throws NoInitException
    {
        double lp = Math.toRadians(AstroOps.normalizeDegrees(218.3164477 + 481267.88123421 * T));
        // Order D, M, M', F must match the columns of LR_ARGS and B_ARGS.
        double[] arg = {
            Math.toRadians(AstroOps.normalizeDegrees(297.8501921 + 445267.1114034 * T)),  // D
            Math.toRadians(AstroOps.normalizeDegrees(357.5291092 + 35999.0502909 * T)),   // M
            Math.toRadians(AstroOps.normalizeDegrees(134.9633964 + 477198.8675055 * T)),  // M'
            Math.toRadians(AstroOps.normalizeDegrees(93.2720950 + 483202.0175233 * T))    // F
        };
        // The sums stay in the series' units, 1e-6 degree and 1e-3 km, and are scaled once below.
        double sl = 0, sr = 0, sb = 0;
        for (int i = 0; i < LR_ARGS.length; i++) {
            double a = angle(LR_ARGS[i], arg);
            sl += L_COEF[i] * Math.sin(a);
            sr += R_COEF[i] * Math.cos(a);
        }
        for (int i = 0; i < B_ARGS.length; i++) {
            sb += B_COEF[i] * Math.sin(angle(B_ARGS[i], arg));
        }
        // The periodic sum is scaled to degrees, e.g. the largest term 6288774 is 6.288774
        // degrees.
        moonLongitude = AstroOps.normalizeRadians(lp + Math.toRadians(sl / 1e6));
        moonLatitude = Math.toRadians(sb / 1e6);
        // Constant term in km; sr / 1000 turns 1e-3 km into km, the largest term moving it by up
        // to 20905 km.
        moonRadius = 385000.56 + sr / 1000;

        // The Sun reuses the Moon series' M, so both bodies are taken at the same instant.
        double m = arg[1];
        // c is the Sun's equation of centre in degrees, added to its mean longitude below.
        double c = (1.914602 - 0.004817 * T) * Math.sin(m) + 0.019993 * Math.sin(2 * m)
            + 0.000289 * Math.sin(3 * m);
        sunLongitude = AstroOps.normalizeRadians(Math.toRadians(280.46646 + 36000.76983 * T + c));
        double e = 0.016708634 - 0.000042037 * T;
        // Sun distance in km from eccentricity e and true anomaly M + c; only the phase uses it.
        sunRadius = AU * 1.000001018 * (1 - e * e) / (1 + e * Math.cos(m + Math.toRadians(c)));
        // Set only after every field above, so a getter never returns part of a result.
        init = true;

        // Only the Moon goes into le; the Sun's values are read through getSunLongitude.
        le.longitude = moonLongitude;
        le.latitude = moonLatitude;
        le.radius = moonRadius;
    }

    /**
     * Sum of the multiples of D, M, M', F in radians; sin and cos take it unreduced.
     */
    private static double angle(int[] k, double[] arg)
    {
        return k[0] * arg[0] + k[1] * arg[1] + k[2] * arg[2] + k[3] * arg[3];
    }

    /**
     * @return the Sun's geocentric ecliptic longitude in radians at the last calcAllLEs
     */
    double getSunLongitude() throws NoInitException
    {
        check();
        return sunLongitude;
    }

    /**
     * @return the lit fraction of the Moon's disc, 0 at new Moon to 1 at full Moon
     */
    public double illuminatedFraction() throws NoInitException
    {
        check();
        // psi is the Moon's elongation from the Sun, 0 to PI.
        double psi = Math.acos(Math.cos(moonLatitude) * Math.cos(moonLongitude - sunLongitude));
        // atan2 gives the phase angle in the right quadrant when the denominator turns negative.
        double phaseAngle = Math.atan2(sunRadius * Math.sin(psi),
            moonRadius - sunRadius * Math.cos(psi));
        // Phase angle 0 gives 1 (full Moon) and PI gives 0 (new Moon).
        return (1 + Math.cos(phaseAngle)) / 2;
    }

    /**
     * @return the distance from the Earth's centre to the Moon's in km
     */
    public double getRadius() throws NoInitException
    {
        check();
        return moonRadius;
    }

    private void check() throws NoInitException
    {
        if (!init) {
            throw new NoInitException("Lunar: calcAllLEs has not run");
        }
    }
}
