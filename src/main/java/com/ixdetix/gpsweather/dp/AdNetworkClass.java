package com.ixdetix.gpsweather.dp;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Loads the banner, rectangle, collapsible banner and native ads into a screen's ad layout. An ad
 * is requested only for a user who has not bought ad removal, is online and installed the app
 * from a store; otherwise, and whenever the ad network has no ad to give, the ad layout is hidden.
 */
public class AdNetworkClass {

    /**
     * The native ad on show, kept so the screen can destroy it when it goes away.
     */
    private static NativeAd native_ad;

    /**
     * The last banner put in an ad layout. Screens with a native slot can show a banner instead
     * (InfoActivity), and this is what their onPause pauses, as a native ad has nothing to pause.
     */
    private static AdView banner_ad_view;

    private static boolean CanShowAds(Activity activity) {
        if (FireBaseInitializeApp.IsAdPurchased()) {
            return false;
        }
        if (!EUGeneralClass.isOnline(activity)) {
            return false;
        }
        return FireBaseInitializeApp.IsGooglePlayUser();
    }

    /**
     * Adaptive banner, as wide as the screen.
     */
    public static void ShowBannerAd(Activity activity, RelativeLayout ad_layout) {
        if (CanShowAds(activity)) {
            LoadBanner(activity, ad_layout, EUGeneralHelper.ad_mob_banner_ad_id, GetAdaptiveSize(activity),
                    new AdRequest.Builder().build());
        } else {
            HideAdLayout(ad_layout);
        }
    }

    /**
     * Medium rectangle (300x250) banner.
     */
    public static void ShowBannerRectangleAd(Activity activity, RelativeLayout ad_layout) {
        if (CanShowAds(activity)) {
            LoadBanner(activity, ad_layout, EUGeneralHelper.ad_mob_banner_rectangle_ad_id, AdSize.MEDIUM_RECTANGLE,
                    new AdRequest.Builder().build());
        } else {
            HideAdLayout(ad_layout);
        }
    }

    /**
     * Adaptive banner that opens expanded and collapses to the bottom.
     */
    public static void ShowCollapsBannerAd(Activity activity, RelativeLayout ad_layout) {
        if (CanShowAds(activity)) {
            Bundle extras = new Bundle();
            extras.putString("collapsible", "bottom");
            AdRequest adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdView.class, extras)
                    .build();
            LoadBanner(activity, ad_layout, EUGeneralHelper.ad_mob_banner_collaps_ad_id, GetAdaptiveSize(activity),
                    adRequest);
        } else {
            HideAdLayout(ad_layout);
        }
    }

    private static AdSize GetAdaptiveSize(Activity activity) {
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        int ad_width = (int) (displayMetrics.widthPixels / displayMetrics.density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, ad_width);
    }

    private static void LoadBanner(Activity activity, final RelativeLayout ad_layout, String ad_unit_id,
                                   AdSize ad_size, AdRequest adRequest) {
        final AdView adView = new AdView(activity);
        adView.setAdUnitId(ad_unit_id);
        adView.setAdSize(ad_size);

        ad_layout.removeAllViews();
        ad_layout.addView(adView);
        banner_ad_view = adView;

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                ad_layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                HideAdLayout(ad_layout);
            }
        });
        adView.loadAd(adRequest);
    }

    /**
     * Loads a native ad and, once it arrives, puts it on adView and adView into frame_layout.
     */
    public static void ShowNativeAd(final Activity activity, final FrameLayout frame_layout,
                                    final RelativeLayout ad_layout, final NativeAdView adView) {
        if (!CanShowAds(activity)) {
            HideAdLayout(ad_layout);
            return;
        }

        AdLoader adLoader = new AdLoader.Builder(activity, EUGeneralHelper.ad_mob_native_ad_id)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // The screen may have closed while the ad was loading.
                        if (activity.isDestroyed() || activity.isFinishing()) {
                            nativeAd.destroy();
                            return;
                        }
                        if (native_ad != null) {
                            native_ad.destroy();
                        }
                        native_ad = nativeAd;
                        adView.setNativeAd(nativeAd);
                        frame_layout.removeAllViews();
                        frame_layout.addView(adView);
                        frame_layout.setVisibility(View.VISIBLE);
                        ad_layout.setVisibility(View.VISIBLE);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        HideAdLayout(ad_layout);
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    public static void PauseNativeAd() {
        if (banner_ad_view != null) {
            banner_ad_view.pause();
        }
    }

    /**
     * Destroys the native ad, and the last banner when the screen that made it is closing (the
     * screen being returned to may already have put up a new banner before this runs).
     */
    public static void DestroyNativeAd() {
        if (native_ad != null) {
            native_ad.destroy();
            native_ad = null;
        }
        if (banner_ad_view != null) {
            Activity banner_activity = (Activity) banner_ad_view.getContext();
            if (banner_activity.isFinishing() || banner_activity.isDestroyed()) {
                banner_ad_view.destroy();
                banner_ad_view = null;
            }
        }
    }

    public static void HideAdLayout(RelativeLayout ad_layout) {
        if (ad_layout != null) {
            ad_layout.setVisibility(View.GONE);
        }
    }
}
