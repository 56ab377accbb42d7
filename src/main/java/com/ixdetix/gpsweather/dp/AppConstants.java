package com.ixdetix.gpsweather.dp;

import android.app.Activity;

import com.ixdetix.gpsweather.dp.classes.AllCitiesData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Values shared between screens.
 */
public class AppConstants {

    /**
     * Every city of the bundled world-cities database, filled by SplashActivity before the home
     * screen opens. Empty until then.
     */
    public static ArrayList<AllCitiesData> array_world_cities = new ArrayList<>();

    /**
     * Today's date as "dd-MMMM-yyyy" (the day format of the forecast), set by GetCurrentDateTime.
     */
    public static String current_date = "";

    public static void GetCurrentDateTime() {
        current_date = new SimpleDateFormat("dd-MMMM-yyyy", Locale.getDefault()).format(new Date());
    }

    /**
     * Transition for a screen that is being opened.
     */
    public static void overridePendingTransitionEnter(Activity activity) {
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
    }

    /**
     * Transition for a screen that is being closed.
     */
    public static void overridePendingTransitionExit(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.slide_out_right);
    }
}
