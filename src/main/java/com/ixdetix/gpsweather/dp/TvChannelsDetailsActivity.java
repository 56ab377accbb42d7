/*
 * Shows the details of one TV channel, picked by an index passed in the launching intent. Every
 * field is read from parallel arrays in Data_Tv and Data_Polarisation at that same index. The
 * screen also sets up a toolbar with a back arrow and loads a collapsible banner on each resume.
 * On back, it sets the open-ad flag before finishing.
 */
package com.ixdetix.gpsweather.dp;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixdetix.gpsweather.dp.frequency.Data_Polarisation;
import com.ixdetix.gpsweather.dp.frequency.Data_Tv;

public class TvChannelsDetailsActivity extends AppCompatActivity {

    /**
     * Label views located in onCreate; the channel values themselves go into the text_ views
     * declared below.
     */
    protected TextView name, freq, pol, symbolRateLabel, fec, system, mod, status;
    protected TextView text_satellite_name, text_frequency, text_polarisation, text_symbol_rate, text_fec, text_system, text_modulation, text_status_channel;

    /**
     * Both data holders are created with the activity, and their arrays are indexed in parallel by
     * the same channel position.
     */
    protected Data_Polarisation dataPolarisation = new Data_Polarisation();
    protected Data_Tv dataTv_tv = new Data_Tv();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tv_channel_details);

        //Setup toolbar...
        SetUpToolBar();

        freq = findViewById(R.id.lbl_frequency);
        pol = findViewById(R.id.lbl_polarisation);
        symbolRateLabel = findViewById(R.id.lbl_symbol_rate);
        fec = findViewById(R.id.lbl_fec);
        system = findViewById(R.id.lbl_system);
        mod = findViewById(R.id.lbl_modulation);
        status = findViewById(R.id.lbl_status_channel);


        text_satellite_name = findViewById(R.id.txt_satellite_name);

        text_frequency = findViewById(R.id.txt_frequency);

        text_polarisation = findViewById(R.id.txt_polarisation);
        text_symbol_rate = findViewById(R.id.txt_symbol_rate);
        text_fec = findViewById(R.id.txt_fec);
        text_system = findViewById(R.id.txt_system);
        text_modulation = findViewById(R.id.txt_modulation);
        text_status_channel = findViewById(R.id.txt_status_channel);

        // The position comes from the Name_Key_Foot_Print extra and defaults to 2 when the extra
        // is absent, which shows the third entry of each array. It must be a valid index for every
        // array read below, or the lookup throws ArrayIndexOutOfBoundsException.
        int channelPosition = getIntent().getIntExtra("Name_Key_Foot_Print", 2);

        //Manage
        text_satellite_name.setText(dataTv_tv.TV_Name[channelPosition]);
        text_frequency.setText(dataTv_tv.TV_Frequency[channelPosition]);
        // Polarisation is the one value read from TV_Pol2 in Data_Polarisation rather than from
        // Data_Tv.
        text_polarisation.setText(dataPolarisation.TV_Pol2[channelPosition]);
        text_symbol_rate.setText(dataTv_tv.TV_SR[channelPosition]);
        text_fec.setText(dataTv_tv.TV_Fec[channelPosition]);
        text_system.setText(dataTv_tv.TV_System[channelPosition]);
        text_modulation.setText(dataTv_tv.TV_Mod[channelPosition]);
        text_status_channel.setText(dataTv_tv.TV_Status[channelPosition]);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow goes through onBackPressed, so it sets the same open-ad flag and
        // finishes just like the system back key.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * This method is used to setup toolbar
     */

    private void SetUpToolBar() {
        //Setup toolbar...
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        TextView toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText("Frequency Detail");
        // getSupportActionBar returns this toolbar only after setSupportActionBar; the built-in
        // title is turned off so that toolbar_title shows the heading instead.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.back);
    }

    @Override
    public void onResume() {
        super.onResume();
        AdMobConsent();
    }

    /**
     * Reloads the ad on resume
     */
    private void AdMobConsent() {
        // Reloads the collapsible banner each time the screen resumes.
        LoadCollapsBannerAd();
    }

    /**
     * It loads collapsible banner Ad if ready to show
     */
    private void LoadCollapsBannerAd() {
        AdNetworkClass.ShowCollapsBannerAd(TvChannelsDetailsActivity.this, findViewById(R.id.ad_layout));
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then BackScreen sets is_show_open_ad and calls
        // finish.
        super.onBackPressed();
        BackScreen();
    }

    /**
     * This method is used when click on back button
     */
    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad = true;
        finish();
    }
}
