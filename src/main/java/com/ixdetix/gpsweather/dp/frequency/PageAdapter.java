/*
 * Supplies the frequency pager's fragments, building a new one for each request. Position 0 gives
 * the TV channels, every other position the radio channels, and the page count is whatever the
 * caller passes.
 */
package com.ixdetix.gpsweather.dp.frequency;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Pages of the frequency screen: 0 the TV channels, 1 the radio channels.
 */
public class PageAdapter extends FragmentStatePagerAdapter {

    private final int mNumOfTabs;

    public PageAdapter(FragmentManager fm, int numOfTabs) {
        // With this behaviour only the visible page's fragment is resumed; the others stop at
        // STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.mNumOfTabs = numOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new Tv_Channel_Fragment();
        }
        return new Radio_Channels_Fragment();
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
