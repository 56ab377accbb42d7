package com.ixdetix.gpsweather.dp.classes;

/**
 * One forecast day as stored ("dd-MMMM-yyyy") and its day, month and year parts.
 */
public class ForecastDateData {
    public String forecast_date;
    public String forecast_day;
    public String forecast_month;
    public String forecast_year;
}
