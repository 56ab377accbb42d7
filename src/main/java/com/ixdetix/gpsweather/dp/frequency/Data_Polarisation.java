package com.ixdetix.gpsweather.dp.frequency;

import com.ixdetix.gpsweather.dp.R;

/**
 * Polarisation of the TV channels, parallel to the arrays of Data_Tv. Holds string resource ids
 * for TextView.setText(int), like Data_Radio.Radio_Polarisation for the radio channels.
 **/
public class Data_Polarisation {

    public int[] TV_Pol2 = {R.string.pol_horizontal_h, R.string.pol_horizontal_h, R.string.pol_horizontal_h,
            R.string.pol_horizontal_h, R.string.pol_horizontal_h, R.string.pol_horizontal_h,
            R.string.pol_vertical_v, R.string.pol_vertical_v};
}
