/*
 * Screen with a two-page ViewPager under a custom toolbar, with two tab headers, tvchannel and
 * frequency, that track the current page. Tapping a header restyles both headers and moves the
 * pager. A swipe fires onPageSelected, which applies the same styling, so the headers match
 * whichever way the page changes. Every onResume loads a banner ad and builds a new interstitial
 * manager. Back from the toolbar or the system goes through onBackPressed, which either shows the
 * interstitial, with BackScreen called from onSuccessInterstitialAd, or calls BackScreen directly
 * when no manager exists yet.
 */
package com.ixdetix.gpsweather.dp;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.ixdetix.gpsweather.dp.frequency.PageAdapter;

public class FrequencyActivity extends AppCompatActivity {

    RelativeLayout tvchannel_tab, frequency_tab;
    ImageView tv_channel_selector, frequency_selector;
    TextView tvchannel_txt, frequency_txt;

    private PageAdapter mAdapter;
    private ViewPager viewPager;

    /**
     * A new manager is created on every onResume, so it is null only before the first resume.
     */
    MyInterstitialAdsManager interstitialAdManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only Resources.NotFoundException is caught: a missing resource stops setup at that
        // point, but the activity stays open.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_frequency);

            SetUpToolBar();

            tvchannel_tab = findViewById(R.id.tvchannel_tab);
            frequency_tab = findViewById(R.id.frequency_tab);

            tvchannel_txt = findViewById(R.id.tvchannel_txt);
            frequency_txt = findViewById(R.id.frequency_txt);

            tv_channel_selector = findViewById(R.id.tvchannel_selector);
            frequency_selector = findViewById(R.id.frequency_selector);

            // The page count of 2 must match the two tabs and the positions 0 and 1 used by the
            // listeners below.
            mAdapter = new PageAdapter(getSupportFragmentManager(), 2);
            viewPager = findViewById(R.id.pager);
            viewPager.setAdapter(mAdapter);

            tvchannel_tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvchannel_txt.setTextColor(getResources().getColor(R.color.tab_enable_color));
                    tv_channel_selector.setVisibility(View.VISIBLE);

                    frequency_txt.setTextColor(getResources().getColor(R.color.tab_disable_color));
                    frequency_selector.setVisibility(View.GONE);

                    // Moving the pager also fires onPageSelected, which sets the same header
                    // styling again.
                    viewPager.setCurrentItem(0);
                }
            });

            frequency_tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvchannel_txt.setTextColor(getResources().getColor(R.color.tab_disable_color));
                    tv_channel_selector.setVisibility(View.GONE);

                    frequency_txt.setTextColor(getResources().getColor(R.color.tab_enable_color));
                    frequency_selector.setVisibility(View.VISIBLE);

                    // Position 1 is the frequency page, matching the else-if branch in
                    // onPageSelected.
                    viewPager.setCurrentItem(1);
                }
            });

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Positions other than 0 and 1 leave the headers as they are.
                    if (position == 0) {
                        tvchannel_txt.setTextColor(getResources().getColor(R.color.tab_enable_color));
                        tv_channel_selector.setVisibility(View.VISIBLE);

                        frequency_txt.setTextColor(getResources().getColor(R.color.tab_disable_color));
                        frequency_selector.setVisibility(View.GONE);
                    } else if (position == 1) {
                        tvchannel_txt.setTextColor(getResources().getColor(R.color.tab_disable_color));
                        tv_channel_selector.setVisibility(View.GONE);

                        frequency_txt.setTextColor(getResources().getColor(R.color.tab_enable_color));
                        frequency_selector.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // Opens on the first page, the tvchannel tab.
            viewPager.setCurrentItem(0);

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    private void SetUpToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        TextView title = findViewById(R.id.toolbar_title);
        // The title is shown in a separate TextView, and the toolbar's own title is turned off
        // below.
        title.setText("Frequency");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.back);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu optionsMenu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.blank_menu, optionsMenu);
        return super.onCreateOptionsMenu(optionsMenu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up arrow is routed through onBackPressed, so it shows the interstitial just
        // as the system back does.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to the screen reloads the banner and replaces the
        // interstitial manager.
        AdMobConsent();
    }

    private void AdMobConsent() {
        LoadBannerAd();

        /***** Interstitial Ad Show & Load **********/
        interstitialAdManager = new MyInterstitialAdsManager(this) {
            @Override
            public void onSuccessInterstitialAd() {
                // On success the screen closes and is_show_interstitial_ad is set false; on
                // failure the flag is set true and the activity stays open.
                BackScreen();
                EUGeneralHelper.is_show_interstitial_ad = false;
            }

            @Override
            public void onFailedInterstitialAd() {
                EUGeneralHelper.is_show_interstitial_ad = true;
            }
        };
        /***** Interstitial Ad Show & Load **********/
    }

    private void LoadBannerAd() {
        /***** Banner Ad Show & Load **********/
        RelativeLayout ad_container;
        ad_container = findViewById(R.id.ad_layout);
        // Passes the ad_layout container from the layout to AdNetworkClass.ShowBannerAd.
        AdNetworkClass.ShowBannerAd(this, ad_container);
        /***** Banner Ad Show & Load **********/
    }

    @Override
    public void onBackPressed() {
        // With a manager present, closing depends on its onSuccessInterstitialAd callback calling
        // BackScreen; without one the screen closes at once.
        if (interstitialAdManager != null) {
            interstitialAdManager.ShowInterstitialAd(this);
        } else {
            BackScreen();
        }
    }

    private void BackScreen() {
        // Both exit paths in this class pass through here, so is_show_open_ad is always set true
        // before the activity finishes.
        EUGeneralHelper.is_show_open_ad = true;
        finish();
    }
}
