package com.ixdetix.gpsweather.dp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.ixdetix.gpsweather.dp.helper.Satellite;
import com.ixdetix.gpsweather.dp.models.FinderModel;

/**
 * Shared base that sets the static location manager and magnetic sensor on every onCreate. The
 * most recently created activity therefore overwrites them for all others.
 */
public class BaseActivity extends AppCompatActivity {

    public final static String MESSAGE_SELECTED_SATELLITE = "MESSAGE_SELECTED_SATELLITE";
    public final static String _MESSAGE_LATITUDE = "MESSAGE_LATITUDE";
    public final static String _MESSAGE_LONGITUDE = "MESSAGE_LONGITUDE";

    public static Satellite selected_sat =null;

    public static LocationManager _locationManager  = null;
    protected Sensor sensor_accelometer = null;
    public static Sensor sensor_magnetfield = null;
    protected SensorManager sensorManager = null;
    public FinderModel finderModel;

    @SuppressLint("MissingPermission")
    @Override
    public void  onCreate(Bundle savedInstance){
        super.onCreate(savedInstance);

        _locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        sensor_magnetfield = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        sensor_accelometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Location loc = null;
        // Without location permission this throws. loc then stays null and FinderModel receives
        // null.
        try {
            loc = _locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }catch(SecurityException e){
        }

        // Hides any theme action bar. Subclasses may install a toolbar afterwards.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        finderModel = new FinderModel(loc);
    }
}
