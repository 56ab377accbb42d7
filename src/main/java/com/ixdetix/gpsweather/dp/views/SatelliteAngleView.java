/*
 * A RelativeLayout that adds nothing beyond the three standard view constructors, so it lays out
 * its children exactly as its superclass does.
 */
package com.ixdetix.gpsweather.dp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SatelliteAngleView extends RelativeLayout {


    public SatelliteAngleView(Context context) {
        super(context);
    }

    public SatelliteAngleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SatelliteAngleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
