/*
 * Presses the home screen's buttons under Robolectric and checks what each one starts: a
 * permission request, the chosen screen, an enable-GPS dialog or the app settings. The outcome
 * depends on permissions and on the GPS provider. So permissions are granted through AppRun, and
 * GPS is toggled through the shadow LocationManager, before the press. The last test calls
 * onRequestPermissionsResult directly to play both answers to the request.
 */
package com.ixdetix.gpsweather.dp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeButtonsTest {

    private StartActivity openHome() {
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    /**
     * Turns the GPS provider on or off in the shadow LocationManager behind the app's location
     * service.
     */
    private void setGps(boolean enabled) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, enabled);
    }

    @Test
    public void buttonsAskForPermissionThenOpenTheirScreensWhenGpsIsOn() {
        StartActivity home = openHome();
        ShadowActivity shadow = shadowOf(home);

        home.findViewById(R.id.weather_btn).performClick();
        // Without permissions a button asks for them with request code 1, the same code the last
        // test passes back to onRequestPermissionsResult.
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        // Robolectric records the permission dialog as a started activity. The null that follows
        // shows the weather screen did not start as well.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadow.getNextStartedActivity().getAction());
        assertNull(shadow.getNextStartedActivity());

        AppRun.grantPermissions();
        setGps(true);
        home.findViewById(R.id.weather_btn).performClick();
        assertEquals(WeatherActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.gps_satellite_btn).performClick();
        assertEquals(GpsSatelliteTypeActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.my_tool_btn).performClick();
        assertEquals(MyToolActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // Opening these screens leaves the interstitial flag set in EUGeneralHelper.
        assertTrue(EUGeneralHelper.is_show_interstitial_ad);
    }

    @Test
    public void gpsOffShowsTheEnableGpsDialog() {
        AppRun.grantPermissions();
        setGps(false);
        StartActivity home = openHome();

        // With permissions granted and GPS off, the click shows the dialog instead of starting a
        // screen.
        home.findViewById(R.id.my_tool_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        assertTrue(message.getText().toString().startsWith("Your GPS seems to be disabled"));
        // The positive button opens the location source settings.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
    }

    @Test
    public void permissionResultOpensTheScreenOrTheSettingsDialog() {
        StartActivity home = openHome();
        home.findViewById(R.id.gps_satellite_btn).performClick();
        // Removes the permission-request intent recorded by the click, so the next read sees the
        // settings intent.
        shadowOf(home).getNextStartedActivity();

        // refused for good: no rationale is shown, so the app points the user to its settings
        home.onRequestPermissionsResult(1, PermissionClass.permissions(),
                new int[]{PackageManager.PERMISSION_DENIED});
        Dialog settingsDialog = ShadowDialog.getLatestDialog();
        assertTrue(settingsDialog.isShowing());
        // The dialog's yes button opens this app's details page, addressed by a package: URI.
        settingsDialog.findViewById(R.id.dialog_conform_btn_yes).performClick();
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:" + home.getPackageName(), details.getDataString());

        // granted: the chosen screen opens
        AppRun.grantPermissions();
        setGps(true);
        // The granted result opens the screen of the last button pressed, gps_satellite_btn, so
        // that choice is kept across the permission request.
        home.onRequestPermissionsResult(1, PermissionClass.permissions(),
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(GpsSatelliteTypeActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
