package com.ixdetix.gpsweather.dp.classes;

/**
 * One row of the all_cities table, every column kept as trimmed text.
 */
public class AllCitiesData {
    public String row_id;
    public String city_name;
    public String city_latitude;
    public String city_longitude;
    public String state_id;
    public String state_code;
    public String state_name;
    public String country_id;
    public String country_code;
    public String country_name;
}
