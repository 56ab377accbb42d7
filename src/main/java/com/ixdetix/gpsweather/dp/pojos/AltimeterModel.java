/*
 * Holds latitude, longitude and elevation as strings, all empty by default.
 */
package com.ixdetix.gpsweather.dp.pojos;

public class AltimeterModel {
    public String lat = "";
    public String lon = "";
    public String elevation = "";
}
