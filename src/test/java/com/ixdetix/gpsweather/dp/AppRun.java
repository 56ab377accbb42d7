package com.ixdetix.gpsweather.dp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Test helper: opens the app as a user does, from the launcher through the splash. */
public final class AppRun {

    private AppRun() {
    }

    /** Launches SplashActivity and runs the clock until it starts the home screen; returns that intent. */
    public static Intent launchToHome() throws InterruptedException {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int i = 0; i < 300; i++) {
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            // the city list is read on an AsyncTask thread, the rest is posted on the main looper
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        throw new AssertionError("the splash never opened the next screen");
    }

    /** Grants the permissions that PermissionClass asks for, as the user would. */
    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionClass.permissions());
    }
}
