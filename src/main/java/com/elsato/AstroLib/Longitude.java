package com.elsato.AstroLib;

/**
 * A geographic longitude, east positive
 */
public class Longitude
{
    final double radians;

    public Longitude(double degrees)
    {
        // Any degree value is taken as given, east positive; RiseSet adds it to Greenwich sidereal
        // time.
        radians = Math.toRadians(degrees);
    }
}
