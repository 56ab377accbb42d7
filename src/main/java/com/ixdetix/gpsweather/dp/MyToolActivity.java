/*
 * Shows four tool tiles, each opening its own sensor screen, under a toolbar whose up arrow runs
 * the same exit path as the system back key. Each resume reloads a native ad and builds a new
 * interstitial manager. The shared flag EUGeneralHelper.is_show_interstitial_ad then decides
 * whether leaving shows an interstitial first or finishes at once. Pausing and destroying the
 * screen are passed on to AdNetworkClass so the native ad follows the activity lifecycle.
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

public class MyToolActivity extends AppCompatActivity {
  /**
   * Tile containers from activity_my_tool; each gets a click listener in onCreate that starts
   * exactly one activity.
   */
  RelativeLayout lin_compass, lin_level_meter, lin_accelerometer, lin_altitude;
  MyInterstitialAdsManager interstitialAdManager;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_my_tool);
    SetUpToolBar();
    lin_compass = findViewById(R.id.Compass);
    lin_level_meter = findViewById(R.id.Level_meter);
    lin_accelerometer = findViewById(R.id.Accelero_meter);
    lin_altitude = findViewById(R.id.Altitude);
    lin_compass.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            CompassScreen();
          }
        });
    lin_level_meter.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            LevelScreen();
          }
        });
    lin_accelerometer.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            AccelerometerScreen();
          }
        });
    lin_altitude.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            AltitudeScreen();
          }
        });
  }

  // Setup the toolbar
  private void SetUpToolBar() {
    Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
    TextView toolbar_title = findViewById(R.id.toolbar_title);
    // The title is set on this custom TextView because the toolbar's own title is hidden a few
    // lines below.
    toolbar_title.setText("GPS SATELLITE");
    setSupportActionBar(toolbar);
    ActionBar actionBar = getSupportActionBar();
    actionBar.setDisplayShowTitleEnabled(false);
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setHomeAsUpIndicator(R.drawable.back);
  }

  // Setup the option menu
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.blank_menu, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // android.R.id.home is the up arrow enabled in SetUpToolBar; sending it to onBackPressed makes
    // it obey the interstitial flag too.
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Runs on every resume, not just the first, so coming back from a tool screen reloads the ad
    // and replaces the interstitial manager.
    AdMobConsent();
  }

  private void AdMobConsent() {
    LoadNativeAd();
    interstitialAdManager =
        new MyInterstitialAdsManager(MyToolActivity.this) {
          @Override
          public void onSuccessInterstitialAd() {
            // After the ad flow succeeds the screen finishes and the flag is cleared, so the next
            // exit that reads it skips the interstitial.
            BackScreen();
            EUGeneralHelper.is_show_interstitial_ad = false;
          }

          @Override
          public void onFailedInterstitialAd() {
            // On failure the flag stays true and the screen is not finished, so the next back
            // press tries the interstitial again.
            EUGeneralHelper.is_show_interstitial_ad = true;
          }
        };
  }

  private void LoadNativeAd() {
    final RelativeLayout ad_layout = findViewById(R.id.ad_layout);
    AdNetworkClass.ShowNativeAd(
        MyToolActivity.this,
        findViewById(R.id.native_ad_layout),
        ad_layout,
        (NativeAdView) getLayoutInflater().inflate(R.layout.layout_native_ad, null));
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
    // The flag decides whether the exit goes through an interstitial or straight to BackScreen.
    if (EUGeneralHelper.is_show_interstitial_ad) {
      // The manager is null only if onResume has not run yet; in that case the screen exits
      // directly.
      if (interstitialAdManager != null) {
        interstitialAdManager.ShowInterstitialAd(MyToolActivity.this);
      } else {
        BackScreen();
      }
    } else {
      BackScreen();
    }
  }

  private void BackScreen() {
    // The shared open-ad flag is set before finish so the screen that comes back to the front sees
    // it already true.
    EUGeneralHelper.is_show_open_ad = true;
    finish();
  }

  private void CompassScreen() {
    startActivity(new Intent(MyToolActivity.this, CompassActivity.class));
  }

  private void LevelScreen() {
    startActivity(new Intent(MyToolActivity.this, LevelActivity.class));
  }

  private void AccelerometerScreen() {
    startActivity(new Intent(MyToolActivity.this, AccelerometerActivity.class));
  }

  private void AltitudeScreen() {
    startActivity(new Intent(MyToolActivity.this, AltitudeActivity.class));
  }
}
