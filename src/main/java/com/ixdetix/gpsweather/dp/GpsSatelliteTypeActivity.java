/*
 * Shows a menu with two tappable tiles that open SatelliteFinderActivity and FrequencyActivity,
 * under a toolbar whose back arrow goes through the same back handling as the back key. Every
 * onResume reloads a native ad and builds a fresh interstitial manager. onBackPressed then either
 * asks that manager to show an interstitial or finishes directly, depending on the shared
 * EUGeneralHelper.is_show_interstitial_ad flag, which the interstitial callbacks update. onPause
 * and onDestroy forward to AdNetworkClass to pause and destroy the native ad.
 */
package com.ixdetix.gpsweather.dp;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.nativead.NativeAdView;

public class GpsSatelliteTypeActivity extends AppCompatActivity {

    /**
     * Recreated on every onResume, so back presses always use the manager built for the current
     * resume; it is null only before the first onResume.
     */
    MyInterstitialAdsManager interstitialAdManager;

    RelativeLayout find_satellite_layout,frequency_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gps_satellite_type);

        SetUpToolBar();
        find_satellite_layout = findViewById(R.id.Find_Satellite);
        frequency_layout = findViewById(R.id.Frequency);


        find_satellite_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SatelliteFinderScreen();

            }
        });

        frequency_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FrequencyScreen();
            }
        });
    }

    private void SetUpToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        TextView toolbar_title = findViewById(R.id.toolbar_title);

        toolbar_title.setText("GPS SATELLITE");

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // The built-in title is hidden so only the custom toolbar_title text "GPS SATELLITE"
        // shows.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.back);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow is routed to onBackPressed so it takes the same interstitial
        // decision as the hardware back key.
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onResume() {
        super.onResume();
        AdMobConsent();
    }

    private void AdMobConsent() {
        LoadNativeAd();
        // When the manager reports success the screen finishes and the flag is cleared, so the
        // next back press skips the ad. On failure the flag is set, so the next back press tries
        // again.
        interstitialAdManager = new MyInterstitialAdsManager(this) {
            @Override
            public void onSuccessInterstitialAd() {
                BackScreen();
                EUGeneralHelper.is_show_interstitial_ad = false;
            }

            @Override
            public void onFailedInterstitialAd() {
                EUGeneralHelper.is_show_interstitial_ad = true;
            }
        };

    }
    private void LoadNativeAd() {
        RelativeLayout relativeLayout = findViewById(R.id.ad_layout);
        FrameLayout frameLayout = findViewById(R.id.native_ad_layout);
        NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.layout_native_ad, null, false);

        AdNetworkClass.ShowNativeAd(this, frameLayout, relativeLayout, adView);
    }
    @Override
    protected void onPause() {
        super.onPause();
        AdNetworkClass.PauseNativeAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdNetworkClass.DestroyNativeAd();
    }
    @Override
    public void onBackPressed() {
        // The interstitial is attempted only when the flag is set and a manager exists; otherwise
        // the screen finishes at once. After a shown ad, finishing happens in
        // onSuccessInterstitialAd.
        if (EUGeneralHelper.is_show_interstitial_ad) {
            if (interstitialAdManager != null) {
                interstitialAdManager.ShowInterstitialAd(this);
            } else {
                BackScreen();
            }
        } else {
            BackScreen();
        }
    }

    private void BackScreen() {
        // Sets the shared open-ad flag before finishing, as InfoActivity's BackScreen also does.
        EUGeneralHelper.is_show_open_ad = true;
        finish();
    }

    private void SatelliteFinderScreen() {
        Intent intent = new Intent(this, SatelliteFinderActivity.class);
        startActivity(intent);
    }

    private void  FrequencyScreen() {
        Intent intent = new Intent(this, FrequencyActivity.class);
        startActivity(intent);
    }

    private void WeatherScreen() {
        Intent intent = new Intent(this, WeatherActivity.class);
        startActivity(intent);
    }
}
