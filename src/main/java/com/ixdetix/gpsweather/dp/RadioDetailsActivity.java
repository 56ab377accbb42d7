/*
 * Shows one radio channel's tuning details: name, frequency, polarisation, symbol rate, FEC,
 * system and modulation. The values come from parallel arrays in Data_Radio, read at an index
 * passed in the intent extra "Name_Key_Foot_Print". The seven Ed TextViews are filled with these
 * values; the label TextViews are looked up but left as they are. On every resume a collapsible
 * banner ad is loaded into ad_layout. Back and the toolbar up arrow both end in BackScreen, which
 * sets the shared open-ad flag and finishes.
 */
package com.ixdetix.gpsweather.dp;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixdetix.gpsweather.dp.frequency.Data_Polarisation;
import com.ixdetix.gpsweather.dp.frequency.Data_Radio;

public class RadioDetailsActivity extends AppCompatActivity {
  Animation objAnimation;

  /**
   * Label views from the layout; their text is not changed in this class.
   */
  protected TextView freq, pol, symbolRateLabel, fec, system, mod, name;

  protected TextView EdName, EdFreq, EdPol, EdSr, EdFec, EdSystem, EdMod;

  // declaring class objects
  protected Data_Polarisation dataPolarisation = new Data_Polarisation();
  protected Data_Radio data_radio = new Data_Radio();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_radio_details);
    objAnimation = AnimationUtils.loadAnimation(this, R.anim.viewpush);

    SetUpToolBar();

    freq = findViewById(R.id.lbl_frequency);
    pol = findViewById(R.id.lbl_polarisation);
    symbolRateLabel = findViewById(R.id.lbl_symbol_rate);
    fec = findViewById(R.id.lbl_fec);
    system = findViewById(R.id.lbl_system);
    mod = findViewById(R.id.lbl_modulation);
    EdName = findViewById(R.id.txt_radio_name);
    EdFreq = findViewById(R.id.txt_frequency);
    EdPol = findViewById(R.id.txt_polarisation);
    EdSr = findViewById(R.id.txt_symbol_rate);
    EdFec = findViewById(R.id.txt_fec);
    EdSystem = findViewById(R.id.txt_system);
    EdMod = findViewById(R.id.txt_modulation);

    Intent intent = getIntent();
    // If the extra is missing, index 2 is used, so the screen shows that entry instead of failing.
    int channelPosition = intent.getIntExtra("Name_Key_Foot_Print", 2);
    // array index value is passed by using intent
    try {
      // setting values for the text boxes according to the footprint value
      EdName.setText(data_radio.Radio_Name[channelPosition]);
      EdFreq.setText(data_radio.Radio_Frequency[channelPosition]);
      // Polarisation comes from a separate array indexed by the same value, so all the arrays
      // must keep entries aligned by position.
      EdPol.setText(data_radio.Radio_Polarisation[channelPosition]);
      EdSr.setText(data_radio.Radio_SR[channelPosition]);
      EdFec.setText(data_radio.Radio_Fec[channelPosition]);
      EdSystem.setText(data_radio.Radio_System[channelPosition]);
      EdMod.setText(data_radio.Radio_Modulation[channelPosition]);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  // # SetUp ToolBar
  private void SetUpToolBar() {
    Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
    TextView toolbar_title = findViewById(R.id.toolbar_title);
    // The title goes on the custom TextView because the toolbar's built-in title is hidden below.
    toolbar_title.setText("Frequency Detail");
    setSupportActionBar(toolbar);
    ActionBar actionBar = getSupportActionBar();
    actionBar.setDisplayShowTitleEnabled(false);
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setHomeAsUpIndicator(R.drawable.back);
  }

  // # Inflate Menu
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.blank_menu, menu);
    return super.onCreateOptionsMenu(menu);
  }

  // # Menu Click Event
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The up arrow goes through onBackPressed, so both exits reach BackScreen.
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Runs on every resume, so the banner is reloaded whenever the screen returns to the front.
    AdMobConsent();
  }

  private void AdMobConsent() {
    LoadCollapsBannerAd();
  }

  private void LoadCollapsBannerAd() {
    AdNetworkClass.ShowCollapsBannerAd(
        RadioDetailsActivity.this, findViewById(R.id.ad_layout));
  }

  @Override
  public void onBackPressed() {
    // The default back handling runs first, then BackScreen sets the shared open-ad flag and calls
    // finish.
    super.onBackPressed();
    BackScreen();
  }

  private void BackScreen() {
    EUGeneralHelper.is_show_open_ad = true;
    finish();
  }
}
