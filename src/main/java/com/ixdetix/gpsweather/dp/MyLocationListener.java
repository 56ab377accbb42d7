/*
 * Logs the longitude, latitude and altitude of each location update at debug level under the "gps"
 * tag.
 */
package com.ixdetix.gpsweather.dp;

import android.location.Location;
import android.location.LocationListener;
import android.util.Log;

public class MyLocationListener implements LocationListener {
    @Override
    public void onLocationChanged(Location loc) {
        Log.d("gps", "long: " + loc.getLongitude()
                + ", lat: " + loc.getLatitude()
                + ", alt: " + loc.getAltitude());
    }
}
