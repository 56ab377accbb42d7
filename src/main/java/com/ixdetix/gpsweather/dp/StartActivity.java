/*
 * Serves as the launch menu: three buttons open the weather, GPS satellite and tool screens, and
 * an ad-free icon starts a one-time in-app purchase that removes ads. Each button click records
 * its target in action_name before permission is checked. If permission is missing,
 * onRequestPermissionsResult later replays that same navigation through EnablePermissionProcess.
 * Billing is built and connected in onCreate, and owned purchases are queried there too. New
 * purchase results arrive in onPurchasesUpdated, which acknowledges them, and every success path
 * stores REMOVE_ADS in FastSave and hides the ad views. onResume refreshes the banner and the
 * ad-free icon, and the back key picks an exit screen or an exit dialog.
 */
package com.ixdetix.gpsweather.dp;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.espresso.core.internal.deps.guava.collect.ImmutableList;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.appizona.yehiahd.fastsave.FastSave;

import java.util.List;

import rb.exit.nativelibrary.MyExitView;

public class StartActivity extends BaseActivity implements PurchasesUpdatedListener {

    /**
     * Set to this activity in onCreate and passed to EUGeneralClass.ExitDialog in onBackPressed.
     */
    public Activity start_activity;
    /**
     * Tags stored in action_name to record which button was pressed; EnablePermissionProcess
     * compares action_name against these exact strings.
     */
    String satellite_btn = "satellite_btn";
    String my_tool_btn = "my_tool_btn";
    String weather_action = "weather_btn";
    /**
     * Empty until a button is tapped, so a permission result that arrives first matches no tag and
     * opens nothing.
     */
    String action_name = "";
    LinearLayout gps_satellite_btn, weather_btn, my_toot_btn;
    ImageView img_info, img_ad_free;
    PermissionClass permissionClass;
    /**
     * Built once in InAppBillingSetup; every query, purchase launch and acknowledgement in this
     * class goes through this client.
     */
    private BillingClient mBillingClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        start_activity = StartActivity.this;

        permissionClass = new PermissionClass(StartActivity.this);

        // MyExitView is initialised with this activity so that onBackPressed can later open its
        // exit screen.
        MyExitView.init(StartActivity.this);

        img_info = findViewById(R.id.img_info);
        img_ad_free = findViewById(R.id.img_ad_free);

        //In App setup...
        InAppBillingSetup();

        weather_btn = findViewById(R.id.weather_btn);
        gps_satellite_btn = findViewById(R.id.gps_satellite_btn);
        my_toot_btn = findViewById(R.id.my_tool_btn);

        // Each button handler sets action_name before checking permission. When permission is
        // missing, the request is made and navigation waits for onRequestPermissionsResult, which
        // reads action_name to know where to go.
        weather_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                action_name = weather_action;
                if (PermissionClass.HasPermission()) {
                    weather_btn_click();
                } else {
                    permissionClass.RequestPermissions();
                }
            }
        });

        gps_satellite_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                action_name = satellite_btn;
                if (PermissionClass.HasPermission()) {
                    satellite_btn_click();
                } else {
                    permissionClass.RequestPermissions();
                }
            }
        });

        my_toot_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                action_name = my_tool_btn;
                if (PermissionClass.HasPermission()) {
                    my_tool_click();
                } else {
                    permissionClass.RequestPermissions();
                }
            }
        });

        img_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(StartActivity.this, InfoActivity.class);
                startActivity(intent);
            }
        });

        img_ad_free.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConformPurchaseDialog();
            }
        });

    }

    /**
     * Replays the click stored in action_name once permission is granted; an empty or unrecognised
     * value falls through every branch and does nothing.
     */
    public void EnablePermissionProcess() {
        if (action_name.equals(satellite_btn)) {
            satellite_btn_click();
        } else if (action_name.equals(my_tool_btn)) {
            my_tool_click();
        } else if (action_name.equals(weather_action)) {
            weather_btn_click();
        }
    }

    /**
     * Runs after the user answers the permission request. On a grant it continues the pending
     * navigation. On a denial it opens the settings dialog only when
     * checkRequestPermissionRationale returns false, and otherwise does nothing until the next
     * tap.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (PermissionClass.HasPermission()) {
            EnablePermissionProcess();
        } else {
            if (!PermissionClass.checkRequestPermissionRationale()) {
                PermissionClass.openSettingDialog();
            }
        }

    }

    /**
     * The three click handlers map to GPSDialog codes: 0 for weather, 1 for satellite and 2 for
     * tools.
     */
    public void satellite_btn_click() {
        GPSDialog(1);
    }

    public void my_tool_click() {
        GPSDialog(2);
    }

    public void weather_btn_click() {
        GPSDialog(0);
    }

    /**
     * Opens the chosen screen if GPS is enabled, otherwise asks the user to enable it
     */
    private void GPSDialog(final int destination_activity) {
        // GPS state is read from _locationManager, which is declared outside this class, and only
        // the GPS provider is checked.
        if (_locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // Codes 0 and 1 are matched exactly; 2 and any other value fall to the final branch
            // and open MyToolActivity. Every branch sets the interstitial flag in EUGeneralHelper
            // before starting its screen.
            if (destination_activity == 0) {
                EUGeneralHelper.is_show_interstitial_ad = true;
                startActivity(new Intent(StartActivity.this, WeatherActivity.class));
            } else if (destination_activity == 1) {
                EUGeneralHelper.is_show_interstitial_ad = true;
                startActivity(new Intent(StartActivity.this, GpsSatelliteTypeActivity.class));
            } else {
                EUGeneralHelper.is_show_interstitial_ad = true;
                startActivity(new Intent(StartActivity.this, MyToolActivity.class));
            }
        } else {

            // When GPS is off, no screen opens; instead a dialog appears that cannot be dismissed
            // by back or an outside tap, only by one of its two buttons.
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Your GPS seems to be disabled, do you want to enable it?" + '\n'
                            + "For some devices enable High Security in GPS Settings."
                    )
                    .setCancelable(false)
                    .setPositiveButton("Enable", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            // Opens the system location settings screen, started for a result with
                            // request code 100.
                            final Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent, 100);
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            dialog.cancel();
                        }
                    });
            final AlertDialog alert = builder.create();
            alert.show();
        }
    }

    //In App Purchase...
    private void InAppBillingSetup() {
        //initialize Inapp...
        PendingPurchasesParams pendingPurchasesParams = PendingPurchasesParams.newBuilder().enableOneTimeProducts().build();
        // Pending one-time purchases are enabled, and this activity is registered as the listener,
        // so the results of launchBillingFlow come back through onPurchasesUpdated.
        mBillingClient = BillingClient.newBuilder(this).enablePendingPurchases(pendingPurchasesParams).setListener(this).build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {

            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });

        // Queries owned purchases right after starting the connection, so an earlier ad removal
        // restores the REMOVE_ADS flag.
        queryPurchases();
    }

    /**
     * Builds a custom dialog from the dialog_rate layout and rewrites its header, message and
     * button texts for the purchase.
     */
    private void ConformPurchaseDialog() {

        final Dialog conform_dialog = new Dialog(StartActivity.this, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_rate);

        final Button btn_ok = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        final Button btn_cancel = conform_dialog.findViewById(R.id.dialog_conform_btn_no);
        final TextView txt_header = conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        final TextView txt_message = conform_dialog.findViewById(R.id.dialog_conform_txt_message);

        txt_header.setText("Confirm Your In-App Purchase");
        txt_message.setText("With purchasing this item all ads from application will be removed.");

        btn_ok.setText("Purchase");
        btn_cancel.setText("Cancel");

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any exception from starting the purchase is printed to the stack trace, and the
                // dialog is dismissed whether or not InAppPurchase threw.
                try {
                    InAppPurchase();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                conform_dialog.dismiss();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                conform_dialog.dismiss();
            }
        });

        conform_dialog.show();
    }

    //In App Purchase
    private void InAppPurchase() {
        // Asks the store for details of the single remove-ads product, typed as a one-time in-app
        // item.
        ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.of(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(EUGeneralHelper.REMOVE_ADS_PRODUCT_ID)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build());

        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();

        // Product details arrive asynchronously. The billing flow is launched from this callback
        // for the product whose id equals REMOVE_ADS_PRODUCT_ID, and the purchase outcome arrives
        // later in onPurchasesUpdated.
        mBillingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                new ProductDetailsResponseListener() {
                    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                        // With an empty details list the loop runs zero times, so no purchase
                        // screen opens and the user sees nothing.
                        for (ProductDetails productDetails : productDetailsList) {
                            String pId = productDetails.getProductId();
                            if (EUGeneralHelper.REMOVE_ADS_PRODUCT_ID.equals(pId)) {
                                ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                                        ImmutableList.of(
                                                BillingFlowParams.ProductDetailsParams.newBuilder()
                                                        .setProductDetails(productDetails)
                                                        .build()
                                        );

                                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                        .setProductDetailsParamsList(productDetailsParamsList)
                                        .build();

                                BillingResult billingResult1 = mBillingClient.launchBillingFlow(StartActivity.this, billingFlowParams);
                                int responseCode = billingResult1.getResponseCode();

                            }
                        }
                    }
                }
        );
    }

    /**
     * Restores the ad-free state from in-app purchases the store already records. Any purchase
     * whose product list contains the remove-ads id sets REMOVE_ADS to true. This path only ever
     * writes true and does not call HideViews.
     */
    private void queryPurchases() {
        mBillingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                        // A null list returns early, and an empty list skips the loop, so neither
                        // changes the saved flag.
                        if (list == null) return;

                        if (!list.isEmpty()) {
                            for (Purchase purchase : list) {
                                List<String> product = purchase.getProducts();
                                if (product.contains(EUGeneralHelper.REMOVE_ADS_PRODUCT_ID)) {
                                    FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                                }
                            }
                        }
                    }
                });
    }

    //update purchase detail...
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // An OK code with a list hands each purchase to handlePurchase. ITEM_ALREADY_OWNED sets
        // the flag and hides the ads directly. Any other code, such as a cancelled purchase, is
        // ignored.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            for (Purchase purchase : list) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
            HideViews();
        }
    }

    //In App purchase...
    private void handlePurchase(Purchase purchase) {
        // Only purchases in the PURCHASED state are handled; a pending purchase passes through
        // without changing anything.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            // Runs after acknowledgement: it logs the response code and debug message, and on OK
            // it stores REMOVE_ADS and hides the ad views.
            AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    int responseCode = billingResult.getResponseCode();
                    String httpDebugMessage = billingResult.getDebugMessage();
                    Log.e("result", responseCode + "::" + httpDebugMessage);
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                        HideViews();
                    }
                }
            };
            // An unacknowledged purchase is acknowledged first, and the flag waits for that
            // callback. An already acknowledged one sets the flag at once, but only when its
            // products include the remove-ads id.
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            } else {
                List<String> product = purchase.getProducts();
                if (product.contains(EUGeneralHelper.REMOVE_ADS_PRODUCT_ID)) {
                    FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                    HideViews();
                }
            }

        }
    }

    /**
     * Each return to the foreground reloads the banner and re-evaluates whether the ad-free icon
     * should show.
     */
    @Override
    public void onResume() {
        super.onResume();
        AdMobConsent();
    }

    /**
     * Reloads the ad and the ad free icon on resume
     */
    private void AdMobConsent() {
        // Sets the is_ad_closed flag in EUGeneralHelper before the banner is loaded and the icon
        // is updated.
        EUGeneralHelper.is_ad_closed = true;
        LoadBannerRectangleAd();
        ShowHideAdFreeIcon();
    }

    /**
     * Shows the Ad Free icon in corner of specific activity
     */
    private void ShowHideAdFreeIcon() {
        // The icon is visible only when the device is online, the user is a Google Play user and
        // ads are not yet purchased. For example, being online as a Play user who already bought
        // ad removal hides it, and every offline case hides it too.
        if (EUGeneralClass.isOnline(StartActivity.this)) {
            if (FireBaseInitializeApp.IsGooglePlayUser()) {
                if (!FireBaseInitializeApp.IsAdPurchased()) {
                    img_ad_free.setVisibility(View.VISIBLE);
                } else {
                    img_ad_free.setVisibility(View.GONE);
                }
            } else {
                img_ad_free.setVisibility(View.GONE);
            }
        } else {
            img_ad_free.setVisibility(View.GONE);
        }
    }

    /**
     * It loads Banner rectangle Ad if ready to show
     */
    private void LoadBannerRectangleAd() {
        // The rectangle banner is placed into the ad_layout container of this screen.
        AdNetworkClass.ShowBannerRectangleAd(StartActivity.this, findViewById(R.id.ad_layout));
    }

    /**
     * Hide ad view bottom layout as well as image ad free
     */
    private void HideViews() {
        // Called from purchase callbacks; it hides both the ad container and the ad-free icon,
        // looking the icon up again before setting it to GONE.
        AdNetworkClass.HideAdLayout(findViewById(R.id.ad_layout));
        img_ad_free = findViewById(R.id.img_ad_free);
        img_ad_free.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Only an online Google Play user who has not bought ad removal gets the MyExitView exit
        // screen, along with the rectangle banner ad id. Every other case uses
        // EUGeneralClass.ExitDialog. The default back handling is never called, so the activity
        // does not close on its own here.
        boolean is_ad_purchased = FireBaseInitializeApp.IsAdPurchased();
        if (!is_ad_purchased) {
            boolean is_internet_available = EUGeneralClass.isOnline(StartActivity.this);
            if (is_internet_available) {
                boolean is_google_play_user = FireBaseInitializeApp.IsGooglePlayUser();
                if (is_google_play_user) {
                    MyExitView.OpenExitScreen(is_ad_purchased, is_google_play_user, EUGeneralHelper.ad_mob_banner_rectangle_ad_id);
                } else {
                    EUGeneralClass.ExitDialog(StartActivity.this, start_activity);
                }
            } else {
                EUGeneralClass.ExitDialog(StartActivity.this, start_activity);
            }
        } else {
            EUGeneralClass.ExitDialog(StartActivity.this, start_activity);
        }
    }
}
