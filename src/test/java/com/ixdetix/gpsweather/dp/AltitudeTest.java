/*
 * Robolectric tests for AltitudeActivity. One test covers how the Android release string decides
 * hardware acceleration. The others cover elevation lookups against the local HTTP host that
 * ToolsTest starts, and the flow when GPS is off. Location fixes are simulated through ToolsTest,
 * and the main looper is idled so they and the Volley responses reach the activity. Each host is
 * stopped in a finally block so a failing test leaves no server running.
 */
package com.ixdetix.gpsweather.dp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.RequestQueue;
import com.google.android.gms.maps.GoogleMap;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicBoolean;

import standin.ElevationServer;

@RunWith(RobolectricTestRunner.class)
public class AltitudeTest {

    @Test
    public void hardwareAccelerationGoesByTheFirstDigitOfTheRelease() {
        // The real release is kept and restored in finally, so later tests see it even if an
        // assertion fails.
        String release = Build.VERSION.RELEASE;
        try {
            // By the test's rule the first character decides: "7.1", "8.0" and "9" are refused,
            // while "6.0", "15" (first digit 1) and the letter "Q" are allowed.
            String[] refused = {"7.1", "8.0", "9"};
            for (String version : refused) {
                // Overwrites the final static field through reflection for each case.
                ReflectionHelpers.setStaticField(Build.VERSION.class, "RELEASE", version);
                assertFalse(version, AltitudeActivity.canEnableHardwareAcceleration());
            }
            String[] allowed = {"6.0", "15", "Q"};
            for (String version : allowed) {
                ReflectionHelpers.setStaticField(Build.VERSION.class, "RELEASE", version);
                assertTrue(version, AltitudeActivity.canEnableHardwareAcceleration());
            }
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "RELEASE", release);
        }
    }

    @Test
    public void anElevationErrorKeepsTheLastAltitude() throws Exception {
        HttpServer server = ToolsTest.startAltitudeHost();
        try {
            AltitudeActivity altitude = Robolectric.buildActivity(AltitudeActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            ToolsTest.simulateFix(LocationManager.GPS_PROVIDER, -33.8568, 151.2153);
            shadowOf(Looper.getMainLooper()).idle();
            // Waits until the shown altitude equals the elevation the host gives for these
            // coordinates.
            ToolsTest.awaitAltitude(altitude, ElevationServer.elevation(-33.8568, 151.2153));

            // the location button listens again; the stand-in answers HTTP 400 for a latitude beyond 90
            altitude.findViewById(R.id.current_type).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ToolsTest.simulateFix(LocationManager.NETWORK_PROVIDER, 95, 151.2153);
            // Runs only the next queued task, which delivers the fix without draining the rest of
            // the looper.
            shadowOf(Looper.getMainLooper()).runOneTask();
            RequestQueue queue = altitude.requestQueue;
            AtomicBoolean finished = new AtomicBoolean();
            // compareAndSet(false, ...) keeps the flag false until a REQUEST_FINISHED event
            // arrives and never resets it afterwards.
            queue.addRequestEventListener((request, event) ->
                    finished.compareAndSet(false, event == RequestQueue.RequestEvent.REQUEST_FINISHED));
            // Polls for up to about 4 s (200 × 20 ms), idling each time so the response can be
            // delivered on the main thread.
            for (int i = 0; i < 200 && !finished.get(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(finished.get());
            // The location line shows the new fix even though its elevation lookup failed, while
            // the altitude keeps the earlier value.
            assertEquals(String.format("Location is: %f, %f", 95.0, 151.2153), ToolsTest.text(altitude, R.id.location));
            ToolsTest.awaitAltitude(altitude, ElevationServer.elevation(-33.8568, 151.2153));
        } finally {
            ToolsTest.stopAltitudeHost(server);
        }
    }

    @Test
    public void withGpsOffTheMapButtonsWaitAndTheMapLoadsOnceGpsIsEnabled() throws Exception {
        HttpServer server = ToolsTest.startAltitudeHost();
        try {
            LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
            // GPS is turned off, but a last known network location is supplied so coordinates
            // exist once the map loads.
            shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
            Location last = new Location(LocationManager.NETWORK_PROVIDER);
            last.setLatitude(46.5581);
            last.setLongitude(7.8351);
            shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, last);
            AltitudeActivity altitude = Robolectric.buildActivity(AltitudeActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            altitude.findViewById(R.id.map_type).performClick();
            altitude.findViewById(R.id.current_type).performClick();
            // With GPS off, neither button creates the map; the activity shows the enable-GPS
            // dialog instead.
            assertNull(altitude.mGoogleMap);

            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent settings = shadowOf(altitude).getNextStartedActivity();
            assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
            shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            // Even a cancelled result loads the map once GPS is on, so the activity goes by the
            // provider state rather than the result code.
            shadowOf(altitude).receiveResult(settings, Activity.RESULT_CANCELED, null);
            shadowOf(Looper.getMainLooper()).idle();
            // The satellite type comes from the map button pressed while GPS was off, which took
            // effect later.
            assertEquals(GoogleMap.MAP_TYPE_SATELLITE, altitude.mGoogleMap.getMapType());
            ToolsTest.awaitAltitude(altitude, ElevationServer.elevation(46.5581, 7.8351));
        } finally {
            ToolsTest.stopAltitudeHost(server);
        }
    }
}
