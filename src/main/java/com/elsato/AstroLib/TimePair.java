package com.elsato.AstroLib;

/**
 * Two times of one day, such as a rise and a set
 */
public class TimePair
{
    /**
     * From RiseSet, a fraction of the day from its start, or RiseSet.NONE.
     */
    public double a;
    public double b;

    public TimePair(double a, double b)
    {
        this.a = a;
        this.b = b;
    }
}
