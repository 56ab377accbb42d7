/*
 * Runs once at process start to record an app-open analytics event, set up FastSave key-value
 * storage, fill the ad unit ID fields on EUGeneralHelper from a string returned by native code,
 * record whether the app came from one of six known store installers, and query Google Play
 * billing for the remove-ads product. The billing client lives in a static field, so both the
 * startup query and this class's own purchase listener use the same client. Results reach the rest
 * of the app through two FastSave booleans, GOOGLE_PLAY_STORE_USER_ONLY and REMOVE_ADS, which
 * IsGooglePlayUser and IsAdPurchased read back. FastSave.init must run before the installer check
 * and the billing callbacks write to it.
 */
package com.ixdetix.gpsweather.dp;

import android.content.Context;
import android.content.pm.InstallSourceInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.appizona.yehiahd.fastsave.FastSave;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

public class FireBaseInitializeApp extends MultiDexApplication implements PurchasesUpdatedListener {

    /**
     * Assigned in onCreate, so getInstance returns null until the application object has been
     * created.
     */
    private static FireBaseInitializeApp fire_base_app;
    FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Static and created in CheckInAppPurchase; the startup query, onPurchasesUpdated and
     * acknowledgement all go through this one client.
     */
    private static BillingClient mBillingClient;
    /**
     * The six installer package names that isInstalledVia accepts, compared case-insensitively.
     */
    private static String google_play_store_package = "com.android.vending";
    private static String samsung_store_package = "com.sec.android.app.samsungapps";
    private static String amazon_store_package = "com.amazon.venezia";
    private static String xiomi_store_package = "com.xiaomi.market";
    private static String oppo_store_package = "com.oppo.market";
    private static String vivo_store_package = "com.vivo.appstore";

    /**
     * These hold only the last value read; IsAdPurchased and IsGooglePlayUser re-read FastSave on
     * every call instead of returning them.
     */
    private static boolean is_ad_purchased = false;
    private static boolean is_google_user = false;

    static {
        // Runs when the class is loaded, before onCreate, so the native method is available by the
        // time onCreate calls it.
        System.loadLibrary("native-lib");
    }

    /**
     * Returns the ad configuration as one string whose fields are separated by "::".
     */
    public native String StringADMobCode();

    public static synchronized FireBaseInitializeApp getInstance() {
        return fire_base_app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Before this assignment getInstance returns null.
        fire_base_app = this;

        /***** Analytics Initialize **********/
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "OpenApp");
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "App Open");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.APP_OPEN, bundle);
        /***** Analytics Initialize **********/

        FastSave.init(getApplicationContext());

        /***** AdMob Setup **********/
        String[] ad_array = StringADMobCode().split("::");
        // Indexes 0 to 7 fill the eight EUGeneralHelper fields in the order written, so the native
        // string must hold at least eight "::"-separated parts; fewer would throw
        // ArrayIndexOutOfBoundsException here and stop the rest of onCreate.
        EUGeneralHelper.ad_mob_pub_id = ad_array[0];//0
        EUGeneralHelper.ad_mob_app_id = ad_array[1];//1
        EUGeneralHelper.ad_mob_banner_ad_id = ad_array[2];//2
        EUGeneralHelper.ad_mob_banner_rectangle_ad_id = ad_array[3];//3
        EUGeneralHelper.ad_mob_banner_collaps_ad_id = ad_array[4];//4
        EUGeneralHelper.ad_mob_interstitial_ad_id = ad_array[5];//5
        EUGeneralHelper.ad_mob_native_ad_id = ad_array[6];//6
        EUGeneralHelper.ad_mob_open_ads_ad_id = ad_array[7];//7
        /***** AdMob Setup **********/

        /***** Play Store User Check **********/
        try {
            // A normal non-store install stores false, but if the check throws, the catch stores
            // true, so a failed check counts the user as a store user.
            boolean is_google_play_store_user = isInstalledViaGooglePlay(getApplicationContext());
            FastSave.getInstance().saveBoolean("GOOGLE_PLAY_STORE_USER_ONLY", is_google_play_store_user);
        } catch (Exception e) {
            e.printStackTrace();
            FastSave.getInstance().saveBoolean("GOOGLE_PLAY_STORE_USER_ONLY", true);
        }
        /***** Play Store User Check **********/

        CheckInAppPurchase();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install has to run here, before any class from a secondary dex file is loaded.
        MultiDex.install(this);
    }

    /***** Install From Store Checked **********/
    public static boolean isInstalledViaGooglePlay(Context mycontext) {
        // Despite the name, returns true for any of the six listed store installers, not only
        // Google Play.
        return isInstalledVia(mycontext);
    }

    public static boolean isInstalledVia(Context mycontext) {
        String installer = getInstallerPackageName(mycontext);
        // Null means no installer was recorded; the empty string from a failed lookup also ends in
        // false because it matches none of the names.
        if (installer == null) {
            return false;
        }
        return installer.equalsIgnoreCase(google_play_store_package) ||
                installer.equalsIgnoreCase(samsung_store_package) ||
                installer.equalsIgnoreCase(amazon_store_package) ||
                installer.equalsIgnoreCase(xiomi_store_package) ||
                installer.equalsIgnoreCase(oppo_store_package) ||
                installer.equalsIgnoreCase(vivo_store_package);
    }

    private static String getInstallerPackageName(Context mycontext) {
        try {
            String packageName = mycontext.getPackageName();
            PackageManager pm = mycontext.getPackageManager();

            // On API 30 and above the installer comes from getInstallSourceInfo; when that yields
            // null, control falls through to the older getInstallerPackageName call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                InstallSourceInfo installSource = pm.getInstallSourceInfo(packageName);

                if (installSource != null) {
                    return installSource.getInstallingPackageName();
                }
            }
            // Below android.os.Build.VERSION_CODES.R, or no install source info available
            return pm.getInstallerPackageName(packageName);
        } catch (PackageManager.NameNotFoundException ignored) {
            // Own package not found: the empty string makes isInstalledVia return false.
            return "";
        }
    }
    /***** Install From Store Checked **********/

    public static boolean IsGooglePlayUser() {
        // Defaults to false if onCreate never stored the key.
        is_google_user = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false);
        Log.e("InitializeApp", "Is Google User :- " + is_google_user);
        return is_google_user;
    }

    /***** Check In App Purchase **********/
    private void CheckInAppPurchase() {
        // The billing client must have pending purchases enabled before it is built; here only
        // one-time products are covered.
        PendingPurchasesParams pendingPurchasesParams =
                PendingPurchasesParams.newBuilder()
                        .enableOneTimeProducts()
                        .build();
        // setListener(this) sends the results of purchase flows to onPurchasesUpdated.
        mBillingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases(pendingPurchasesParams)
                .setListener(this)
                .build();

        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                try {
                    // Queries owned one-time (INAPP) products; it runs whatever response code the
                    // setup result carries.
                    mBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                                    .setProductType(BillingClient.ProductType.INAPP).build(),
                            new PurchasesResponseListener() {
                                @Override
                                public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                                    // Searches for the product ID in the string form of the whole
                                    // purchase list, so any text match sets REMOVE_ADS; otherwise
                                    // the flag is reset to false, so a purchase that is no longer
                                    // returned clears it at the next start.
                                    if (list.toString().contains(EUGeneralHelper.REMOVE_ADS_PRODUCT_ID)) {
                                        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                                        Log.e("InitializeApp", "Ads Purchased.....");
                                    } else {
                                        FastSave.getInstance().saveBoolean("REMOVE_ADS", false);
                                        Log.e("InitializeApp", "Ads Not Purchased.....");
                                    }
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    public static boolean IsAdPurchased() {
        // Defaults to false until the startup query or a purchase flow stores REMOVE_ADS.
        is_ad_purchased = FastSave.getInstance().getBoolean("REMOVE_ADS", false);
        Log.e("InitializeApp", "Ads Purchased :- " + is_ad_purchased);
        return is_ad_purchased;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Only an OK result with a non-null list is processed, one purchase at a time;
        // ITEM_ALREADY_OWNED sets the flag directly without looking at the list.
        if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase: purchases) {
                InAppPurchaseHandle(purchase);
            }
        } else if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.USER_CANCELED) {
            // User cancelled the purchase flow; nothing to do.
        } else if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            //User already purchase
            FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
            Log.e("InitializeApp", "Ads Purchased.....");
        }
    }

    private void InAppPurchaseHandle(Purchase purchase) {

        // Only the PURCHASED state is handled; pending or other states change nothing here.
        if (purchase.getPurchaseState() ==  Purchase.PurchaseState.PURCHASED) {
            AcknowledgePurchaseResponseListener ackPurchase = new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult result) {
                    Log.e("result", result.getResponseCode() + "::" + result.getDebugMessage());
                    // The flag is set only when acknowledgement succeeds, for whichever product
                    // was acknowledged.
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                    }
                }
            };

            // An unacknowledged purchase is acknowledged first and the flag is set in the
            // callback; an already acknowledged purchase sets it at once, but only if it contains
            // the remove-ads product ID.
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, ackPurchase);
            } else {
                if (purchase.getProducts().contains(EUGeneralHelper.REMOVE_ADS_PRODUCT_ID)) {
                    FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                }
            }

        }
    }
    /***** Close InApp Purchase **********/
}
