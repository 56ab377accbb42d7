package com.ixdetix.gpsweather.dp.exceptions;

/**
 * Thrown when no location provider is enabled or location access is refused.
 */
public class PositionRequestNotPossible extends Exception {

    public PositionRequestNotPossible() {
        super();
    }
}
