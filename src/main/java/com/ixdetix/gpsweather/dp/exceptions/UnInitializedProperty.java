package com.ixdetix.gpsweather.dp.exceptions;

/**
 * Thrown when a value is read before it has been set; the message names the property.
 */
public class UnInitializedProperty extends Exception {

    public UnInitializedProperty(String property) {
        super(property);
    }
}
