package com.elsato.AstroLib;

/**
 * Geocentric ecliptic position of a body: longitude and latitude in radians, distance in km
 */
public class LocationElements
{
    /**
     * Written by Lunar.calcAllLEs; all three are 0 until it runs.
     */
    public double longitude;
    public double latitude;
    public double radius;
}
