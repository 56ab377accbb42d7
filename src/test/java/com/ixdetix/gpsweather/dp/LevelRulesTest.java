/*
 * Feeds accelerometer readings through ToolsTest's shadow sensors to check the bubble level screen
 * and its Bubble listener. hold() sends a full window of equal readings and then advances the main
 * looper. Tests then read the angle labels, the clamped X value, the calibration offsets and
 * whether the listener is registered. The last test drives a Bubble on its own to trace the
 * twenty-reading average.
 */
package com.ixdetix.gpsweather.dp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.SensorManager;
import android.os.Looper;

import com.ixdetix.gpsweather.dp.levelmeter.Bubble;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The bubble level's rules: angles, clamping, calibration refusal and Bubble's smoothing. */
@RunWith(RobolectricTestRunner.class)
public class LevelRulesTest {

    @Before
    public void setUp() {
        // Registers the shadow sensors before each test, since the level listens to the
        // accelerometer.
        ToolsTest.addSensors();
    }

    /** Twenty equal readings fill Bubble's average, then one loop tick updates the screen. */
    static void hold(float x, float y) {
        for (int i = 0; i < 20; i++) {
            ToolsTest.send(ToolsTest.accelerometer, x, y, 9.8f);
        }
        // 300 ms of simulated time lets the screen's update run before the labels are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void anglesAreClampedAndSmallNegativesShowAsZero() {
        LevelActivity level = Robolectric.buildActivity(LevelActivity.class).setup().get();

        // -0.58° shows as 0°, -1.17° as -1°
        hold(-0.1f, -0.2f);
        assertEquals("x: 0°\n", ToolsTest.text(level, R.id.angleTestX));
        assertEquals("y: -1°\n", ToolsTest.text(level, R.id.angleTestY));

        // negative readings pass Bubble unclamped; the screen clamps -15 to -9.8 (asin stays a
        // number), and past 55° on x only the y label changes
        hold(-15f, 2.5f);
        assertEquals(-9.8f, level.correctBubbleX, 0f);
        assertEquals("x: 0°\n", ToolsTest.text(level, R.id.angleTestX));
        // asin(2.5 / 9.8) is about 14.8°, shown as 15°.
        assertEquals("y: 15°\n", ToolsTest.text(level, R.id.angleTestY));
        assertEquals(level.findViewById(R.id.bubble_horizontal).getX(),
                level.findViewById(R.id.bubble_point_horizontal).getX(), 0f);
    }

    @Test
    public void calibrateIsRefusedFromOneUnitOnEitherAxis() {
        LevelActivity level = Robolectric.buildActivity(LevelActivity.class).setup().get();
        // The y reading of -1 reaches one unit, so calibration is refused and the Y offset stays
        // 0.
        hold(0.5f, -1f);
        level.findViewById(R.id.cali).performClick();
        assertEquals(level.getString(R.string.calibrate_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0f, level.calibrateOffsetY, 0f);

        // Both readings stay under one unit, so calibration is accepted and the x reading is
        // stored as the X offset in the activity's preferences.
        hold(-0.9f, 0.9f);
        level.findViewById(R.id.cali).performClick();
        assertEquals(level.getString(R.string.calibrate_ok), ShadowToast.getTextOfLatestToast());
        assertEquals(-0.9f, level.getPreferences(Context.MODE_PRIVATE).getFloat(LevelActivity.CALIBRATE_OFFSET_X_KEY, 0), 1e-4f);
    }

    @Test
    public void closingTheLevelStopsItsSensor() {
        ActivityController<LevelActivity> run = Robolectric.buildActivity(LevelActivity.class).setup();
        Bubble bubble = run.get().bubble;
        SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The Bubble itself is the registered listener. Checking before and after the lifecycle
        // calls shows it is removed by the time the activity is destroyed.
        assertTrue(shadowOf(manager).hasListener(bubble));
        run.pause().stop().destroy();
        assertFalse(shadowOf(manager).hasListener(bubble));
    }

    @Test
    public void bubbleAveragesTheLastTwentyReadingsAndCutsAboveTen() {
        Bubble bubble = new Bubble(RuntimeEnvironment.getApplication());
        // The window starts as twenty zeros, so one reading gives reading / 20. Here x is 9.81 /
        // 20; y's 25 is cut to 10, giving 0.5; z's -25 is kept, since only values above ten are
        // cut, giving -1.25.
        ToolsTest.send(ToolsTest.accelerometer, 9.81f, 25f, -25f);
        assertEquals(9.81f / 20, bubble.getX(), 1e-5f);
        assertEquals(10f / 20, bubble.getY(), 1e-5f);
        assertEquals(-25f / 20, bubble.getZ(), 1e-5f);
        for (int i = 0; i < 19; i++) {
            ToolsTest.send(ToolsTest.accelerometer, 2f, 2f, 2f);
        }
        // Nineteen more readings of 2 fill the window: (9.81 + 38) / 20 ≈ 2.39.
        assertEquals((9.81f + 19 * 2f) / 20, bubble.getX(), 1e-5f);
        // The twenty-first reading pushes out the first, so the window holds only 2s and the
        // average is 2.
        ToolsTest.send(ToolsTest.accelerometer, 2f, 2f, 2f);
        assertEquals(2f, bubble.getX(), 1e-5f);
        assertEquals(2f, bubble.getZ(), 1e-5f);
    }
}
