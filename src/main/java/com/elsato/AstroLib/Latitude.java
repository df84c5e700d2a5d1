package com.elsato.AstroLib;

/**
 * A geographic latitude, north positive
 */
public class Latitude
{
    final double radians;

    public Latitude(double degrees)
    {
        // Any degree value is taken as given; radians suit the trigonometry in RiseSet.
        radians = Math.toRadians(degrees);
    }
}
