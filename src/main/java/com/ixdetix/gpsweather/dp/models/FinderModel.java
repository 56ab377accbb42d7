/*
 * Keeps the observer's position, a chosen satellite and the device's compass heading together, and
 * reports each change to registered listeners through modelChanged. Location updates go through
 * setPosition, which rebuilds the SatellitePosition from the current satellite and position;
 * satellite azimuth and elevation are read from that object. Accelerometer and magnetometer events
 * are combined into a raw heading, unwrapped across north into a continuous angle, then smoothed
 * by a GlaettungFilter and a moving average. getDifferenzWinkel compares that heading with the
 * satellite azimuth.
 */
package com.ixdetix.gpsweather.dp.models;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.ixdetix.gpsweather.dp.BaseActivity;
import com.ixdetix.gpsweather.dp.exceptions.PositionRequestNotPossible;
import com.ixdetix.gpsweather.dp.exceptions.UnInitializedProperty;
import com.ixdetix.gpsweather.dp.filter.GlaettungFilter;
import com.ixdetix.gpsweather.dp.filter.exeptions.WorngGradeExeption;
import com.ixdetix.gpsweather.dp.helper.Position;
import com.ixdetix.gpsweather.dp.helper.Satellite;
import com.ixdetix.gpsweather.dp.helper.SatellitePosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.LinkedList;
import java.util.Queue;

public class FinderModel extends ModelChangeObservable implements SensorEventListener, LocationListener {

    /**
     * Weight of each new sample in the deprecated lowPass: 0.2 moves the output a fifth of the way
     * toward the input.
     */
    final static float ALPHA = 0.2f;
    /**
     * Passed to requestLocationUpdates as the minimum distance in metres (1) and the minimum time
     * in milliseconds (50) between updates.
     */
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 1;
    private static final long MIN_TIME_BW_UPDATES = 50;
    private SatellitePosition _satPosition;
    private Satellite _satellite;
    float[] passed;

    private Position _position;
    /**
     * Heading last announced to listeners, truncated to whole degrees; null until the first full
     * sensor pair arrives, which forces the first notification.
     */
    private Integer _lastAzimuth = null;


    private float[] mLastAccelerometer = new float[3];
    private float[] mLastMagnetometer = new float[3];
    private boolean mLastAccelerometerSet = false;
    private boolean mLastMagnetometerSet = false;
    private float[] rotationMatrix = new float[9];
    private float[] mOrientation = new float[3];
    private int mCurrentAcuracy = 0;

    /**
     * Both filters are built with the argument 3 in the constructor; if that throws, they stay
     * null. Only glaettungFilterAzimut is used by the sensor handlers.
     */
    GlaettungFilter glaettungFilterAzimut;
    GlaettungFilter glaettungFilterMeasuredAzimut;

    /**
     * _lastMeasuredAzimuth holds the latest raw 0–360 heading and stays null until a heading
     * exists; the continuous value starts at 0 and may leave that range once north has been
     * crossed.
     */
    private Float _lastMeasuredAzimuth = null,
            _lastMeasuredContinousAzimuth = 0f;

    /**
     * Net number of crossings through north: +1 per upward wrap and -1 per downward wrap; each
     * unit shifts the continuous heading by 360.
     */
    int _continusMeasuredAzimuthFaktor = 0;
    Queue<Float> avgFilterAzimut = new LinkedList<>();
    private final int AVG_FILER_SIZE = 8;

    /**
     * _position starts at 0,0, so updateSatellitePosition and getPosition have an object before
     * any location arrives. Setting the satellite before the location lets onLocationChanged build
     * the SatellitePosition from the given location right away.
     */
    public FinderModel(Location p, Satellite satellite) {
        super();
        _position = new Position(0.00, 0.00);
        _lastAzimuth = null;

        try {
            glaettungFilterAzimut = new GlaettungFilter(3);
            glaettungFilterMeasuredAzimut = new GlaettungFilter(3);
        } catch (WorngGradeExeption worngGradeExeption) {
            worngGradeExeption.printStackTrace();
        }

        if (satellite != null)
            setSatellite(satellite);

        // Without a location the model stays at 0,0. With one, onLocationChanged runs as if a
        // provider had reported it, firing Position and, when a satellite is set,
        // PositionRelativToSatellite.
        if (p == null) {
            _position = new Position(0.00, 0.00);
        } else
            onLocationChanged(p);
    }

    public FinderModel(Location p) {
        this(p, null);
    }

    public FinderModel() {
        this(null, null);
    }

    /**
     * Registers this object for updates from each enabled provider and seeds the position from a
     * last known fix. Throws PositionRequestNotPossible when neither GPS nor network is enabled,
     * or when a SecurityException is raised because location permission is missing.
     */
    public void startPositionChangeRequests(LocationManager manager) throws PositionRequestNotPossible {
        Location location = null;
        try {
            boolean isGpsEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isNetworkEnabled = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);


           if (!isGpsEnabled && !isNetworkEnabled) {
                throw new PositionRequestNotPossible();
            } else {
                if (isNetworkEnabled) {
                    manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                            MIN_TIME_BW_UPDATES,
                            MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                    if (manager != null) {
                        location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    }
                }
               // When GPS is enabled, its last known fix replaces the network one, even if that
               // GPS fix is null.
               if (isGpsEnabled) {

                    manager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                            MIN_TIME_BW_UPDATES,
                            MIN_DISTANCE_CHANGE_FOR_UPDATES, this);

                    if (manager != null) {
                        location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    }
                }
            }
            // With no last known fix, the position stays unchanged until the first update arrives
            // through onLocationChanged.
            if (location != null)
                setPosition(location);

        } catch (SecurityException e) {
            throw new PositionRequestNotPossible();
        }
    }

    /**
     * Returns the device heading minus the truncated satellite azimuth; for example, a heading of
     * 200 and a satellite at 180.7 give 20. The result is not normalised, so continuous headings
     * above 360 give larger values. Returns 0 when there is no satellite, no SatellitePosition or
     * no heading yet.
     */
    public Integer getDifferenzWinkel() {
        Integer zeroAngle = 0;
        if (getSatellite() != null && _satPosition != null) {
            Integer azimuth;
            try {
                azimuth = getAzimuth();
                if (azimuth != null) {
                    azimuth = azimuth - _satPosition.getAzimut().intValue();
                    return (azimuth);
                }
            } catch (UnInitializedProperty unInitializedProperty) {
            }
        }

        return zeroAngle;
    }

    public Integer getSatelliteAzimut() {
        if (getSatellite() != null && _satPosition != null) {
            // intValue drops the fraction instead of rounding: 180.7 becomes 180.
            return _satPosition.getAzimut().intValue();
        }
        return 0;
    }

    public Integer getElevation() {
        if (getSatellite() != null && _satPosition != null) {
            double el = _satPosition.getElevation();
            // Unlike the azimuth, elevation is rounded: 30.5 becomes 31.
            return (int) Math.round(el);
        } else {
            return 0;
        }
    }

    /**
     * Smoothing Sensors Data
     * INFO=>Deprecated
     */
    @Deprecated
    public float[] lowPass(float[] input, float[] output) {
        // With a null output, the input array itself is returned; otherwise output is updated in
        // place. Example: output 0 and input 10 give 0 + 0.2 × 10 = 2.
        if (output == null) return input;
        for (int i = 0; i < input.length; i++) {
            output[i] = output[i] + ALPHA * (input[i] - output[i]);
        }
        return output;
    }

    public Float getLastMeasuredContinousAzimuth() {
        return _lastMeasuredContinousAzimuth;
    }

    public Float getLastMeasuredAzimuth() {
        return _lastMeasuredAzimuth;
    }

    public enum Durchgang{
        No,
        Positiv,
        Negativ
    }

    /**
     * Must run before _lastMeasuredAzimuth is updated. A jump of more than 180 degrees counts as
     * crossing north. Previous 350 and current 10 give 340, which is Positiv; previous 10 and
     * current 350 give -340, which is Negativ. The first reading crosses nothing.
     */
    public Durchgang nullDurchgang(float currentAzimut)
    {
        if (getLastMeasuredAzimuth() == null)
            return Durchgang.No;
        Float differenz = getLastMeasuredAzimuth() - currentAzimut;
        Durchgang d = Durchgang.No;
        if(Math.abs(differenz) <= 180)
        {
            //Kein Durchgang durch null!
        }
        else if(Math.signum(differenz) > 0)
        {
                d = Durchgang.Positiv;
        }
        else
        {
                d = Durchgang.Negativ;
        }

        return(d);
    }

    public Float getRawMeasuredAzimuthInDegrees(SensorEvent event)
    {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Values are copied because the event object belongs to the framework. Until both
            // sensors have reported, there is no azimuth.
            mLastAccelerometer = event.values.clone();
            mLastAccelerometerSet = true;
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            mLastMagnetometer = event.values.clone();
            mLastMagnetometerSet = true;
        }

        if(!mLastAccelerometerSet || !mLastMagnetometerSet)
            return null;

        // Fresh arrays on each call keep this method independent of the rotationMatrix and
        // mOrientation fields used by oldonSensorChanged.
        float[] orienData = new float[3];
        float[] rot = new float[9];

        SensorManager.getRotationMatrix(rot, null, mLastAccelerometer, mLastMagnetometer);
        SensorManager.getOrientation(rot, orienData);

        // orienData[0] is the azimuth in radians between -π and π; adding 360 degrees and taking
        // the remainder maps it into the range 0 up to but excluding 360, so -90 becomes 270.
        return ((float) (Math.toDegrees(orienData[0]) + 360) % 360);
    }

    /**
     * Moving average over recent values. The head is removed only when the queue already holds
     * more than AVG_FILER_SIZE entries before the add, so it holds up to 9; the first call returns
     * its input unchanged.
     */
    private Float calcAvgFilterCurrentAzimuth(Float cA)
    {
        if(avgFilterAzimut.size() > AVG_FILER_SIZE)
        {
            avgFilterAzimut.remove();
        }
        avgFilterAzimut.add(cA);

        Float sum = 0f;
        for (Float currentAzimuth: avgFilterAzimut) {
            sum = sum + currentAzimuth;
        }

        return (sum / avgFilterAzimut.size());
    }

    /**
     * Turns a raw 0–360 heading into a continuous one by adding 360 per net north crossing.
     * Example: 350 then 10 gives Positiv, factor 1 and result 370; 350 again then gives Negativ,
     * factor 0 and result 350. The result is also stored as _lastMeasuredContinousAzimuth.
     */
    public float calculateContinusMeasuredAzimuth(Durchgang durchgang, float value)
    {
        Float corrected;
        Float calc;

        switch (durchgang)
        {
            case Positiv:
                _continusMeasuredAzimuthFaktor ++;
                break;
            case Negativ:
                _continusMeasuredAzimuthFaktor--;
        }

        // calc is 1 whenever the factor is zero or positive, the only case in which it is used, so
        // the else branch reduces to value plus factor × 360.
        calc = Math.signum(_continusMeasuredAzimuthFaktor) == 0 ? 1 : Math.signum(_continusMeasuredAzimuthFaktor);

        // With a negative factor, the heading drops below zero: factor -1 and value 350 give -10.
        if(_continusMeasuredAzimuthFaktor < 0)
        {
            corrected = value - Math.abs(_continusMeasuredAzimuthFaktor) * 360.0f;
        }
        else
        {
            corrected = value * calc + _continusMeasuredAzimuthFaktor * 360.0f;
        }
        _lastMeasuredContinousAzimuth = corrected;
        return(corrected);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        Float currentAzimuth = getRawMeasuredAzimuthInDegrees(event);

        if(currentAzimuth != null)
        {
           // nullDurchgang compares against the previous raw heading, so _lastMeasuredAzimuth may
           // only be updated after it.
           calculateContinusMeasuredAzimuth(nullDurchgang(currentAzimuth), currentAzimuth);
           _lastMeasuredAzimuth = currentAzimuth;

           //Nutze Glättungsfilter
            Float gefilterterWert = calcAvgFilterCurrentAzimuth(glaettungFilterAzimut.filter(getLastMeasuredContinousAzimuth()));

            // The smoothed value replaces the unsmoothed continuous heading written a step
            // earlier, so the getters and getAzimuth see the filtered angle.
            _lastMeasuredContinousAzimuth = gefilterterWert;

            if (_lastAzimuth == null) {
                _lastAzimuth = _lastMeasuredContinousAzimuth.intValue();
                modelChanged(WhatHasChanged.MageticPosition);
            } else if (_lastMeasuredContinousAzimuth.floatValue() != _lastAzimuth.intValue()) {
                _lastAzimuth = _lastMeasuredContinousAzimuth.intValue();
                modelChanged(WhatHasChanged.MageticPosition);
            }
        }
    }

    /**
     * A full "orientation" report was received from the device sensors.
     *
     * @param event the event that happened.
     */
    @Deprecated
    public void oldonSensorChanged(SensorEvent event) {

        // Pairs the sensors the same way but smooths the raw 0–360 heading without north
        // unwrapping, writes the shared rotationMatrix and mOrientation fields, and ignores any
        // exception.
        try {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                mLastAccelerometer = event.values.clone();
                mLastAccelerometerSet = true;
            } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                mLastMagnetometer = event.values.clone();
                mLastMagnetometerSet = true;
            }
            if (mLastAccelerometerSet && mLastMagnetometerSet) {
                SensorManager.getRotationMatrix(rotationMatrix, null, mLastAccelerometer, mLastMagnetometer);
                SensorManager.getOrientation(rotationMatrix, mOrientation);
                float currentAzimuth = (float) (Math.toDegrees(mOrientation[0]) + 360) % 360;
                currentAzimuth = calcAvgFilterCurrentAzimuth(glaettungFilterAzimut.filter(Float.valueOf(currentAzimuth)));
                if (_lastAzimuth == null) {
                    _lastAzimuth = (int) currentAzimuth;
                    modelChanged(WhatHasChanged.MageticPosition);
                }
                else if (currentAzimuth != _lastAzimuth)
                {
                    _lastAzimuth = (int) currentAzimuth;
                    modelChanged(WhatHasChanged.MageticPosition);
                }
            }
        } catch (Exception error) { }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // The accuracy of whichever sensor reported last is stored and announced; the sensor
        // argument is not checked.
        mCurrentAcuracy = accuracy;
        modelChanged(WhatHasChanged.Accuracy);
    }

    @Override
    public void onLocationChanged(Location location) {
        Log.d("Pos ", location.toString());
        // setPosition already rebuilds the SatellitePosition and fires Position. The block below
        // rebuilds it again and also fires PositionRelativToSatellite, so listeners get two
        // notifications per fix.
        setPosition(location);
        if (this.getSatellite() != null) {
            _satPosition = new SatellitePosition(this.getSatellite(), this.getPosition());
            modelChanged(WhatHasChanged.PositionRelativToSatellite);
        }
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    public Satellite getSatellite() {
        return _satellite;
    }

    public void setSatellite(Satellite satellite) {
        _satellite = satellite;
        // The satellite is always stored, but the SatellitePosition is recomputed and Satellite
        // announced only while GPS is enabled on BaseActivity._locationManager; otherwise
        // _satPosition keeps its previous value or null.
        if(BaseActivity._locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
        {
            updateSatellitePosition();
            modelChanged(WhatHasChanged.Satellite);
        }
    }

    public Position getPosition() {
        return _position.getPosition();
    }

    public void setPosition(Location location) {
        _position = new Position(location);
        updateSatellitePosition();
        modelChanged(WhatHasChanged.Position);
    }

    public void setPosition(Position position) {
        if (position != null) {
            _position = position;
            updateSatellitePosition();
        }
        // Position is announced even when a null argument left the stored position unchanged.
        modelChanged(WhatHasChanged.Position);
    }

    public void setPosition(LatLng latLng) {
        _position = new Position(latLng);
        updateSatellitePosition();
        modelChanged(WhatHasChanged.Position);
    }

    /**
     * Both satellite and position are required; otherwise the previous SatellitePosition, possibly
     * null, stays in place.
     */
    private void updateSatellitePosition() {
        if (_satellite != null && _position != null) {
            _satPosition = new SatellitePosition(_satellite, _position);
        }
    }

    /**
     * Ermittle den Winkel in Grad auf Basis Norden (Nord=0;Ost-=90,Sued=180° West=270°)
     *
     * @return Winkel In Grad angelehnt auf Norden.
     * @throws UnInitializedProperty Null wenn wenn Werte aus SensorManger noch nicht Vorliegenr
     */
    public Integer getAzimuth() throws UnInitializedProperty {

        Integer azimuth = 0;

        // The check is on the raw heading, which is null until both sensors have reported. The
        // returned value is the truncated, smoothed continuous heading, which can lie below 0 or
        // at 360 and above.
        if (getLastMeasuredAzimuth() == null) {
            throw new UnInitializedProperty("_lastAzimuth");
        } else {
            azimuth = getLastMeasuredContinousAzimuth().intValue();
        }

        return (azimuth);
    }

    public int getCurrentAcuracy() {
        return mCurrentAcuracy;
    }
}
