/*
 * Shows the device's live acceleration along x, y and z. onCreate looks up the default
 * accelerometer and binds the three text views. onResume registers this activity as the listener
 * and sets up the ads, and onPause unregisters it, so readings arrive only while the screen is in
 * front.
 */
package com.ixdetix.gpsweather.dp;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Accelerometer tool: shows the x, y and z readings in m/s² as they change. The listener is
 * registered in onResume and unregistered in onPause.
 */
public class AccelerometerActivity extends AppCompatActivity implements SensorEventListener {

    protected Sensor _acceloremeter = null;
    protected SensorManager _sMan = null;
    TextView txt_x, txt_y, txt_z;

    /**
     * Replaced by AdMobConsent on every onResume, so it is null only before the first resume.
     */
    MyInterstitialAdsManager interstitialAdManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accelerometer);

        SetUpToolBar();

        _sMan = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        _acceloremeter = _sMan.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        txt_x = findViewById(R.id.txt_x);
        txt_y = findViewById(R.id.txt_y);
        txt_z = findViewById(R.id.txt_z);
    }

    private void SetUpToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        TextView toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText("Accelerometer");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // The title goes into the layout's own toolbar_title view, so the built-in title is
        // switched off.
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
        // Sending the up arrow to onBackPressed gives it the same interstitial handling as the
        // back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        _sMan.registerListener(this, _acceloremeter, SensorManager.SENSOR_DELAY_NORMAL);
        AdMobConsent();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // One call removes this listener from every sensor it was registered for.
        _sMan.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // values[0..2] include gravity, so a device lying flat reads about 9.81 on z; %.2f
            // rounds 9.80665 to 9.81, with the default locale's decimal separator.
            txt_x.setText(String.format("x: %.2f m/s²", event.values[0]));
            txt_y.setText(String.format("y: %.2f m/s²", event.values[1]));
            txt_z.setText(String.format("z: %.2f m/s²", event.values[2]));
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    private void AdMobConsent() {
        LoadBannerAd();
        // The success callback finishes through BackScreen and clears is_show_interstitial_ad,
        // while the failure callback only sets that flag and leaves the screen open.
        interstitialAdManager = new MyInterstitialAdsManager(AccelerometerActivity.this) {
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
        AdNetworkClass.ShowBannerAd(AccelerometerActivity.this, ad_layout);
    }

    @Override
    public void onBackPressed() {
        if (interstitialAdManager != null) {
            // After onResume this branch is always taken; the screen then closes through
            // onSuccessInterstitialAd, which calls BackScreen.
            interstitialAdManager.ShowInterstitialAd(AccelerometerActivity.this);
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
