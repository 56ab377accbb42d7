/*
 * Robolectric tests for ads and the remove-ads purchase. installedFrom records an installer
 * package and reruns the application's onCreate. offline removes the active network, and idle
 * drains the main looper. Together they drive the home, settings and tools screens. The tests
 * check that REMOVE_ADS in FastSave becomes true only when billing reports the product as owned.
 * They also check that ad layouts hide when no ad can be shown or when none is asked for, how the
 * interstitial flags move on back, and which installers count as store installs. The static
 * ownedPurchases list is cleared after every test.
 */
package com.ixdetix.gpsweather.dp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AdsAndPurchaseTest {

    /** Records the installer, then runs the app's own start (store check and purchase check). */
    static void installedFrom(String installer) {
        Application app = RuntimeEnvironment.getApplication();
        // Sets the given package as both the initiating and the installing package, which the
        // store check reads.
        shadowOf(app.getPackageManager()).setInstallSourceInfo(app.getPackageName(), installer, installer);
        ((FireBaseInitializeApp) app).onCreate();
        // Runs the main-looper tasks posted during onCreate, such as billing answers, before the
        // caller asserts.
        idle();
    }

    static void offline() {
        Application app = RuntimeEnvironment.getApplication();
        // With no active network info, the ad code counts the device as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static void idle() {
        // Runs every task that is already due, without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean removeAds() {
        // Defaults to false, so an unset flag counts as unpaid.
        return FastSave.getInstance().getBoolean("REMOVE_ADS", false);
    }

    /** Clicks "Purchase" in the confirmation dialog the click opened and lets the billing answers arrive. */
    private static void confirmPurchase(View opener) {
        // The click opens the confirmation dialog; idle lets any posted work finish before the
        // latest dialog is read.
        opener.performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Purchase", ((TextView) dialog.findViewById(R.id.dialog_conform_btn_yes)).getText().toString());
        dialog.findViewById(R.id.dialog_conform_btn_yes).performClick();
        // Lets the billing callbacks that follow Purchase run; the dialog must be closed
        // afterwards whether or not anything was bought.
        idle();
        assertFalse(dialog.isShowing());
    }

    @After
    public void clearPurchases() {
        // ownedPurchases is static, so without this, purchases added in one test would count as
        // owned in the next.
        BillingClient.ownedPurchases.clear();
    }

    @Test
    public void removeAdsFromHomeAndSettingsStaysUnpaidUntilATestPays() throws Exception {
        installedFrom("com.android.vending");
        assertFalse(removeAds());
        Intent homeIntent = AppRun.launchToHome();
        StartActivity home = Robolectric.buildActivity(StartActivity.class, homeIntent).setup().get();
        idle();
        View adFree = home.findViewById(R.id.img_ad_free);
        assertEquals(View.VISIBLE, adFree.getVisibility());

        confirmPurchase(adFree);
        // Nothing is owned yet, so confirming from home leaves the flag false.
        assertFalse(removeAds());
        home.findViewById(R.id.img_info).performClick();
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        idle();
        confirmPurchase(info.findViewById(R.id.setting_rel_ad_free));
        assertFalse(removeAds());

        // Once the product is listed as owned, the same confirm flow sets the flag and hides both
        // the ad-free icon and the ad layout.
        BillingClient.ownedPurchases.add(new Purchase(EUGeneralHelper.REMOVE_ADS_PRODUCT_ID, "token",
                Purchase.PurchaseState.PURCHASED, false));
        confirmPurchase(adFree);
        assertTrue(removeAds());
        assertEquals(View.GONE, adFree.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.ad_layout).getVisibility());
    }

    @Test
    public void adSlotsAskForAnAdThenHideOnNoFillAndBackLeavesWithoutInterstitial() {
        installedFrom("com.android.vending");
        // resumed, not yet idle: the ad request is out, its no-fill answer still queued
        StartActivity home = Robolectric.buildActivity(StartActivity.class).create().start().resume().get();
        RelativeLayout adLayout = home.findViewById(R.id.ad_layout);
        // The activity adds the AdView as the layout's first child; its unit id shows that the
        // rectangle banner was requested.
        AdView rectangle = (AdView) adLayout.getChildAt(0);
        assertEquals(EUGeneralHelper.ad_mob_banner_rectangle_ad_id, rectangle.getAdUnitId());
        assertEquals(View.VISIBLE, adLayout.getVisibility());
        idle();
        assertEquals(View.GONE, adLayout.getVisibility());

        // Set before opening the tools screen, so its back press tries an interstitial.
        EUGeneralHelper.is_show_interstitial_ad = true;
        MyToolActivity tools = Robolectric.buildActivity(MyToolActivity.class).create().start().resume().get();
        assertEquals(View.VISIBLE, tools.findViewById(R.id.ad_layout).getVisibility());
        idle();
        assertEquals(View.GONE, tools.findViewById(R.id.ad_layout).getVisibility());
        // With no interstitial loaded, back finishes at once, clears the interstitial flag and
        // sets the open-ad flag.
        tools.onBackPressed();
        idle();
        assertTrue(tools.isFinishing());
        // with no ad loaded, the interstitial counts as done
        assertFalse(EUGeneralHelper.is_show_interstitial_ad);
        assertTrue(EUGeneralHelper.is_show_open_ad);
    }

    @Test
    public void anInterstitialThatFailsToShowIsDroppedSoTheNextBackLeaves() {
        installedFrom("com.android.vending");
        MyToolActivity tools = Robolectric.buildActivity(MyToolActivity.class).setup().get();
        // The loaded interstitial reports a failure to show through its callback.
        ToolsTest.loadInterstitial(callback ->
                callback.onAdFailedToShowFullScreenContent(new AdError(1, "The ad is not ready.", "test")));
        // The first back press tries to show the ad and so does not finish; the failure drops the
        // ad, and the second back press leaves.
        tools.onBackPressed();
        assertFalse(tools.isFinishing());
        tools.onBackPressed();
        assertTrue(tools.isFinishing());
    }

    @Test
    public void noAdIsAskedForPaidOfflineOrNonStoreUsers() {
        // No installer is recorded here, so the app is not a store install and asks for no ad.
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        RelativeLayout adLayout = home.findViewById(R.id.ad_layout);
        // not installed from a store: no request, and back leaves through the interstitial's success
        assertEquals(0, adLayout.getChildCount());
        assertEquals(View.GONE, adLayout.getVisibility());
        EUGeneralHelper.is_show_interstitial_ad = true;
        MyToolActivity tools = Robolectric.buildActivity(MyToolActivity.class).setup().get();
        tools.onBackPressed();
        assertTrue(tools.isFinishing());
        assertFalse(EUGeneralHelper.is_show_interstitial_ad);

        installedFrom("com.android.vending");
        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
        // Made visible first, so the GONE that follows shows that the call itself hid the layout.
        adLayout.setVisibility(View.VISIBLE);
        AdNetworkClass.ShowBannerAd(home, adLayout);
        assertEquals(0, adLayout.getChildCount());
        assertEquals(View.GONE, adLayout.getVisibility());

        FastSave.getInstance().saveBoolean("REMOVE_ADS", false);
        offline();
        adLayout.setVisibility(View.VISIBLE);
        // The collapsible banner is skipped offline in the same way: no child is added and the
        // layout is hidden.
        AdNetworkClass.ShowCollapsBannerAd(home, adLayout);
        assertEquals(0, adLayout.getChildCount());
        assertEquals(View.GONE, adLayout.getVisibility());
    }

    @Test
    public void storeUserIsOneInstalledByAKnownStore() {
        Application app = RuntimeEnvironment.getApplication();
        // Before any installer is set, the install counts as not from a store.
        assertFalse(FireBaseInitializeApp.isInstalledVia(app));
        installedFrom("com.sec.android.app.samsungapps");
        assertTrue(FireBaseInitializeApp.IsGooglePlayUser());
        installedFrom("com.android.packageinstaller");
        assertFalse(FireBaseInitializeApp.IsGooglePlayUser());
        // An upper-case package name still counts as a store install, so the match ignores case.
        installedFrom("COM.ANDROID.VENDING");
        assertTrue(FireBaseInitializeApp.IsGooglePlayUser());
    }

    @Test
    public void purchaseResultsSetRemoveAdsOnlyWhenOwned() {
        installedFrom("com.android.vending");
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        idle();
        View adFree = home.findViewById(R.id.img_ad_free);

        // A cancel with a null list and a PENDING purchase both leave the flag false and the
        // ad-free icon shown.
        home.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.USER_CANCELED, ""), null);
        home.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.OK, ""),
                Collections.singletonList(new Purchase(EUGeneralHelper.REMOVE_ADS_PRODUCT_ID, "t",
                        Purchase.PurchaseState.PENDING, false)));
        idle();
        assertFalse(removeAds());
        assertEquals(View.VISIBLE, adFree.getVisibility());

        // A PURCHASED result sets the flag and hides the icon without an idle, so this path runs
        // synchronously.
        home.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.OK, ""),
                Collections.singletonList(new Purchase(EUGeneralHelper.REMOVE_ADS_PRODUCT_ID, "t",
                        Purchase.PurchaseState.PURCHASED, true)));
        assertTrue(removeAds());
        assertEquals(View.GONE, adFree.getVisibility());

        FastSave.getInstance().saveBoolean("REMOVE_ADS", false);
        // ALREADY_OWNED sets the flag even with a null purchase list.
        home.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED, ""), null);
        assertTrue(removeAds());

        // the start check saves what the store answers: owned sets the flag, no longer owned clears it
        BillingClient.ownedPurchases.add(new Purchase(EUGeneralHelper.REMOVE_ADS_PRODUCT_ID, "t",
                Purchase.PurchaseState.PURCHASED, true));
        FastSave.getInstance().saveBoolean("REMOVE_ADS", false);
        // Rerunning onCreate checks the store again; the flag follows what is owned in both
        // directions.
        installedFrom("com.android.vending");
        assertTrue(removeAds());
        BillingClient.ownedPurchases.clear();
        installedFrom("com.android.vending");
        assertFalse(removeAds());
    }
}
