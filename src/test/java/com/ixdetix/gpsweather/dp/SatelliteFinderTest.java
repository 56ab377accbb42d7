/*
 * Runs the satellite finder, its satellite list and its calibration screen the way the GPS
 * satellite menu opens them. Before each test GPS is on, permissions are granted and shadow
 * accelerometer and magnetic sensors are added. Position comes from a Munich fix, either simulated
 * live or set as last known before the finder opens. face() supplies orientation by feeding
 * gravity and a turned magnetic field. Screens are chained by clicking a button and building the
 * activity from the intent it started, and the finder is paused while another screen is in front.
 * report() plays accuracy changes to every registered listener.
 */
package com.ixdetix.gpsweather.dp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.ixdetix.gpsweather.dp.classes.SmoothCheckBox;
import com.ixdetix.gpsweather.dp.helper.SatellitePosition;
import com.ixdetix.gpsweather.dp.views.ScaleView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;

/** Satellite finder, satellite choice and calibration: through the screens as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class SatelliteFinderTest {

    private LocationManager locationManager;
    private ShadowSensorManager sensors;
    /**
     * The two sensor types the finder screens listen to; host creates and adds them before every
     * test.
     */
    private Sensor accelerometer, magnetField;

    @Before
    public void host() {
        AppRun.grantPermissions();
        Context app = RuntimeEnvironment.getApplication();
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        magnetField = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        sensors.addSensor(accelerometer);
        sensors.addSensor(magnetField);
        // The chosen satellite is static in BaseActivity, so it is cleared to keep one test's
        // choice out of the next.
        BaseActivity.selected_sat = null;
    }

    static Location munich() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(48.137);
        location.setLongitude(11.575);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** The GPS Satellite screen's Find Satellite tile opens the finder. */
    private ActivityController<SatelliteFinderActivity> openFinder() {
        GpsSatelliteTypeActivity menu = Robolectric.buildActivity(GpsSatelliteTypeActivity.class).setup().get();
        menu.findViewById(R.id.Find_Satellite).performClick();
        return Robolectric.buildActivity(SatelliteFinderActivity.class, shadowOf(menu).getNextStartedActivity()).setup();
    }

    private static <T extends Activity> T open(Activity from, int button, Class<T> screen) {
        from.findViewById(button).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The device lies flat with its top at the given azimuth; enough readings for the filters to settle. */
    private void face(double azimuth) {
        // Gravity lies along z, so the device is flat. The field's horizontal part of 22 units is
        // turned by the azimuth. For 90 the vector is (-22, 0, -40): north lies to the device's
        // left, so its top faces east.
        float[] magnet = {(float) (-22 * Math.sin(Math.toRadians(azimuth))), (float) (22 * Math.cos(Math.toRadians(azimuth))), -40f};
        for (int i = 0; i < 15; i++) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0f, 0f, 9.81f}).build());
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetField, magnet).build());
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void finderTurnsTheCompassByTheDeviceAzimuthAtTheDevicePosition() {
        SatelliteFinderActivity finder = openFinder().get();
        shadowOf(locationManager).simulateLocation(munich());
        face(90);
        idle();

        // Facing 90 turns the compass by -90, so its north mark keeps pointing north on screen.
        assertEquals(-90f, finder.findViewById(R.id.compassView).getRotation(), 0.01f);
        // on this display, narrower than 720 px, the dial fits its view and its labels are text alone
        ScaleView scale = finder.findViewById(R.id.scaleView);
        assertTrue(scale.getInnerRadius() > 0);
        assertTrue(scale.getRadius() < Math.min(scale.getWidth(), scale.getHeight()) / 2f);
        // A one-element array lets the anonymous Canvas count drawRect calls; zero calls means no
        // label backgrounds are drawn.
        final int[] rects = {0};
        scale.drawScaleText(new Canvas(Bitmap.createBitmap(scale.getWidth(), scale.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRect(Rect rect, Paint paint) {
                rects[0]++;
            }
        });
        assertEquals(0, rects[0]);
        assertEquals("No satellite selected", text(finder, R.id.txt_satellite_name));
        // The select intent carries the device position as doubles under BaseActivity's keys.
        finder.findViewById(R.id.btn_select_satellite).performClick();
        Intent select = shadowOf(finder).getNextStartedActivity();
        assertEquals(48.137, select.getDoubleExtra(BaseActivity._MESSAGE_LATITUDE, 0), 1e-9);
        assertEquals(11.575, select.getDoubleExtra(BaseActivity._MESSAGE_LONGITUDE, 0), 1e-9);
        finder.findViewById(R.id.btn_calibrate).performClick();
        assertEquals(CalibrateActivity.class.getName(), shadowOf(finder).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void satelliteTickedInTheListIsShownInTheFinder() {
        // Set before opening, so the finder has a position from the start without a live fix.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, munich());
        ActivityController<SatelliteFinderActivity> finderRun = openFinder();
        SatelliteFinderActivity finder = finderRun.get();
        SatelliteSelectActivity select = open(finder, R.id.btn_select_satellite, SatelliteSelectActivity.class);
        // The finder stays paused while the list is in front and is resumed after the list
        // finishes.
        finderRun.pause();

        // above the horizon only, by name
        for (int i = 0; i < select.satellitePositionList.size(); i++) {
            SatellitePosition sp = select.satellitePositionList.get(i);
            assertTrue(sp.getElevation() > 0);
            assertTrue(i == 0 || select.satellitePositionList.get(i - 1).getSatellite().toString().compareTo(sp.getSatellite().toString()) <= 0);
        }
        ((TextView) select.findViewById(R.id.edit_search)).setText("astra");
        idle();
        RecyclerView list = select.findViewById(R.id.rv_satellite);
        // The "astra" filter leaves six positions, with Astra 19.2E first at azimuth 169.81° from
        // Munich.
        assertEquals(6, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Astra 19.2E", ((TextView) row.findViewById(R.id.txtSatName)).getText().toString());
        assertEquals("169.81°", ((TextView) row.findViewById(R.id.txtAzimut)).getText().toString());
        assertEquals("(Orbit position : 19.2° East)", ((TextView) row.findViewById(R.id.txtangle)).getText().toString());
        SmoothCheckBox box = row.findViewById(R.id.chk_selected_Satellite);
        // Marked pressed before the click, as a finger tap would leave it.
        box.setPressed(true);
        box.performClick();
        // Ticking a satellite closes the list.
        assertTrue(select.isFinishing());

        finderRun.resume();
        assertEquals("Astra 19.2E", text(finder, R.id.txt_satellite_name));
        // 169.81° shows as 169°, so the azimuth is cut to whole degrees, not rounded.
        assertEquals("169°", text(finder, R.id.txt_satellite_azimuth));
        assertEquals("34°", text(finder, R.id.txt_satellite_elevation));
        face(350);
        idle();
        // device 350, satellite 169: 181 to the right, shown as the shorter turn, 179 to the left
        assertEquals("-179°", text(finder, R.id.txt_azimuth_difference));
        View azimuthLine = finder.findViewById(R.id.azimuthView);
        assertEquals(View.VISIBLE, azimuthLine.getVisibility());
        // The azimuth line is rotated to the satellite's azimuth.
        assertEquals(169f, azimuthLine.getRotation(), 0.01f);
        // Drawing both views into bitmaps runs their drawing with a satellite selected; this part
        // fails only if drawing throws.
        for (int id : new int[]{R.id.compassView, R.id.elevationView}) {
            View view = finder.findViewById(id);
            view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        }

        // back in the list the current one is ticked
        select = open(finder, R.id.btn_select_satellite, SatelliteSelectActivity.class);
        idle();
        int current = 0;
        // Finds Astra 19.2E's position by name, since the new list is unfiltered.
        while (!select.satellitePositionList.get(current).getSatellite().toString().equals("Astra 19.2E")) {
            current++;
        }
        RecyclerView again = select.findViewById(R.id.rv_satellite);
        SmoothCheckBox ticked = again.findViewHolderForAdapterPosition(current).itemView.findViewById(R.id.chk_selected_Satellite);
        assertTrue(ticked.isChecked());
    }

    @Test
    public void backOnTheSatelliteScreensShowsTheInterstitialBeforeClosing() {
        AdsAndPurchaseTest.installedFrom("com.android.vending");
        ToolsTest.backShowsTheInterstitialBeforeClosing(Robolectric.buildActivity(GpsSatelliteTypeActivity.class).setup().get());
        ToolsTest.backShowsTheInterstitialBeforeClosing(openFinder().get());
    }

    @Test
    public void calibrationFollowsTheSensorAccuracy() throws InterruptedException {
        ActivityController<SatelliteFinderActivity> finderRun = openFinder();
        CalibrateActivity calibrate = open(finderRun.get(), R.id.btn_calibrate, CalibrateActivity.class);
        finderRun.pause();
        View button = calibrate.findViewById(R.id.lnr_find_satellite);

        // At low accuracy the sufficient message shows, and the button back to the finder stays
        // invisible.
        report(SensorManager.SENSOR_STATUS_ACCURACY_LOW);
        assertEquals(calibrate.getString(R.string.sufficient_acc), text(calibrate, R.id.txtQuality));
        assertEquals(View.INVISIBLE, button.getVisibility());
        report(SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM);
        // 600 ms of looper time lets the faces' alpha change finish before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(calibrate.getString(R.string.ok_acc), text(calibrate, R.id.txtQuality));
        assertEquals(1f, calibrate.findViewById(R.id.smiliyMittel).getAlpha(), 0.01f);
        assertEquals(0f, calibrate.findViewById(R.id.smiliySchlecht).getAlpha(), 0.01f);
        assertEquals(View.VISIBLE, button.getVisibility());
        // Clicking the now visible button closes calibration.
        button.performClick();
        assertTrue(calibrate.isFinishing());

        // high accuracy: no more reports, the screen closes itself after 5 s
        calibrate = open(finderRun.get(), R.id.btn_calibrate, CalibrateActivity.class);
        report(SensorManager.SENSOR_STATUS_ACCURACY_HIGH);
        // The calibrate activity is itself the sensor listener, and it unregisters once accuracy
        // is high.
        assertFalse(sensors.hasListener(calibrate));
        // 4900 ms and then 100 ms bracket the close: the screen is still open just before 5 s and
        // finishing at 5 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertEquals(1f, calibrate.findViewById(R.id.smiliyGut).getAlpha(), 0.01f);
        assertFalse(calibrate.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(calibrate.isFinishing());

        // the placeholder GIF is loaded by Glide
        android.widget.ImageView gif = calibrate.findViewById(R.id.img_gif);
        // Glide loads off the main thread and posts its result. The loop sleeps and runs the
        // looper up to 200 times, about 2 s, until a GifDrawable is set.
        for (int i = 0; i < 200 && !(gif.getDrawable() instanceof GifDrawable); i++) {
            Thread.sleep(10);
            idle();
        }
        assertNotNull(gif.getDrawable());
        assertTrue(gif.getDrawable() instanceof GifDrawable);
    }

    /** The host reports a new accuracy of the magnetic field sensor to its listeners. */
    private void report(int accuracy) {
        // Goes through every listener registered with the shadow sensor manager, so whichever
        // screen is listening gets the magnetic field sensor's new accuracy.
        for (SensorEventListener listener : sensors.getListeners()) {
            listener.onAccuracyChanged(magnetField, accuracy);
        }
    }
}
