/*
 * Opens each tile of MyToolActivity and checks the screen it leads to. The compass, accelerometer
 * and level screens react to sensor events, and the altitude screen marks positions on a map and
 * shows elevations fetched over HTTP. Back on any tool screen shows an interstitial first.
 * openTool clicks a tile, takes the intent the app started and builds that activity with it. setUp
 * adds the sensors before any screen is built, and send then pushes events to the listeners those
 * screens registered. The altitude helpers point AppHelper.METEO_BASE_URL at a local HttpServer
 * and put it back, so startAltitudeHost and stopAltitudeHost must be paired.
 */
package com.ixdetix.gpsweather.dp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.android.volley.RequestQueue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.function.Consumer;

import standin.ElevationServer;

/** The four tiles of the tool screen, each followed into the screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    /**
     * Assigned by addSensors and read by send, so addSensors must run before any event is sent.
     */
    static Sensor accelerometer, magnetometer;

    /** The host device's sensors, which a phone has and Robolectric does not add by itself. */
    static void addSensors() {
        SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadowOf(manager).addSensor(accelerometer);
        shadowOf(manager).addSensor(magnetometer);
    }

    static void send(Sensor sensor, float... values) {
        SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Robolectric delivers the event to the listeners registered with this manager for that
        // sensor.
        shadowOf(manager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).setTimestamp(0).build());
    }

    /** Clicks a tile of the tool screen and starts the activity with the intent the app gives it. */
    static <T extends Activity> T openTool(int tile, Class<T> type) {
        MyToolActivity tools = Robolectric.buildActivity(MyToolActivity.class).setup().get();
        // The click only records the started intent; Robolectric does not create the activity,
        // hence it is built below from that intent.
        tools.findViewById(tile).performClick();
        Intent intent = shadowOf(tools).getNextStartedActivity();
        // Fails if the tile opens a screen other than the expected type.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * A store user, with the app in the foreground, presses back with an interstitial loaded: the
     * ad shows over the open screen, which closes once it is dismissed.
     */
    static void backShowsTheInterstitialBeforeClosing(Activity screen) {
        // One-element array so the lambda can hand out the callback captured when the ad is shown.
        final FullScreenContentCallback[] shown = new FullScreenContentCallback[1];
        loadInterstitial(callback -> shown[0] = callback);
        screen.onBackPressed();
        // Cleared right after the back press, so this static ad does not carry over to later
        // screens or tests.
        MyInterstitialAdsManager.mInterstitialAd = null;
        assertNotNull(screen.getClass().getSimpleName(), shown[0]);
        // Until the ad is dismissed, the screen must stay open.
        assertFalse(screen.getClass().getSimpleName(), screen.isFinishing());
        // Dismissing through the captured callback is what lets the screen finish.
        shown[0].onAdDismissedFullScreenContent();
        assertTrue(screen.isFinishing());
        assertTrue(EUGeneralHelper.is_show_open_ad);
    }

    /**
     * With the app in the foreground and the interstitial flag set, loads an ad whose show hands
     * its callback to onShow.
     */
    static void loadInterstitial(Consumer<FullScreenContentCallback> onShow) {
        // Pending main-looper work runs first; then the process lifecycle is set to STARTED, the
        // foreground state the docs above require.
        shadowOf(Looper.getMainLooper()).idle();
        ((LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle()).setCurrentState(Lifecycle.State.STARTED);
        MyInterstitialAdsManager.mInterstitialAd = new InterstitialAd() {
            // Holds the callback the app sets before show, which show passes to onShow so the test
            // can dismiss the ad itself.
            FullScreenContentCallback callback;

            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
                this.callback = callback;
            }

            @Override
            public void setImmersiveMode(boolean immersiveModeEnabled) {
            }

            @Override
            public void show(Activity activity) {
                onShow.accept(callback);
            }
        };
        EUGeneralHelper.is_show_interstitial_ad = true;
    }

    @Before
    public void setUp() {
        addSensors();
    }

    @Test
    public void compassTurnsTheDialAndShowsTheHeading() {
        CompassActivity compass = openTool(R.id.Compass, CompassActivity.class);
        // device flat, its top pointing east: magnetic north lies along the device's -x axis
        for (int i = 0; i < 30; i++) {
            send(accelerometer, 0f, 0f, 9.81f);
            send(magnetometer, -22f, 0f, -40f);
        }
        // The degree sign is stripped before parsing; the heading must be 90 within one degree.
        int heading = Integer.parseInt(text(compass, R.id.txt_heading).replace("°", ""));
        assertTrue("heading " + heading, Math.abs(heading - 90) <= 1);
        // The dial turns by minus the heading, within half a degree.
        assertEquals(-heading, compass.findViewById(R.id.compassView).getRotation(), 0.5f);
    }

    @Test
    public void accelerometerShowsTheAxes() {
        AccelerometerActivity meter = openTool(R.id.Accelero_meter, AccelerometerActivity.class);
        send(accelerometer, 1.5f, -2.25f, 9.81f);
        // Each axis is shown with two decimals and its unit.
        assertEquals("x: 1.50 m/s²", text(meter, R.id.txt_x));
        assertEquals("y: -2.25 m/s²", text(meter, R.id.txt_y));
        assertEquals("z: 9.81 m/s²", text(meter, R.id.txt_z));
    }

    @Test
    public void levelFollowsTheSensorAndCalibratesOnlyWhenLevel() {
        LevelActivity level = openTool(R.id.Level_meter, LevelActivity.class);
        // 4.91 is about half of 9.81, and 30 degrees is the arcsine of one half; y reads 0.
        LevelRulesTest.hold(4.91f, 0f);
        assertEquals("x: 30°\n", text(level, R.id.angleTestX));
        assertEquals("y: 0°\n", text(level, R.id.angleTestY));
        // Bubble position at 30 degrees, compared once the device is nearly level.
        float bubbleX = level.findViewById(R.id.bubble_point_horizontal).getX();

        level.findViewById(R.id.cali).performClick();
        // At 30 degrees calibration is refused, and the stored X offset stays at its default of 0.
        assertEquals(level.getString(R.string.calibrate_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0f, level.getPreferences(Context.MODE_PRIVATE).getFloat(LevelActivity.CALIBRATE_OFFSET_X_KEY, 0), 0f);

        LevelRulesTest.hold(0.5f, -0.25f);
        // 0.5 over 9.81 gives about 2.9 degrees, shown as 3.
        assertEquals("x: 3°\n", text(level, R.id.angleTestX));
        // Nearer level, the bubble sits further left than at 30 degrees.
        assertTrue(level.findViewById(R.id.bubble_point_horizontal).getX() < bubbleX);
        level.findViewById(R.id.cali).performClick();
        assertEquals(level.getString(R.string.calibrate_ok), ShadowToast.getTextOfLatestToast());
        // The stored X offset equals the current x reading of 0.5; y's -0.25 is checked on the
        // next visit.
        assertEquals(0.5f, level.getPreferences(Context.MODE_PRIVATE).getFloat(LevelActivity.CALIBRATE_OFFSET_X_KEY, 0), 1e-4f);
        // After 100 ms of looper time the calibrated reading, 0.5 against an offset of 0.5, shows
        // as 0 degrees.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("x: 0°\n", text(level, R.id.angleTestX));

        // the next visit starts from the stored offsets
        LevelActivity again = openTool(R.id.Level_meter, LevelActivity.class);
        // A freshly built screen already holds the Y offset stored by the calibration above.
        assertEquals(-0.25f, again.calibrateOffsetY, 1e-4f);
        again.findViewById(R.id.reset).performClick();
        assertEquals(again.getString(R.string.calibrate_reset), ShadowToast.getTextOfLatestToast());
        // Read with a default of 1, so 0 proves reset wrote a zero rather than removing the key.
        assertEquals(0f, again.getPreferences(Context.MODE_PRIVATE).getFloat(LevelActivity.CALIBRATE_OFFSET_Y_KEY, 1), 0f);
    }

    @Test
    public void backOnAToolScreenShowsTheInterstitialBeforeClosing() {
        // Sets the installer package so the app counts as a store user.
        AdsAndPurchaseTest.installedFrom("com.android.vending");
        Class<?>[] screens = {MyToolActivity.class, CompassActivity.class, LevelActivity.class, AccelerometerActivity.class};
        for (Class<?> screen : screens) {
            // Each screen is built fresh and gets its own loaded ad before back is pressed.
            backShowsTheInterstitialBeforeClosing(Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get());
        }
    }

    @Test
    public void altitudeMarksTheFixAndTheTapAndCyclesMapTypes() throws Exception {
        // The server is started first; the finally block restores the URL and stops it even when
        // an assertion fails.
        HttpServer server = startAltitudeHost();
        try {
            AltitudeActivity altitude = openTool(R.id.Altitude, AltitudeActivity.class);
            shadowOf(Looper.getMainLooper()).idle();
            GoogleMap map = altitude.mGoogleMap;
            // The map opens in satellite mode.
            assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());

            // A GPS fix, which should place a marker there and request the elevation for it.
            simulateFix(LocationManager.GPS_PROVIDER, 46.5581, 7.8351);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(new LatLng(46.5581, 7.8351), map.getMarkers().get(0).getPosition());
            assertEquals(String.format("Location is: %f, %f", 46.5581, 7.8351), text(altitude, R.id.location));
            // The expected value is ElevationServer.elevation of the same coordinates.
            awaitAltitude(altitude, ElevationServer.elevation(46.5581, 7.8351));
            // Kept to check below that the tap's request reuses the same queue.
            RequestQueue queue = altitude.requestQueue;

            // a tap on the map, up and left of its centre (the fix)
            View mapView = altitude.mapFragment.getView();
            long now = SystemClock.uptimeMillis();
            // Down and up at pixel (10, 10), near the map view's top left corner, 50 ms apart,
            // form a tap.
            mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
            mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
            shadowOf(Looper.getMainLooper()).idle();
            // The tap's marker replaces the fix's marker, so only one remains.
            assertEquals(1, map.getMarkers().size());
            LatLng tapped = map.getMarkers().get(0).getPosition();
            // Above and left of the centre means a larger latitude and a smaller longitude than
            // the fix.
            assertTrue(tapped.latitude > 46.5581 && tapped.longitude < 7.8351);
            assertEquals(String.format("Location is: %f, %f", tapped.latitude, tapped.longitude), text(altitude, R.id.location));
            awaitAltitude(altitude, ElevationServer.elevation(tapped.latitude, tapped.longitude));
            // one request queue for the screen's requests
            assertSame(queue, altitude.requestQueue);

            // The map starts in satellite mode, yet the first click gives normal; then satellite,
            // terrain and hybrid follow, and after hybrid it wraps to normal.
            int[] cycle = {GoogleMap.MAP_TYPE_NORMAL, GoogleMap.MAP_TYPE_SATELLITE, GoogleMap.MAP_TYPE_TERRAIN,
                    GoogleMap.MAP_TYPE_HYBRID, GoogleMap.MAP_TYPE_NORMAL};
            for (int type : cycle) {
                altitude.findViewById(R.id.map_type).performClick();
                assertEquals(type, map.getMapType());
            }
        } finally {
            stopAltitudeHost(server);
        }
    }

    /**
     * The URL before startAltitudeHost changed it, put back by stopAltitudeHost.
     */
    private static String meteoBaseUrl;

    /** Location granted and on, and the elevation stand-in started with the app pointed at it. */
    static HttpServer startAltitudeHost() throws IOException {
        AppRun.grantPermissions();
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // Port 0 lets the system choose a free port, read back below to build the URL.
        HttpServer server = ElevationServer.start(0);
        meteoBaseUrl = AppHelper.METEO_BASE_URL;
        // The field is static, so every request built afterwards goes to the loopback server until
        // stopAltitudeHost restores the saved value.
        AppHelper.METEO_BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/v1/elevation?";
        return server;
    }

    static void stopAltitudeHost(HttpServer server) {
        AppHelper.METEO_BASE_URL = meteoBaseUrl;
        // A delay of 0 closes the server without waiting for open exchanges.
        server.stop(0);
    }

    static void simulateFix(String provider, double latitude, double longitude) {
        Location fix = new Location(provider);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Robolectric hands the fix to the listeners registered with this manager.
        shadowOf(locationManager).simulateLocation(fix);
    }

    /** Runs the main looper until Volley's answer has been shown. */
    static void awaitAltitude(Activity activity, double metres) throws InterruptedException {
        // Concatenating a double uses Double.toString, so a value such as 1234.0 is expected as
        // "1234.0".
        String expected = "Altitude : " + metres + " m";
        // Up to 200 rounds of 20 ms, about four seconds: Volley answers on another thread and
        // posts the result to the main looper, which only runs when idled here.
        for (int i = 0; i < 200 && !expected.equals(text(activity, R.id.altitude)); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Asserted again so that a timeout fails with both texts shown.
        assertEquals(expected, text(activity, R.id.altitude));
    }
}
