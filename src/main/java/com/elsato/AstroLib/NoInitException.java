package com.elsato.AstroLib;

/**
 * Thrown when a value is asked for before the calculation that gives it has run
 */
public class NoInitException extends Exception
{
    /**
     * Checked, so each caller of Lunar's getters must catch or declare it.
     */
    public NoInitException(String message)
    {
        super(message);
    }
}
