/*
 * Guides the user to a chosen satellite. The inherited finderModel takes accelerometer, magnetic
 * field and location updates only between onResume and onPause. It notifies two listeners: the
 * elevation view, which redraws itself, and this activity, which turns the compass dial on
 * MageticPosition changes and rewrites the text on every change. The select button opens
 * SatelliteSelectActivity with the current position and satellite, and the calibrate button opens
 * CalibrateActivity. Back presses go through the interstitial manager like the other tool screens.
 */
package com.ixdetix.gpsweather.dp;

import android.content.Intent;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.ixdetix.gpsweather.dp.exceptions.PositionRequestNotPossible;
import com.ixdetix.gpsweather.dp.exceptions.UnInitializedProperty;
import com.ixdetix.gpsweather.dp.helper.Position;
import com.ixdetix.gpsweather.dp.helper.Satellite;
import com.ixdetix.gpsweather.dp.models.IModelChangeListener;
import com.ixdetix.gpsweather.dp.models.ModelChangeObservable;
import com.ixdetix.gpsweather.dp.views.CompassView;
import com.ixdetix.gpsweather.dp.views.SatelliteElevationView;

/**
 * Points the way to the chosen satellite: the compass dial is turned by the device azimuth, the
 * azimuth view inside it shows the satellite direction and the elevation view its height. The
 * satellite is chosen in SatelliteSelectActivity, which hands it back through
 * BaseActivity.selected_sat, so it is taken over on every onResume.
 */
public class SatelliteFinderActivity extends BaseActivity implements IModelChangeListener {

    /**
     * Loaded once and shared by both buttons as tap feedback.
     */
    Animation objAnimation;

    CompassView compassView;
    SatelliteElevationView elevationView;
    TextView txt_satellite_name, txt_satellite_azimuth, txt_satellite_elevation, txt_azimuth_difference;
    Button btn_select_satellite, btn_calibrate;

    MyInterstitialAdsManager interstitialAdManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_satellite_finder);

        objAnimation = AnimationUtils.loadAnimation(this, R.anim.viewpush);
        SetUpToolBar();

        txt_satellite_name = findViewById(R.id.txt_satellite_name);
        txt_satellite_azimuth = findViewById(R.id.txt_satellite_azimuth);
        txt_satellite_elevation = findViewById(R.id.txt_satellite_elevation);
        txt_azimuth_difference = findViewById(R.id.txt_azimuth_difference);

        // init looks up the scale and azimuth views inside the compass, so it runs after
        // setContentView.
        compassView = findViewById(R.id.compassView);
        compassView.init(null, finderModel);
        elevationView = findViewById(R.id.elevationView);
        // The elevation view listens to the model itself, so this activity never updates it
        // directly.
        finderModel.registerModelChangeListener(elevationView);
        // Registered after the views are wired, so onModelChanged finds compassView and the text
        // views ready.
        finderModel.registerModelChangeListener(this);

        btn_select_satellite = findViewById(R.id.btn_select_satellite);
        btn_calibrate = findViewById(R.id.btn_calibrate);

        btn_select_satellite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The animation starts before the next screen opens, so the tap shows even as the
                // screen changes.
                v.startAnimation(objAnimation);
                SatelliteSelectScreen();
            }
        });

        btn_calibrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(objAnimation);
                CalibrateScreen();
            }
        });
    }

    private void SetUpToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        TextView toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText("Satellite Finder");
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
        // Both sensors feed the same model listener, since the device azimuth needs the two
        // readings together.
        sensorManager.registerListener(finderModel, sensor_accelometer, SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(finderModel, sensor_magnetfield, SensorManager.SENSOR_DELAY_GAME);
        try {
            // If the request cannot be made, the error is logged and onResume carries on, so the
            // text and ads still appear.
            finderModel.startPositionChangeRequests(_locationManager);
        } catch (PositionRequestNotPossible e) {
            e.printStackTrace();
        }

        // SatelliteSelectActivity finishes without a result; its choice is the static field.
        if (selected_sat != null && selected_sat != finderModel.getSatellite()) {
            // A reference comparison, so the model is handed the satellite only when a different
            // object was chosen, not again on every resume.
            finderModel.setSatellite(selected_sat);
        }
        // Refreshes the text right away, so a new choice shows before the first model change
        // arrives.
        ShowSatelliteValues();
        AdMobConsent();
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(finderModel);
        // finderModel is also the location listener, so its position updates stop here too,
        // matching the request made in onResume.
        _locationManager.removeUpdates(finderModel);
    }

    @Override
    public void onModelChanged(ModelChangeObservable observable, ModelChangeObservable.WhatHasChanged whatHasChanged) {
        if (whatHasChanged == ModelChangeObservable.WhatHasChanged.MageticPosition) {
            // The whole dial turns against the device azimuth, so north on the scale and the
            // satellite line (set to the satellite azimuth by the azimuth view) point the real way.
            try {
                // Facing 90° turns the dial by -90°, bringing its north mark to real north.
                compassView.setRotation(-finderModel.getAzimuth());
            } catch (UnInitializedProperty e) {
                e.printStackTrace();
            }
        }
        // Runs for every change kind, not only MageticPosition, so a new position or satellite
        // also refreshes the azimuth, elevation and difference.
        ShowSatelliteValues();
    }

    private void ShowSatelliteValues() {
        Satellite satellite = finderModel.getSatellite();
        // Without a satellite, the model's satellite values are not read; dashes fill each field
        // and the method returns.
        if (satellite == null) {
            txt_satellite_name.setText("No satellite selected");
            txt_satellite_azimuth.setText("-");
            txt_satellite_elevation.setText("-");
            txt_azimuth_difference.setText("-");
            return;
        }
        txt_satellite_name.setText(satellite.toString());
        // Azimuth and elevation are printed as the model returns them, with a degree sign added.
        txt_satellite_azimuth.setText(finderModel.getSatelliteAzimut() + "°");
        txt_satellite_elevation.setText(finderModel.getElevation() + "°");
        // The model's difference is not wrapped (370 - 180 = 190); shown within -180..179.
        int difference = ((finderModel.getDifferenzWinkel() % 360) + 540) % 360 - 180;
        txt_azimuth_difference.setText(difference + "°");
    }

    private void SatelliteSelectScreen() {
        Position position = finderModel.getPosition();
        Satellite satellite = finderModel.getSatellite();
        Intent intent = new Intent(this, SatelliteSelectActivity.class);
        // Read back with getDoubleExtra, so they go in as doubles.
        intent.putExtra(_MESSAGE_LATITUDE, position.getLatitude().doubleValue());
        intent.putExtra(_MESSAGE_LONGITUDE, position.getLongitude().doubleValue());
        // A null extra tells the selection screen that nothing is chosen yet.
        intent.putExtra(MESSAGE_SELECTED_SATELLITE, satellite == null ? null : satellite.toString());
        // Started without a result, so the choice comes back only through selected_sat in
        // onResume.
        startActivity(intent);
    }

    private void CalibrateScreen() {
        startActivity(new Intent(this, CalibrateActivity.class));
    }

    private void AdMobConsent() {
        LoadBannerAd();
        // Built again on each resume. Success finishes the screen and clears
        // is_show_interstitial_ad, while failure only sets that flag and leaves the screen open.
        interstitialAdManager = new MyInterstitialAdsManager(SatelliteFinderActivity.this) {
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
        AdNetworkClass.ShowBannerAd(SatelliteFinderActivity.this, ad_layout);
    }

    @Override
    public void onBackPressed() {
        if (interstitialAdManager != null) {
            // Once onResume has run, this branch is always taken, and the screen closes through
            // the success callback's BackScreen.
            interstitialAdManager.ShowInterstitialAd(SatelliteFinderActivity.this);
        } else {
            BackScreen();
        }
    }

    private void BackScreen() {
        // Restored before finishing, following EUGeneralHelper's rule that the flag is set again
        // when the user comes back.
        EUGeneralHelper.is_show_open_ad = true;
        finish();
    }
}
