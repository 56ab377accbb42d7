// Stand-in for the Google Maps SDK, built by this project; draws no map, keeps markers and camera in memory.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
