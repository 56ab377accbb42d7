// Stand-in for the Google Maps SDK, built by this project; draws no map, keeps markers and camera in memory.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the markers, camera and map type it is given. Camera changes apply at once
 * (no animation). A tap on the fragment's view reaches the click listener as a LatLng.
 */
public class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
    private int mapType = MAP_TYPE_NORMAL;
    private OnMapClickListener onMapClickListener;

    GoogleMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition());
        markers.add(marker);
        return marker;
    }

    public void clear() {
        markers.clear();
    }

    /** The markers on the map now, oldest first (for tests: there is nothing drawn to look at). */
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    public void animateCamera(CameraUpdate update) {
        cameraPosition = update.applyTo(cameraPosition);
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** There is no location layer to draw, so nothing is kept. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    /**
     * A tap at (x, y) px on a view of the given size. Simple linear projection around the camera
     * target (which is at the view's centre): at zoom z the world is 256 * 2^z dp wide for 360
     * degrees, the same scale north-south; bearing and tilt are ignored.
     */
    void onTap(float x, float y, int width, int height, float density) {
        if (onMapClickListener == null) {
            return;
        }
        double degreesPerPixel = 360.0 / (256.0 * Math.pow(2, cameraPosition.zoom) * density);
        LatLng target = cameraPosition.target;
        double latitude = target.latitude - (y - height / 2f) * degreesPerPixel;
        double longitude = target.longitude + (x - width / 2f) * degreesPerPixel;
        onMapClickListener.onMapClick(new LatLng(latitude, longitude));
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }
}
