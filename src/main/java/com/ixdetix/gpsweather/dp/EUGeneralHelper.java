package com.ixdetix.gpsweather.dp;

/**
 * Shared ad settings and flags. The ad unit ids are filled by FireBaseInitializeApp.onCreate from
 * the native library, so they are empty until the application has been created.
 */
public class EUGeneralHelper {

    /**
     * In-app product that removes all ads.
     */
    public static String REMOVE_ADS_PRODUCT_ID = "remove_ads";

    // Filled in this order from the "::"-separated native string.
    public static String ad_mob_pub_id = "";
    public static String ad_mob_app_id = "";
    public static String ad_mob_banner_ad_id = "";
    public static String ad_mob_banner_rectangle_ad_id = "";
    public static String ad_mob_banner_collaps_ad_id = "";
    public static String ad_mob_interstitial_ad_id = "";
    public static String ad_mob_native_ad_id = "";
    public static String ad_mob_open_ads_ad_id = "";

    /**
     * Cleared while the app itself leaves to another screen (share, rate, purchase, interstitial),
     * set again when the user comes back.
     */
    public static boolean is_show_open_ad = false;

    /**
     * Set once the splash ad is gone and the home screen is showing.
     */
    public static boolean is_ad_closed = false;

    /**
     * Set when a screen is opened from home, so its back press tries an interstitial; cleared once
     * one has been shown.
     */
    public static boolean is_show_interstitial_ad = false;
}
