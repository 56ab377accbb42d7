/*
 * Builds the settings screen. It has rows for buying ad removal, resetting UMP consent, sharing,
 * rating and the privacy policy, plus the installed version name. A Play Billing client created in
 * SetView restores an earlier remove-ads purchase through queryPurchases. As this activity's
 * PurchasesUpdatedListener, it also receives the outcome of a new purchase. Every path that
 * confirms ownership saves REMOVE_ADS in FastSave and calls HideViews. On each onResume the screen
 * either hides all ad-related rows or shows an ad: a native ad when the laid-out screen leaves
 * enough free height below the settings card, otherwise a banner.
 */
package com.ixdetix.gpsweather.dp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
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
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import java.util.List;

public class InfoActivity extends AppCompatActivity implements PurchasesUpdatedListener {

    /**
     * Set to this instance in SetView so other code can reach the running settings screen.
     */
    public Activity info_activity;
    RelativeLayout rl_main, info_rel_header;
    RelativeLayout setting_main_layout, rel_ad_free, rel_user_consent, rel_share_app, rel_rate_us, rel_privacy;
    View view_below_ad_free, view_below_user_consent;
    TextView txt_version_name;

    /**
     * Loaded from the FastSave key EEA_USER in CheckUMPUser; it decides whether the consent-reset
     * row is shown.
     */
    boolean is_eea_user = false;
    private BillingClient mBillingClient;
    FrameLayout frame_native_layout;
    RelativeLayout ad_layout, rel_banner;
    ConsentInformation mConsentInformation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetView();
    }

    private void SetView() {
        // Any exception here is only printed, including the NameNotFoundException that
        // getPackageInfo can throw. Every step after the failing one is then skipped, including
        // the click-listener wiring.
        try {
            setContentView(R.layout.activity_info);
            info_activity = InfoActivity.this;
            // is_show_open_ad is set true on entry and in BackScreen, and cleared before the
            // purchase, consent, share and rate actions; the privacy row leaves it untouched.
            EUGeneralHelper.is_show_open_ad = true;
            // Creates the billing client and requests existing purchases; both answers arrive
            // later through listeners.
            InAppBillingSetup();

            setting_main_layout = findViewById(R.id.setting_main_layout);
            rl_main = findViewById(R.id.rel_main);
            info_rel_header = findViewById(R.id.info_rel_header);
            ad_layout = findViewById(R.id.ad_layout);
            rel_banner = findViewById(R.id.rel_banner);
            frame_native_layout = findViewById(R.id.native_ad_layout);

            rel_ad_free = findViewById(R.id.setting_rel_ad_free);
            rel_user_consent = findViewById(R.id.setting_rel_user_consent);


            rel_share_app = findViewById(R.id.setting_rel_share_app);
            rel_rate_us = findViewById(R.id.setting_rel_rate_us);
            rel_privacy = findViewById(R.id.setting_rel_privacy);


            view_below_ad_free = findViewById(R.id.setting_view_2);
            view_below_user_consent = findViewById(R.id.setting_view_3);
            txt_version_name = findViewById(R.id.setting_txt_version);

            String version_name = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            // versionName can be null, in which case the version label is hidden rather than left
            // empty.
            if (version_name != null) {
                txt_version_name.setVisibility(View.VISIBLE);
                txt_version_name.setText(version_name);
            } else {
                txt_version_name.setVisibility(View.GONE);
            }
            // Must run after the consent row and its divider are looked up, since it toggles their
            // visibility.
            CheckUMPUser();
            rel_ad_free.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EUGeneralHelper.is_show_open_ad = false;
                    ConformPurchaseDialog();
                }
            });

            rel_user_consent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EUGeneralHelper.is_show_open_ad = false;
                    ConformResetDialog();
                }
            });


            rel_share_app.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EUGeneralHelper.is_show_open_ad = false;
                    EUGeneralClass.ShareApp(InfoActivity.this);
                }
            });
            rel_rate_us.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EUGeneralHelper.is_show_open_ad = false;
                    EUGeneralClass.RateApp(InfoActivity.this);
                }
            });
            rel_privacy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PrivacyPolicyScreen();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void PrivacyPolicyScreen() {
        Intent intent = new Intent(this, PrivacyPolicyActivity.class);
        startActivity(intent);
    }


    private void CheckUMPUser() {
        mConsentInformation = UserMessagingPlatform.getConsentInformation(this);
        is_eea_user = FastSave.getInstance().getBoolean("EEA_USER", false);
        // Non-EEA users, including those for whom the key was never saved (default false), never
        // see the reset row or its divider.
        if (!is_eea_user) {
            rel_user_consent.setVisibility(View.GONE);
            view_below_user_consent.setVisibility(View.GONE);
        } else {
            rel_user_consent.setVisibility(View.VISIBLE);
            view_below_user_consent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Conform User Consent Reset
     */
    public void ConformResetDialog() {
        // Reuses the dialog_rate layout and only overwrites its header, message and button labels.
        final Dialog conform_dialog = new Dialog(InfoActivity.this, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_rate);

        Button btn_yes = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button btn_no = conform_dialog.findViewById(R.id.dialog_conform_btn_no);
        TextView txt_header = conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView txt_message = conform_dialog.findViewById(R.id.dialog_conform_txt_message);

        txt_header.setText("Reset GDPR Consent");
        txt_message.setText("This will reset the state of the GDPR Consent so that you can simulate a user's first install experience.\nAre you sure you want to reset?");
        btn_yes.setText("Reset");
        btn_no.setText("Cancel");

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // mConsentInformation is set in CheckUMPUser; if it is null, the dialog just
                // closes with no reset and no toast.
                if (mConsentInformation != null) {
                    mConsentInformation.reset();
                    EUGeneralClass.ShowSuccessToast(InfoActivity.this, "GDPR Consent reset successfully!");
                }
                conform_dialog.dismiss();
            }
        });

        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                conform_dialog.dismiss();
            }
        });

        conform_dialog.show();


    }

    /**
     * In App Purchase
     */
    private void InAppBillingSetup() {
        // enableOneTimeProducts lets the client report pending one-time purchases; handlePurchase
        // acts only once a purchase is in the PURCHASED state.
        PendingPurchasesParams pendingPurchasesParams = PendingPurchasesParams.newBuilder()
                .enableOneTimeProducts().build();
        // Passing this as the listener routes every billing-flow result to onPurchasesUpdated.
        mBillingClient = BillingClient.newBuilder(InfoActivity.this).enablePendingPurchases(pendingPurchasesParams)
                .setListener(this).build();
        // Both connection callbacks are empty; nothing here reacts to setup finishing or to the
        // service disconnecting.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
        queryPurchases();
    }

    private void ConformPurchaseDialog() {
        final Dialog conform_dialog = new Dialog(InfoActivity.this, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_rate);

        Button btn_yes = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button btn_no = conform_dialog.findViewById(R.id.dialog_conform_btn_no);
        TextView txt_header = conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView txt_message = conform_dialog.findViewById(R.id.dialog_conform_txt_message);

        txt_header.setText("Conform Your In-App Purchase");
        txt_message.setText("With purchasing this item all ads from application will be removed.");
        btn_yes.setText("Purchase");
        btn_no.setText("Cancel");

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // An exception while starting the product query is printed, and the dialog
                    // still closes.
                    InAppPurchase();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                conform_dialog.dismiss();
            }
        });

        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                conform_dialog.dismiss();
            }
        });

        conform_dialog.show();
    }

    private void InAppPurchase() {
        // Requests details for just the remove-ads product, as a one-time INAPP item.
        ImmutableList productList = ImmutableList.of(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(EUGeneralHelper.REMOVE_ADS_PRODUCT_ID)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build());
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();
        mBillingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                new ProductDetailsResponseListener() {

                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult,
                                                         List<ProductDetails> productDetailsList) {

                        // An empty list launches nothing. Each detail whose id matches opens the
                        // Play purchase sheet, and the outcome later reaches onPurchasesUpdated.
                        // The response code returned by launchBillingFlow is read but not used.
                        for (ProductDetails productDetails : productDetailsList) {
                            String product_id = productDetails.getProductId();
                            if (EUGeneralHelper.REMOVE_ADS_PRODUCT_ID.equals(product_id)) {

                                ImmutableList productDetailsParamsList =
                                        ImmutableList.of(
                                                BillingFlowParams.ProductDetailsParams.newBuilder()
                                                        .setProductDetails(productDetails)
                                                        .build()
                                        );

                                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                        .setProductDetailsParamsList(productDetailsParamsList)
                                        .build();

                                mBillingClient.launchBillingFlow(InfoActivity.this, billingFlowParams).getResponseCode();

                            }
                        }

                    }
                }

        );


    }

    private void queryPurchases() {
        mBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP).build(), new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                // A null list ends the check. Otherwise, any owned purchase that lists the
                // remove-ads id saves REMOVE_ADS and hides the ad rows, so ownership recorded by
                // Play is written back into FastSave.
                if (list == null) {
                    return;
                }
                if (!list.isEmpty()) {
                    for (Purchase p : list) {
                        if (p.getProducts().contains(EUGeneralHelper.REMOVE_ADS_PRODUCT_ID)) {
                            FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                            HideViews();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // OK with a non-null list hands each purchase to handlePurchase, and USER_CANCELED does
        // nothing. ITEM_ALREADY_OWNED is taken as proof of ownership and marks ads removed at
        // once. Any other response code is ignored.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            for (Purchase purchase : list) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {

        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
            HideViews();
        }
    }

    private void handlePurchase(Purchase purchase) {
        // Purchases in any other state, such as pending, have no effect here.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    Log.e("result", billingResult.getResponseCode() + "::" + billingResult.getDebugMessage());
                    if (billingResult.getResponseCode() == 0) {
                        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                        HideViews();
                    }
                }
            };
            // An unacknowledged purchase is acknowledged first, and REMOVE_ADS is saved only when
            // the acknowledgement reply has code 0 (OK). An already acknowledged purchase is
            // marked straight away if it lists the remove-ads id.
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            } else if (purchase.getProducts().contains(EUGeneralHelper.REMOVE_ADS_PRODUCT_ID)) {
                FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                HideViews();
            }
        }

    }


    /**
     * Check Remove Ads
     */
    @Override
    public void onResume() {
        super.onResume();
        AdMobConsent();
    }

    private void AdMobConsent() {
        // Every ad-related row is hidden when FireBaseInitializeApp.IsAdPurchased is true, when
        // the device is offline, or (in AdsProcess) for users who are not Google Play users. Only
        // an online Play user who has not paid gets an ad loaded.
        boolean remove_ads = FireBaseInitializeApp.IsAdPurchased();
        if (!remove_ads) {
            if (EUGeneralClass.isOnline(this)) {
                AdsProcess();
            } else {
                HideViews();
            }
        } else {
            HideViews();
        }
    }


    private void AdsProcess() {
        boolean is_google_play = FireBaseInitializeApp.IsGooglePlayUser();
        if (is_google_play) {
            LoadBannerOrNativeAd();
        } else {
            HideViews();
        }
    }

    private void LoadBannerOrNativeAd() {
        // Heights are zero before layout, so the choice waits for the first global layout pass.
        // The listener removes itself, so the choice is made once per registration, which means
        // once per onResume.
        rl_main.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewTreeObserver obs = rl_main.getViewTreeObserver();
                obs.removeOnGlobalLayoutListener(this);
                // Free height is the root height minus the settings card, one normalPadding and
                // the header. Example: root 1800 px, card 900, padding 32 and header 150 give 718.
                // With a 600 px native ad that picks the native ad and hides the banner holder;
                // with 800 px it falls back to a banner and hides the native frame. Equal heights
                // also choose the banner.
                int space_height = rl_main.getHeight() - setting_main_layout.getHeight() - getResources().getDimensionPixelSize(R.dimen.normalPadding) - info_rel_header.getHeight();
                int native_ad_height = getResources().getDimensionPixelSize(R.dimen.ad_native_height);

                if (space_height > native_ad_height) {
                    LoadNativeAd();
                    rel_banner.setVisibility(View.GONE);
                } else {
                    LoadBannerAd();
                    frame_native_layout.setVisibility(View.GONE);
                }
            }
        });

    }

    private void LoadBannerAd() {
        RelativeLayout relativeLayout = findViewById(R.id.ad_layout);
        AdNetworkClass.ShowBannerAd(this, relativeLayout);
    }

    private void LoadNativeAd() {
        // Both ad kinds use the ad_layout container; the native ad view is inflated fresh from
        // layout_native_ad on every call.
        RelativeLayout relativeLayout = findViewById(R.id.ad_layout);
        FrameLayout frameLayout = findViewById(R.id.native_ad_layout);
        NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.layout_native_ad, null, false);

        AdNetworkClass.ShowNativeAd(this, frameLayout, relativeLayout, adView);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The native ad's lifecycle is handled through AdNetworkClass statics: paused here and
        // destroyed in onDestroy.
        AdNetworkClass.PauseNativeAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdNetworkClass.DestroyNativeAd();
    }

    /**
     * Hides the ad container and also the ad-free and consent rows with their dividers. Paying,
     * offline and non-Play users therefore lose the consent-reset row as well.
     */
    private void HideViews() {
        ad_layout.setVisibility(View.GONE);
        rel_ad_free.setVisibility(View.GONE);
        view_below_ad_free.setVisibility(View.GONE);
        rel_user_consent.setVisibility(View.GONE);
        view_below_user_consent.setVisibility(View.GONE);
    }


    @Override
    public void onBackPressed() {
        // Back always ends through BackScreen; this screen shows no interstitial.
        super.onBackPressed();
        BackScreen();
    }

    private void BackScreen() {
        // Restores the open-ad flag that the row actions cleared, then closes the screen.
        EUGeneralHelper.is_show_open_ad = true;
        finish();
    }
}
