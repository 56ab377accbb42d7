package com.ixdetix.gpsweather.dp.classes;

import android.graphics.Bitmap;

/**
 * One 3-hour forecast entry. Values are kept as display text, as they are stored in
 * weather_forecast; weather_image is the icon decoded for weatherIcon.
 */
public class ForecastWeatherData {
    public int row_id;

    public String date_time;
    public String forecast_date;
    public String forecast_time;
    public String forecast_date_time;
    public String forecast_visibility;
    public String weatherMainDescription;
    public String weatherSubDescription;
    public String weatherIcon;
    public String temperature_celsius;
    public String temperature_feels_like_celsius;
    public String temperature_min_celsius;
    public String temperature_max_celsius;
    public String pressure;
    public String humidity;
    public String windDegree;
    public String windSpeed;
    public String windDirection;
    public Bitmap weather_image;
}
