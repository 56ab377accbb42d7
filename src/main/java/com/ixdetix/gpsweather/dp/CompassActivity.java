/*
 * Shows a compass driven by the inherited finderModel. While the screen is in front, the model
 * receives accelerometer and magnetic field readings, and it calls onModelChanged on this
 * activity. On a MageticPosition change, the dial is turned against the azimuth and the heading is
 * printed. Back handling and ads follow the other tool screens.
 */
package com.ixdetix.gpsweather.dp;

import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.ixdetix.gpsweather.dp.exceptions.UnInitializedProperty;
import com.ixdetix.gpsweather.dp.models.IModelChangeListener;
import com.ixdetix.gpsweather.dp.models.ModelChangeObservable;
import com.ixdetix.gpsweather.dp.views.CompassView;

/**
 * Compass tool: the FinderModel azimuth from the accelerometer and magnetic field turns the dial
 * and is shown in degrees.
 */
public class CompassActivity extends BaseActivity implements IModelChangeListener {

    CompassView compassView;
    TextView txt_heading;

    MyInterstitialAdsManager interstitialAdManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compass);

        SetUpToolBar();

        txt_heading = findViewById(R.id.txt_heading);
        compassView = findViewById(R.id.compassView);
        // The view is given the model before this activity registers, so the dial is wired up
        // before the first change arrives.
        compassView.init(null, finderModel);
        // Every change kind is delivered here, but onModelChanged acts only on MageticPosition.
        finderModel.registerModelChangeListener(this);
    }

    private void SetUpToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        TextView toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText("Compass");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.back);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both sensors go to the same model listener, since the azimuth is worked out from the two
        // readings together; SENSOR_DELAY_GAME delivers faster than NORMAL, so the dial follows
        // smoothly.
        sensorManager.registerListener(finderModel, sensor_accelometer, SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(finderModel, sensor_magnetfield, SensorManager.SENSOR_DELAY_GAME);
        AdMobConsent();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passing only the listener removes it from both sensors at once.
        sensorManager.unregisterListener(finderModel);
    }

    @Override
    public void onModelChanged(ModelChangeObservable observable, ModelChangeObservable.WhatHasChanged whatHasChanged) {
        if (whatHasChanged == ModelChangeObservable.WhatHasChanged.MageticPosition) {
            try {
                // The model azimuth keeps counting past 360 (370, -10), which keeps the dial from
                // spinning back at north; the text shows it within 0..359.
                int azimuth = finderModel.getAzimuth();
                // The rotation is negative: facing east (azimuth 90) turns the dial by -90, so its
                // north mark points to real north.
                compassView.setRotation(-azimuth);
                // Java's % keeps the dividend's sign, hence the added 360. For example, 725
                // becomes 5, and -370 becomes (-10 + 360) % 360 = 350.
                txt_heading.setText(((azimuth % 360) + 360) % 360 + "°");
            } catch (UnInitializedProperty e) {
                // On this exception the dial and text keep their last values until the next
                // change.
                e.printStackTrace();
            }
        }
    }

    private void AdMobConsent() {
        LoadBannerAd();
        // Built again on each resume, replacing the previous manager. Success finishes the screen
        // and clears is_show_interstitial_ad, while failure only sets that flag.
        interstitialAdManager = new MyInterstitialAdsManager(CompassActivity.this) {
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

    private void LoadBannerAd() {
        RelativeLayout ad_layout = findViewById(R.id.ad_layout);
        AdNetworkClass.ShowBannerAd(CompassActivity.this, ad_layout);
    }

    @Override
    public void onBackPressed() {
        if (interstitialAdManager != null) {
            // Once onResume has run, this branch is always taken, and the screen closes through
            // the success callback's BackScreen.
            interstitialAdManager.ShowInterstitialAd(CompassActivity.this);
        } else {
            BackScreen();
        }
    }

    private void BackScreen() {
        // Restored before finishing, as EUGeneralHelper's rule sets it again when the user comes
        // back.
        EUGeneralHelper.is_show_open_ad = true;
        finish();
    }
}
