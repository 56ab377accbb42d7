/*
 * Contract for anything that reports an elevation and an azimut as boxed Doubles.
 */
package com.ixdetix.gpsweather.dp.helper;

public interface IFinderPosition {
    Double getElevation();
    Double getAzimut();
}
