package com.ixdetix.gpsweather.dp.weather;

import android.app.Activity;
import android.content.SharedPreferences;

/**
 * The last city searched on the weather screen, kept in that activity's own preferences.
 */
public class CityPreference {

    private static final String KEY_CITY = "city";
    private static final String DEFAULT_CITY = "London";

    private final SharedPreferences prefs;

    public CityPreference(Activity activity) {
        prefs = activity.getPreferences(Activity.MODE_PRIVATE);
    }

    /**
     * The saved city, or London when none has been saved yet.
     */
    public String getCity() {
        return prefs.getString(KEY_CITY, DEFAULT_CITY);
    }

    public void setCity(String city) {
        prefs.edit().putString(KEY_CITY, city).apply();
    }
}
