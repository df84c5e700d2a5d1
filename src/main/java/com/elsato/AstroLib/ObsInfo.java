package com.elsato.AstroLib;

/**
 * The observer's place on the Earth
 */
public class ObsInfo
{
    /**
     * Kept as passed; RiseSet reads their radians.
     */
    final Latitude latitude;
    final Longitude longitude;

    public ObsInfo(Latitude latitude, Longitude longitude)
    {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
