/*
 * Robolectric tests for the home screen's back press and for the settings screen. The back-press
 * tests check which exit dialog appears for store and non-store users, paid or offline. The
 * settings tests check the version, share, rate, privacy policy and GDPR consent reset rows. The
 * idle and installedFrom helpers from AdsAndPurchaseTest are reused. The static consent status is
 * reset to NOT_REQUIRED after each test, so a REQUIRED answer cannot reach later tests.
 */
package com.ixdetix.gpsweather.dp;

import static com.ixdetix.gpsweather.dp.AdsAndPurchaseTest.idle;
import static com.ixdetix.gpsweather.dp.AdsAndPurchaseTest.installedFrom;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExitAndSettingsTest {

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the
     * dialog lacks it.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static InfoActivity openSettings(StartActivity home) {
        // The click only records a started intent; the settings activity is built from that intent
        // and idled here.
        home.findViewById(R.id.img_info).performClick();
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        idle();
        return info;
    }

    @After
    public void outsideTheEea() {
        ConsentInformation.answeredStatus = ConsentInformation.ConsentStatus.NOT_REQUIRED;
    }

    @Test
    public void backOnHomeAsksBeforeExitingOrOpensTheExitScreenForStoreUsers() throws Exception {
        // Without installedFrom the app is not a store install, so back shows the "Exit"
        // confirmation; No keeps the activity, Yes finishes it.
        StartActivity home = Robolectric.buildActivity(StartActivity.class, AppRun.launchToHome()).setup().get();
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("Exit", text(exit, R.id.dialog_conform_txt_header));
        exit.findViewById(R.id.dialog_conform_btn_no).performClick();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_conform_btn_yes).performClick();
        assertTrue(home.isFinishing());

        installedFrom("com.android.vending");
        // For a store user, back opens a different dialog: it is showing but has no confirmation
        // header.
        home = Robolectric.buildActivity(StartActivity.class).setup().get();
        home.onBackPressed();
        Dialog exitScreen = ShadowDialog.getLatestDialog();
        assertTrue(exitScreen.isShowing());
        assertNull(exitScreen.findViewById(R.id.dialog_conform_txt_header));
    }

    @Test
    public void offlineOrPaidStoreUsersGetTheExitDialog() {
        installedFrom("com.android.vending");
        // A paid store user gets the plain exit dialog rather than the exit screen.
        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        home.onBackPressed();
        assertEquals("Exit", text(ShadowDialog.getLatestDialog(), R.id.dialog_conform_txt_header));

        FastSave.getInstance().saveBoolean("REMOVE_ADS", false);
        AdsAndPurchaseTest.offline();
        // The earlier dialog is dismissed, so isShowing below refers only to the dialog from the
        // second back press.
        ShadowDialog.getLatestDialog().dismiss();
        home.onBackPressed();
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(second.isShowing());
        assertEquals("Exit", text(second, R.id.dialog_conform_txt_header));
    }

    @Test
    public void settingsShowVersionShareRateAndPrivacyPolicy() throws Exception {
        StartActivity home = Robolectric.buildActivity(StartActivity.class, AppRun.launchToHome()).setup().get();
        InfoActivity info = openSettings(home);
        assertEquals("1.8", ((TextView) info.findViewById(R.id.setting_txt_version)).getText().toString());
        // The consent row stays hidden while consent is not required.
        assertEquals(View.GONE, info.findViewById(R.id.setting_rel_user_consent).getVisibility());

        info.findViewById(R.id.setting_rel_share_app).performClick();
        Intent chooser = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the share intent in EXTRA_INTENT, and its text ends with this app's
        // store id.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + info.getPackageName()));

        info.findViewById(R.id.setting_rel_rate_us).performClick();
        Intent rate = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + info.getPackageName(), rate.getDataString());

        info.findViewById(R.id.setting_rel_privacy).performClick();
        PrivacyPolicyActivity privacy = Robolectric.buildActivity(PrivacyPolicyActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        // Opening the privacy screen shows a loading dialog while the WebView fetches the policy
        // page.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals("Fetching Privacy & Policy", text(loading, R.id.dialog_loading_txt_message));
        WebView web = privacy.findViewById(R.id.privacy_web_view);
        assertEquals("http://policy-host.example/app/privacy_policy.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void eeaUserResetsConsentFromSettings() throws Exception {
        // Set before the app starts, so the start-up consent check sees the user as needing
        // consent and the settings row is shown.
        ConsentInformation.answeredStatus = ConsentInformation.ConsentStatus.REQUIRED;
        installedFrom("com.android.vending");
        StartActivity home = Robolectric.buildActivity(StartActivity.class, AppRun.launchToHome()).setup().get();
        InfoActivity info = openSettings(home);
        View consentRow = info.findViewById(R.id.setting_rel_user_consent);
        assertEquals(View.VISIBLE, consentRow.getVisibility());

        consentRow.performClick();
        Dialog reset = ShadowDialog.getLatestDialog();
        assertEquals("Reset GDPR Consent", text(reset, R.id.dialog_conform_txt_header));
        // Yes resets consent, closes the dialog and leaves the status at UNKNOWN, with a success
        // toast.
        reset.findViewById(R.id.dialog_conform_btn_yes).performClick();
        idle();
        assertFalse(reset.isShowing());
        assertEquals(ConsentInformation.ConsentStatus.UNKNOWN,
                UserMessagingPlatform.getConsentInformation(info).getConsentStatus());
        assertEquals("GDPR Consent reset successfully!", ShadowToast.getTextOfLatestToast());
    }
}
