package com.ixdetix.gpsweather.dp.exceptions;

/**
 * Thrown when a view is used before it has been initialised.
 */
public class NotInitializesException extends Exception {

    public NotInitializesException() {
        super();
    }
}
