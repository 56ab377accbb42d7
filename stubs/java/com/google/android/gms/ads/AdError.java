// Stand-in for the Google Mobile Ads SDK, built by this project; never fills an ad.
package com.google.android.gms.ads;

/**
 * The app reads nothing from an error, so none of it is kept.
 */
public class AdError {

    public AdError(int code, String message, String domain) {
    }
}
