package com.ixdetix.gpsweather.dp;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Loads an interstitial on construction and reports the outcome of showing it through the two
 * abstract callbacks.
 */
public abstract class MyInterstitialAdsManager extends InterstitialAdLoadCallback {

    /**
     * Loading happens only for users without the ad purchase, who are Google Play users and are
     * online.
     */
    public MyInterstitialAdsManager(Context context){
        boolean IsAdPurchased = FireBaseInitializeApp.IsAdPurchased();
        if(!IsAdPurchased){
            if(FireBaseInitializeApp.IsGooglePlayUser()){
                if(EUGeneralClass.isOnline(context)){
                    LoadInterstitialAd(context);
                }
            }
        }
    }

    public abstract void onSuccessInterstitialAd();
    public abstract void onFailedInterstitialAd();

    /**
     * Static, so the last loaded ad is shared across every manager instance until it is shown, fails
     * to show or a load fails.
     */
    public static InterstitialAd mInterstitialAd;

    @Override
    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
        mInterstitialAd = interstitialAd;
        mInterstitialAd.setImmersiveMode(true);
        // This empty callback is replaced in DisplayInterstitialAd just before showing.
        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
        });
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        mInterstitialAd = null;
    }

    private void LoadInterstitialAd(Context context) {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(context,
                EUGeneralHelper.ad_mob_interstitial_ad_id, adRequest, this);
    }

    public void ShowInterstitialAd(Activity activity) {
        boolean AdPurchased = FireBaseInitializeApp.IsAdPurchased();
        if(!AdPurchased) {
            boolean isGooglePlayUser = FireBaseInitializeApp.IsGooglePlayUser();
            if (isGooglePlayUser) {
                if (mInterstitialAd != null) {
                    // If the app process is not at least STARTED, the ad is skipped and treated as
                    // success. If no ad is loaded, it is skipped the same way.
                    if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState()
                            .isAtLeast(Lifecycle.State.STARTED)) {
                        DisplayInterstitialAd(activity);
                    } else{
                        onSuccessInterstitialAd();
                    }
                } else
                    onSuccessInterstitialAd();
            } else
                onSuccessInterstitialAd();
        }else
            onSuccessInterstitialAd();
    }

    private void DisplayInterstitialAd(Activity activity){
        // The callback must be set before show() so that dismissal or failure is reported to the
        // subclass.
        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when fullscreen content is dismissed.
                Log.e("TAG", "The ad was dismissed.");
                MyInterstitialAdsManager.this.onSuccessInterstitialAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when fullscreen content failed to show.
                Log.e("TAG", "The ad failed to show.");
                // Not tried again: the next back press goes on as with no ad loaded.
                mInterstitialAd = null;
                MyInterstitialAdsManager.this.onFailedInterstitialAd();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when fullscreen content is shown.
                // Make sure to set your reference to null so you don't
                // show it a second time.
                mInterstitialAd = null;
                Log.e("TAG", "The ad was shown.");
            }
        });
        mInterstitialAd.show(activity);
        // Runs right after show() is requested, not after the ad is dismissed.
        EUGeneralHelper.is_show_open_ad = false;
    }

}
