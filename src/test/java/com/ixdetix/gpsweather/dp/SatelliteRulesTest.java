/*
 * Checks, under Robolectric, the math behind the satellite finder and the satellite picker. It
 * covers the continuous magnetic azimuth FinderModel keeps and the difference it reports against a
 * chosen satellite, and the look angles SatellitePosition gives from a ground position. It also
 * covers the moving average of GlaettungFilter and the search box of SatelliteSelectActivity.
 * Sensor events go straight to the model through onSensorChanged rather than through a sensor
 * manager. The select screen is driven by typing into its search field and idling the main looper
 * before the adapter count is read.
 */
package com.ixdetix.gpsweather.dp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdetix.gpsweather.dp.exceptions.UnInitializedProperty;
import com.ixdetix.gpsweather.dp.filter.GlaettungFilter;
import com.ixdetix.gpsweather.dp.filter.exeptions.WorngGradeExeption;
import com.ixdetix.gpsweather.dp.helper.Position;
import com.ixdetix.gpsweather.dp.helper.Satellite;
import com.ixdetix.gpsweather.dp.helper.SatellitePosition;
import com.ixdetix.gpsweather.dp.models.FinderModel;
import com.ixdetix.gpsweather.dp.models.ModelChangeObservable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The rules the finder and the satellite list rest on. */
@RunWith(RobolectricTestRunner.class)
public class SatelliteRulesTest {

    /**
     * Used only to stamp the built events; they are never added to a sensor manager, since face
     * hands events to the model directly.
     */
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private final Sensor magnetField = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);

    /** Readings of a flat device whose top points at the given azimuth, enough for the filters to settle. */
    private void face(FinderModel model, double azimuth) {
        // Field of a device lying flat with its top at the azimuth: for 90 this gives (-22, 0,
        // -40), the reading ToolsTest uses for a device pointing east.
        float[] magnet = {(float) (-22 * Math.sin(Math.toRadians(azimuth))), (float) (22 * Math.cos(Math.toRadians(azimuth))), -40f};
        for (int i = 0; i < 15; i++) {
            // Gravity of 9.81 along z alone means the device lies flat, so the heading depends
            // only on the field's x and y.
            model.onSensorChanged(SensorEventBuilder.newBuilder(accelerometer, new float[]{0f, 0f, 9.81f}).build());
            model.onSensorChanged(SensorEventBuilder.newBuilder(magnetField, magnet).build());
        }
    }

    @Test
    public void azimuthStaysContinuousAcrossNorthAndGivesTheDifferenceToTheSatellite() throws UnInitializedProperty {
        // _locationManager is a static field of BaseActivity, so the value set here stays for
        // later code in the same run; GPS is enabled on its shadow.
        BaseActivity._locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(BaseActivity._locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        final FinderModel model = new FinderModel(SatelliteFinderTest.munich());
        final List<Float> shown = new ArrayList<>();
        // Records the continuous azimuth on each MageticPosition change, so every smoothed step
        // can be checked, not just the final value.
        model.registerModelChangeListener((observable, what) -> {
            if (what == ModelChangeObservable.WhatHasChanged.MageticPosition) {
                shown.add(model.getLastMeasuredContinousAzimuth());
            }
        });

        face(model, 350);
        assertEquals(350, model.getAzimuth().intValue());
        face(model, 10);
        // Turning from 350 to 10 crosses north: the azimuth rises by 20 to 370 instead of falling
        // by 340 to 10, so it is unwrapped rather than kept within 0 to 360.
        assertEquals(370, model.getAzimuth().intValue());
        // the smoothed values go through north, never round by south
        for (Float value : shown) {
            // The extra 0.01 at both ends allows for float rounding.
            assertTrue(value + " between", value >= 349.99f && value <= 370.01f);
        }
        // Each step turns another 90 degrees clockwise, so the unwrapped azimuth climbs 460, 550,
        // 640 and then 730.
        for (int azimuth : new int[]{100, 190, 280, 10}) {
            face(model, azimuth);
        }
        assertEquals(730, model.getAzimuth().intValue());

        // No satellite is chosen yet, so the difference is zero.
        assertEquals(0, model.getDifferenzWinkel().intValue());
        model.setSatellite(Satellite.find("Astra 19.2E"));
        // 169 and 34 are the Munich look angles 169.81 and 34.23 from the next test, truncated by
        // intValue.
        assertEquals(169, model.getSatelliteAzimut().intValue());
        assertEquals(34, model.getElevation().intValue());
        // The difference is the unwrapped azimuth minus the satellite azimuth, 730 - 169 = 561,
        // with no reduction into one turn.
        assertEquals(730 - 169, model.getDifferenzWinkel().intValue());
    }

    private static void assertSeen(String satellite, double latitude, double longitude, double azimuth, double elevation) {
        // Position takes longitude first, the reverse of this method's parameter order.
        SatellitePosition sp = new SatellitePosition(Satellite.find(satellite), new Position(longitude, latitude));
        // Angles must match within 0.011 degree, so expected values are given to two decimals.
        assertEquals(satellite + " azimuth", azimuth, sp.getAzimut(), 0.011);
        assertEquals(satellite + " elevation", elevation, sp.getElevation(), 0.011);
    }

    @Test
    public void satelliteAzimuthAndElevationForKnownPlaces() {
        assertSeen("Astra 19.2E", 48.137, 11.575, 169.81, 34.23);   // Munich
        assertSeen("SES 1", 40.71, -74.01, 217.99, 35.41);          // New York
        assertSeen("Optus D2", -33.87, 151.21, 1.42, 50.61);        // Sydney
        // on the satellite's own meridian: due south in the north, due north in the south
        assertSeen("Astra 19.2E", 50.0, 19.2, 180.0, 32.69);
        // The elevation is higher here than at 50 north because this place lies nearer the
        // equator.
        assertSeen("Astra 19.2E", -30.0, 19.2, 0.0, 55.03);
    }

    @Test
    public void glaettungFilterAveragesTheLastGradeValues() throws WorngGradeExeption {
        // Each of 0 and -1 must make the constructor throw; reaching fail means that grade was
        // accepted.
        for (int grade : new int[]{0, -1}) {
            try {
                new GlaettungFilter(grade);
                fail("grade " + grade);
            } catch (WorngGradeExeption expected) {
            }
        }
        // Window of three: 3 alone averages 3; 3 and 6 give 4.5; 3, 6 and 9 give 6; then 12 drops
        // the oldest value, so 6, 9 and 12 give 9.
        GlaettungFilter filter = new GlaettungFilter(3);
        assertEquals(3f, filter.filter(3f), 0.001f);
        assertEquals(4.5f, filter.filter(6f), 0.001f);
        assertEquals(6f, filter.filter(9f), 0.001f);
        assertEquals(9f, filter.filter(12f), 0.001f);
    }

    /**
     * Runs the select screen through create, start and resume, with the position passed under
     * BaseActivity's latitude and longitude keys.
     */
    private static SatelliteSelectActivity selectAt(double latitude, double longitude) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SatelliteSelectActivity.class);
        intent.putExtra(BaseActivity._MESSAGE_LATITUDE, latitude);
        intent.putExtra(BaseActivity._MESSAGE_LONGITUDE, longitude);
        return Robolectric.buildActivity(SatelliteSelectActivity.class, intent).setup().get();
    }

    private static int search(SatelliteSelectActivity select, String query) {
        ((EditText) select.findViewById(R.id.edit_search)).setText(query);
        // Runs the work the text change posted to the main looper, so the adapter holds the
        // filtered list before it is counted.
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) select.findViewById(R.id.rv_satellite)).getAdapter().getItemCount();
    }

    @Test
    public void searchFiltersByNameAndNeedsSatellitesAboveTheHorizon() {
        SatelliteSelectActivity munich = selectAt(48.137, 11.575);
        // Size of the unfiltered list, used to check that an empty query brings every entry back.
        int all = munich.satellitePositionList.size();
        assertEquals(3, search(munich, "ASTRA 1"));
        assertEquals(0, search(munich, "zz"));
        assertEquals(all, search(munich, ""));

        // near the pole every satellite is below the horizon
        SatelliteSelectActivity pole = selectAt(85.0, 0.0);
        // At 85 north no entry passes the horizon check, so even a name in the list finds nothing
        // and a toast reports the empty result.
        assertEquals(0, search(pole, "astra"));
        assertEquals("No data for Search..", ShadowToast.getTextOfLatestToast());
    }
}
