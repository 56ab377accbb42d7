package com.ixdetix.gpsweather.dp;

public class AppHelper {

    public static boolean isService = false;
    public static String BASE_URL = "https://elevation-api.io/api/elevation?points=";
    /**
     * Query parameters are appended directly, so this must end with "?".
     */
    public static String METEO_BASE_URL="https://api.open-meteo.com/v1/elevation?";

}
